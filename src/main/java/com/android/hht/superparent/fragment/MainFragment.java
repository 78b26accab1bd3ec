/*
 * Hosts a two-tab screen that swaps a message view and an address-book view inside one container,
 * and keeps a shared group-ID-to-name map current from incoming instant messages. Tab changes go
 * through onCheckedChanged, which sets the static currentTab, registers or drops the
 * new-chat-message callback under TAG, and then calls showSelectView. Incoming message lists reach
 * procNewMessages from that callback or from the TIM listener, and the message view is refreshed
 * only while tab 1 is shown and the top activity matches. onCreateView must run before resume,
 * since resume uses the message view it creates.
 */
package com.android.hht.superparent.fragment;

import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.hht.superparent.R;
import com.android.hht.superparent.code.CaptureActivity;
import com.android.hht.superparent.entity.CallbackBundleType;
import com.android.hht.superparent.im.UserInfoManager;
import com.android.hht.superparent.notify.NotifyPacket;
import com.android.hht.superparent.util.CallbackBundle;
import com.android.hht.superparent.util.CallbackUtils;
import com.android.hht.superparent.util.LogUtils;
import com.android.hht.superparent.view.IMAddressView;
import com.android.hht.superparent.view.IMMsgView;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Map;

public class MainFragment extends Fragment implements View.OnClickListener,RadioGroup.OnCheckedChangeListener
{
	public static final String TAG = "MainFragment";
	private View view = null;
	private Context mContext = null;
	/**
	 * Static, so it is shared by every instance and read by procNewMessages and resume; 1 means
	 * the message tab and 2 the address tab.
	 */
	public static int currentTab = 1;
	private RadioButton mRbMsg = null;//消息
	private RadioButton mRbAddress = null;//通讯录
	
	private FrameLayout mFlContainer = null;//显示view根布局
	private IMMsgView mIMMsgView = null;//消息视图
	private IMAddressView mIMAddressView = null;//通讯录视图

	enum SelectViewType
	{
		MSG,//消息视图
		ADDRESS//通讯录视图
	}

	/**
	 * Registered with CallbackUtils only while the message tab is active; null lists are ignored,
	 * and the Bundle callback does nothing.
	 */
	private CallbackBundle mCallbackBundle = new CallbackBundle() {

		@Override
		public void IMcallback(List msgs)
		{
			if(msgs!=null)
			{
				procNewMessages(msgs);
			}
		}

		@Override
		public void callback(Bundle data) {

		}
	};
	
	//新消息监听器
	private TIMMessageListener msgListener = new TIMMessageListener() 
	{
		@Override
		public boolean onNewMessages(List msgs) 
		{
			// The return value is true only when the message view was refreshed.
			return procNewMessages(msgs);
		}
	};

	/**
	 * Looks only at the single most recent task, and reports true when its top activity's class
	 * name contains SuperActivity.
	 */
	private boolean isTopActivity() {
		boolean isTopAt = false;
		ActivityManager ativityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = ativityManager.getRunningTasks(1);
		String className = runningTaskInfos.get(0).topActivity.getClassName();
		if(className.contains("SuperActivity")){
			isTopAt = true;
		}
		LogUtils.d("MainFragment" ,"is Top Activity:" +isTopAt);
		return isTopAt;

	}

	final boolean procNewMessages(List msgs)
	{
		boolean isNew = false;
		// Every element must be a TIMMessage or the cast fails at runtime; a Join tip adds the
		// conversation peer as a key with the group name, a Quit tip removes that key, and other
		// tip types are only logged.
		for(TIMMessage msg :(List<TIMMessage>)msgs)
		{
			//遍历消息中所有元素
			for(int i = 0; i < msg.getElementCount(); ++i)
			{
				//获取一个元素
				TIMElem elem = msg.getElement(i);
				if(elem.getType()==TIMElemType.GroupTips)
				{
					TIMGroupTipsElem gt = (TIMGroupTipsElem)elem;
					LogUtils.e(TAG, "new gourp tips:"+gt.getTipsType()+":"+gt.getGroupName());
					
					// The map is fetched from the singleton and edited in place, so the changes
					// are visible to any other reader of it.
					Map<String,String> groups = UserInfoManager.getInstance().getGroupID2Name();
					if(gt.getTipsType()==TIMGroupTipsType.Join)
					{
						groups.put(msg.getConversation().getPeer(), gt.getGroupName());
					}
					else if(gt.getTipsType()==TIMGroupTipsType.Quit)
					{
						groups.remove(msg.getConversation().getPeer());
					}					
				}
			}
		}
		LogUtils.d(TAG, "new messge:"+msgs.size()+":"+currentTab);
		// The group map is updated even when the view is not refreshed; the refresh needs both the
		// top-activity check and currentTab 1.
		if(isTopActivity() && MainFragment.currentTab == 1)
		{
			mIMMsgView.update();
			isNew = true;
		}
		return isNew;
	}

