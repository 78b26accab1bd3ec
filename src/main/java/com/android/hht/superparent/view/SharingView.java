/*
 * Inflates a sharing panel with a grid of eight tiles and a cancel text, and the owner places it
 * by taking getView. A PopupWindow handed over through setPopupWindow is dismissed after cancel
 * and after every tile click. Tile clicks first notify the optional item listener with the
 * position. Positions 1 to 3 then run a chain of calls on a new p, using the stored title, content
 * and URL, an image b built from the launcher icon, and umShareListener for the toasts. Position 4
 * copies the URL to the clipboard.
 */
package com.android.hht.superparent.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hht.superparent.R;
import com.android.hht.superparent.adapter.SharingAdapter;
import com.android.hht.superparent.entity.TeacherGuidepageEntity;
import com.umeng.socialize.c.a_2;
import com.umeng.socialize.f.b;
import com.umeng.socialize.p;
import com.umeng.socialize.s;
import com.umeng.socialize.u;

import java.util.ArrayList;

/**
 * 分享
 */
public class SharingView extends View implements View.OnClickListener,AdapterView.OnItemClickListener {
	private View mView;
	private TextView cancel;
	private GridView gridview_share;
	private Context mContext;
	private ArrayList sharingList; // list中存放要分享给朋友的列表信息
	private SharingAdapter sharingAdapter;

	private SharingClickListener clickListener;
	private SharingItemClickListener itemclickListener;

	/**
	 * May stay null; both click handlers check it before dismissing.
	 */
	private PopupWindow popupWindow;

	private String titleText;
	private String contentText;
	private String urlText;

	/**
	 * The order in which tiles are added fixes the positions that onItemClick tests: 0 class
	 * circle, 1 moments, 2 friend, 3 QQ, 4 copy link, 5 cloud, 6 download, 7 delete. Positions 0
	 * and 5 to 7 only reach the item listener.
	 */
	public SharingView(Context context, String title, String content, String url) {
		super(context);
		mContext = context;
		titleText = title;
		contentText = content;
		urlText = url;
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		mView = mLayoutInflater.inflate(R.layout.view_sharing, null);
		gridview_share = (GridView) mView.findViewById(R.id.sharing_grida);
		gridview_share.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		cancel = (TextView) mView.findViewById(R.id.sharing_cancel);
		gridview_share.setOnItemClickListener(this);
		cancel.setOnClickListener(this);
		sharingList = new ArrayList();
		// Each i matches exactly one branch, so the list holds eight entities in index order.
		for (int i = 0; i < 8; i++) {
			TeacherGuidepageEntity msTeacherGuidepageEntity = new TeacherGuidepageEntity();
			if (i == 0) {
				msTeacherGuidepageEntity.setName("班级圈");
				msTeacherGuidepageEntity.setPic(R.drawable.sharing_circle_school);
			}
			if (i == 1) {
				msTeacherGuidepageEntity.setName("微信朋友圈");
				msTeacherGuidepageEntity.setPic(R.drawable.sharing_circle_wechat);
			}
			if (i == 2) {
				msTeacherGuidepageEntity.setName("微信好友");
				msTeacherGuidepageEntity.setPic(R.drawable.sharing_wechat);
			}
			if (i == 3) {
				msTeacherGuidepageEntity.setName("QQ好友");
				msTeacherGuidepageEntity.setPic(R.drawable.popup_sharing_qq);
			}
			if (i == 4) {
				msTeacherGuidepageEntity.setName("复制链接");
				msTeacherGuidepageEntity.setPic(R.drawable.spply_copy);
			}
			if (i == 5) {
				msTeacherGuidepageEntity.setName("保存到云");
				msTeacherGuidepageEntity.setPic(R.drawable.popup_sharing_favourites);
			}
			if (i == 6) {
				msTeacherGuidepageEntity.setName("下载");
				msTeacherGuidepageEntity.setPic(R.drawable.sharing_download);
			}
			if (i == 7) {
				msTeacherGuidepageEntity.setName("删除");
				msTeacherGuidepageEntity.setPic(R.drawable.spply_delate);
			}
			sharingList.add(msTeacherGuidepageEntity);
		}
		sharingAdapter = new SharingAdapter(context, sharingList);
		gridview_share.setAdapter(sharingAdapter);
		Log.i("PP", "parameter values == "+titleText+"；"+contentText+"；"+urlText);
	}

	public View getView() {
		return mView;
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * first tile can be clicked; it holds this view only to reach its context for toasts.
	 */
	private u umShareListener = new SharingResultListener(this);

	/**
	 * View defines no onActivityResult, so the host must call this itself; the three values are
	 * passed unchanged to a(...) on the object that s.a returns for this context.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		s.a(getContext()).a(requestCode, resultCode, data);
	}

	/**
	 * 设置监听回调
	 * 
	 * @param share
	 */
	public void setSharingClickListener(SharingClickListener share) {
		this.clickListener = share;
	}

	@Override
	public void onClick(View v) {
		// The click listener hears every click, cancel included, before the panel is hidden.
		if (clickListener != null) {
			clickListener.sharingClickListener(v.getId());
		}
		switch (v.getId()) {
		case R.id.sharing_cancel:
			// Cancel both hides the inflated view and closes the popup, if one was given.
			mView.setVisibility(View.GONE);
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		}
	}

	/**
	 * 设置监听回调
	 * 
	 * @param setSharingItemListener
	 */
	public void setSharingItemclickListener(SharingItemClickListener setSharingItemListener) {
		this.itemclickListener = setSharingItemListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		if (itemclickListener != null) {
			// The tile's position is passed, so the listener can tell which tile was chosen.
			itemclickListener.sharingItemClickListener(position);
		}
		
		String title = titleText;
		String text = contentText;
		String url = urlText;
		
		// getContext() must be an Activity here, or the cast throws ClassCastException; each
		// branch differs only in the a_2 constant passed first.
		if (position == 1) {
			new p((Activity) getContext()).a(a_2.WEIXIN_CIRCLE).a(umShareListener).a(text).b(title).a(new b(mContext, R.drawable.ic_launcher)).c(url).d();
		}
		if (position == 2) {
			new p((Activity) getContext()).a(a_2.WEIXIN).a(umShareListener).a(text).b(title).a(new b(mContext, R.drawable.ic_launcher)).c(url).d();
		}
		if (position == 3) {
			new p((Activity) getContext()).a(a_2.QQ).a(umShareListener).a(text).b(title).a(new b(mContext, R.drawable.ic_launcher)).c(url).d();
		}
		if (position == 4) {
			// setText puts the raw URL on the clipboard; a null urlText is passed as is.
			ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			//获取到ClipboardManager对象后，使用setText()方法时可以将信息复制到剪贴板中。
			cmb.setText(url); 
			Toast.makeText(getContext(), R.string.hint_clipboard, Toast.LENGTH_SHORT).show();
		}
		// Runs for every position, so even tiles with no action of their own close the popup.
		if (popupWindow != null){
			popupWindow.dismiss();
		}
	}

	public void setPopupWindow(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	public interface SharingClickListener {
		public void sharingClickListener(int viewId);
	}

	public interface SharingItemClickListener {
		public void sharingItemClickListener(int position);
	}

}
