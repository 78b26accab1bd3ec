/*
 * Lists contact search results, each an IMAddressEntity, with an avatar, nickname, user type, a
 * phone icon and a chat icon. The adapter is the click listener for the avatar, phone, chat and
 * row views. onClick reads a view's position tag to dial, open ChatActivity or open
 * ContactInfoActivity. getView builds a new row whenever a recycled one was made for another
 * position or item type, so the position tags set at inflation match the row. setListData swaps
 * the list.
 */
package com.android.hht.superparent.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superparent.ChatActivity;
import com.android.hht.superparent.ContactInfoActivity;
import com.android.hht.superparent.R;
import com.android.hht.superparent.entity.IMAddressEntity;
import com.android.hht.superparent.thread.ImageDownloadThread;
import com.android.hht.superproject.f.ImageLoader;

import java.util.ArrayList;

public class SearchContactListAdapter extends BaseAdapter implements
        View.OnClickListener {
    private Context mContext = null;
    private ArrayList gListData = null;
    /**
     * Loads avatar URLs into image views in a round shape.
     */
    private ImageLoader mImageDownloadThread = null;

    public SearchContactListAdapter(Context context, ArrayList data) {
        mContext = context;
        gListData = data;
        mImageDownloadThread = new ImageLoader();
    }

    private void showItem(ViewHolder viewHolder,
                          int position) {

        // With no URL nothing is loaded, so the head view keeps whatever image it had.
        if (!TextUtils.isEmpty(((IMAddressEntity) gListData.get(position)).url)) {
            mImageDownloadThread.loadImage(((IMAddressEntity) gListData.get(position)).url,
                    viewHolder.mIvHead, mContext, ImageDownloadThread.SHAPETYPE_ROUND);
        }

        viewHolder.mTvUserName.setText(((IMAddressEntity) gListData.get(position)).strNickName);
        viewHolder.mTvUserType
                .setText(((IMAddressEntity) gListData.get(position)).strUserType);

        // Grey call icon when there is no phone number; a click on it then does nothing in
        // onClick.
        if (TextUtils.isEmpty(((IMAddressEntity) gListData.get(position)).strPhoneNumber)) {
            viewHolder.mIvPhone.setImageResource(R.drawable.btn_call_grey_n);
        } else {
            viewHolder.mIvPhone.setImageResource(R.drawable.btn_call_n);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return gListData == null ? 0 : gListData.size();
    }

    @Override
    public Object getItem(int position) {
        return gListData == null ? null : gListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return gListData == null ? 0 : position;
    }

    /**
     * Returns the held list itself.
     */
    public ArrayList getListData() {
        return gListData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (null != convertView) {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row is reused only when its holder was built for this same position and item
        // type; otherwise a fresh row is inflated. Example: a row built for position 2 and offered
        // back for position 5 is not reused.
        if ((null == convertView)
                || ((null != viewHolder)
                && ((viewHolder.position != position) || (viewHolder.itemtype != ((IMAddressEntity) gListData
                .get(position)).itemtype)))) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_search_contact, null);

            viewHolder.mRlContent = (RelativeLayout) convertView
                    .findViewById(R.id.rl_item_contact_root);
            viewHolder.mIvHead = (ImageView) convertView
                    .findViewById(R.id.iv_item_contact_head);
            viewHolder.mTvUserName = (TextView) convertView
                    .findViewById(R.id.tv_item_contact_name);
            viewHolder.mTvUserType = (TextView) convertView
                    .findViewById(R.id.tv_item_contact_type);
            viewHolder.mIvPhone = (ImageView) convertView
                    .findViewById(R.id.iv_item_contact_call);
            viewHolder.mIvChat = (ImageView) convertView
                    .findViewById(R.id.iv_item_contact_chat);

            // The position is stored as a decimal string, e.g. "5", which onClick reads back with
            // Integer.parseInt.
            viewHolder.mIvHead.setTag(String.valueOf(position));
            viewHolder.mIvPhone.setTag(String.valueOf(position));
            viewHolder.mIvChat.setTag(String.valueOf(position));
            viewHolder.mRlContent.setTag(String.valueOf(position));

            // All four views share this adapter as listener, and onClick tells them apart by view
            // id.
            viewHolder.mIvHead.setOnClickListener(this);
            viewHolder.mIvPhone.setOnClickListener(this);
            viewHolder.mIvChat.setOnClickListener(this);
            viewHolder.mRlContent.setOnClickListener(this);
            viewHolder.position = position;
            viewHolder.itemtype = ((IMAddressEntity) gListData.get(position)).itemtype;
            convertView.setTag(viewHolder);
        }

        // Content is bound on every call, for reused rows too.
        showItem(viewHolder, position);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position = -1;
        if (R.id.rl_item_contact_root == v.getId()) {
            ViewHolder myHolder = (ViewHolder) v
                    .getTag();
            position = myHolder.position;
        } else {
            // These views carry their position as the decimal string set in getView.
            position = Integer.parseInt((String) v.getTag());
        }

        switch (v.getId()) {
            case R.id.iv_item_contact_call:
                // Dials directly with a tel: URI built from the stored number, only when a number
                // exists. ACTION_CALL needs the CALL_PHONE permission.
                if (!TextUtils.isEmpty(((IMAddressEntity) gListData.get(position)).strPhoneNumber)) {
                    Intent mIntent = new Intent(
                            Intent.ACTION_CALL,
                            Uri.parse("tel:"
                                    + ((IMAddressEntity) gListData.get(position)).strPhoneNumber));
                    mContext.startActivity(mIntent);
                }
                break;
            case R.id.iv_item_contact_chat:
                // Opens the chat screen with CLEAR_TOP, chatType 0 and usertype "1", plus the
                // contact's uid, nickname, avatar URL and IM sign as extras.
                Intent mIntent = new Intent(mContext, ChatActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("chatType", 0);
                mIntent.putExtra("uid", ((IMAddressEntity) gListData.get(position)).uid);
                mIntent.putExtra("userName",
                        ((IMAddressEntity) gListData.get(position)).strNickName);
                mIntent.putExtra("url", ((IMAddressEntity) gListData.get(position)).url);
                mIntent.putExtra("usertype", "1");
                mIntent.putExtra("IMSign", ((IMAddressEntity) gListData.get(position)).strIMSign);
                mContext.startActivity(mIntent);
                break;
            case R.id.iv_item_contact_head:
            case R.id.rl_item_contact_root:
                // The avatar and the row both open the contact's info screen with its uid and
                // usertype "1".
                Intent intent = new Intent(mContext,
                        ContactInfoActivity.class);
                intent.putExtra("uid", ((IMAddressEntity) gListData.get(position)).uid);
                intent.putExtra("usertype", "1");
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the reference only. notifyDataSetChanged is still needed to redraw the rows.
     */
    public void setListData(ArrayList data) {
        gListData = data;
    }

    /**
     * ViewHolder
     */
    class ViewHolder {
        int position = -1; //数据集合下标 由于有刷新 所以数据集合会变化 显示内容会不一致 需要根据这个和itemtype判断
        int itemtype = -1;//数据条目类型

        RelativeLayout mRlContent = null;//点击事件
        ImageView mIvHead = null;

        TextView mTvUserName = null;
        TextView mTvUserType = null;
        ImageView mIvPhone = null;
        ImageView mIvChat = null;
    }
}