	private void showSelectView(SelectViewType type)
	{
		switch(type)
		{
			case MSG:
			{
				//显示消息
				mFlContainer.removeAllViews();
				// A new view is built on first use; later switches reuse it and call update to
				// refresh its contents.
				if (null == mIMMsgView)
				{
					mIMMsgView = new IMMsgView(mContext);
				} else
				{
					mIMMsgView.update();
				}
				mFlContainer.addView(mIMMsgView.getView());
				// 显示
				if (View.GONE == mFlContainer.getVisibility())
					mFlContainer.setVisibility(View.VISIBLE);
				mRbMsg.setTextColor(getResources().getColor(R.color.black));
				mRbAddress.setTextColor(getResources().getColor(R.color.dim_gray));
				break;
			}
			case ADDRESS:
			{
				//显示通讯录
				mFlContainer.removeAllViews();
				// isExist stays true only when the view was built earlier, so showCursor runs on
				// repeat visits but not on the first one.
				boolean isExist = true;
				if(null==mIMAddressView)
				{
					mIMAddressView = new IMAddressView(mContext);
					isExist = false;
				}
				mFlContainer.addView(mIMAddressView.getView());
				// 显示
				if (View.GONE == mFlContainer.getVisibility())
					mFlContainer.setVisibility(View.VISIBLE);
				mRbMsg.setTextColor(getResources().getColor(R.color.dim_gray));
				mRbAddress.setTextColor(getResources().getColor(R.color.black));
				if (isExist)
					mIMAddressView.showCursor();
				break;
			}
			default:
			{
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId)
	{
		switch(checkId)
		{
			case R.id.rb_chat_msg:
			{
				// Registering here means new-message callbacks arrive only while the message tab
				// is active; the address case unregisters under the same TAG and type.
				CallbackUtils.registerCallback(TAG,
						CallbackBundleType.CALLBACK_NEW_CHAT_MSG, mCallbackBundle);
				MainFragment.currentTab = 1;
				showSelectView(SelectViewType.MSG);
				return;
			}
			case R.id.rb_address:
			{
				CallbackUtils.unRegisterCallback(TAG,
						CallbackBundleType.CALLBACK_NEW_CHAT_MSG);
				MainFragment.currentTab = 2;
				showSelectView(SelectViewType.ADDRESS);
				return;
			}
			default:
			{
				
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.frg_main, container, false);
		this.mContext = this.getActivity();
		// Resetting to 1 matches the message view shown at the end of this method.
		MainFragment.currentTab = 1;
		mRbMsg = (RadioButton)view.findViewById(R.id.rb_chat_msg);
		mRbAddress =(RadioButton)view.findViewById(R.id.rb_address);
		mFlContainer = (FrameLayout) view.findViewById(R.id.fl_container);
		Button btnScan = (Button) view.findViewById(R.id.btn_scan);
		btnScan.setOnClickListener(this);
		((RadioGroup)view.findViewById(R.id.rg_title)).setOnCheckedChangeListener(this);
		this.showSelectView(SelectViewType.MSG);
		return view;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.btn_scan: {
				// 二维码
				Intent intent = new Intent(this.getActivity(),
						CaptureActivity.class);
				intent.putExtra("code_tag", 1);
				startActivity(intent);
				break;
			}
			default: {
			}
		}
	}

	/**不在前台，取消注册回调**/
	public void pause()
	{
		CallbackUtils.unRegisterCallback(TAG,
				CallbackBundleType.CALLBACK_NEW_CHAT_MSG);
	}
	
	/**
	 * 前台运行
	 */
	public void resume() 
	{
		// On the message tab this clears notifications, re-registers the callback that pause
		// dropped, and refreshes the view; on the address tab it does nothing.
		if (MainFragment.currentTab == 1)
		{
			NotifyPacket.cancelAll(mContext);
			CallbackUtils.registerCallback(TAG,
					CallbackBundleType.CALLBACK_NEW_CHAT_MSG, mCallbackBundle);
			mIMMsgView.update();
		}
	}

	public void clearXinge(){  }

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Guarded because the message view exists only after onCreateView has run.
		if (mIMMsgView != null)
			mIMMsgView.unregisterBoradcastReceiver();
	}


}
