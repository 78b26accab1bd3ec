/*
 * Builds a swipeable message list that mixes six fixed local system entries with recent IM
 * conversations from the TIM SDK, kept newest first. A caller runs update(), which reads the user
 * ID, adds the system entries and starts GetConversationListAsyncTask; that task waits for the IM
 * service and then calls loadRecentContent on the main thread. loadRecentContent asks each
 * conversation for one message; each answer is merged into the shared mIMMsgEntityList by
 * ProcessC2CMsg or ProcessGroupMsg and then counted by procConversation, which posts a refresh to
 * mHandler once every conversation has answered. Row taps open the screen that matches the entry,
 * and swipe-delete removes group and ordinary chats and records the deletion in preferences.
 */
package com.android.hht.superparent.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hht.superparent.BabyPriseActivity;
import com.android.hht.superparent.CLassVoteActivity;
import com.android.hht.superparent.ChatActivity;
import com.android.hht.superparent.ClassNoticeActivity;
import com.android.hht.superparent.LoginActivity;
import com.android.hht.superparent.MyApplication;
import com.android.hht.superparent.R;
import com.android.hht.superparent.RemoteClassroomActivity;
import com.android.hht.superparent.SickLeaveActivity;
import com.android.hht.superparent.SuperActivity;
import com.android.hht.superparent.adapter.IMMsgAdapter;
import com.android.hht.superparent.entity.CallbackBundleType;
import com.android.hht.superparent.entity.IMMsgEntity;
import com.android.hht.superparent.im.UserInfo;
import com.android.hht.superparent.im.UserInfoManager;
import com.android.hht.superparent.util.CallbackBundle;
import com.android.hht.superparent.util.CallbackUtils;
import com.android.hht.superparent.util.LogUtils;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表
 */
public class IMMsgView extends View {

    /**
     * Also the key under which the unread-message callback is registered with CallbackUtils and
     * later unregistered.
     */
    public static final String TAG = "IMMsgView";

    /**
     * Used for inflating, string lookups and starting activities; one tap branch casts it to
     * SuperActivity, so that branch needs a SuperActivity host.
     */
    Context mContext = null;

    private View mView = null;

    /**
     * Swipe list inside mView; it has no adapter until mHandler handles its first what-0 message.
     */
    SwipeMenuListView mLvData = null;

    /**
     * Null until the first what-0 message reaches mHandler; deleteMsg and onItemClick use it, and
     * they can only run once rows are shown through it.
     */
    IMMsgAdapter mAdapter = null;

    /**
     * Rows shared with the adapter, ordered newest first by sortTimestamp's key. It is changed in
     * place and not reassigned in this class, so the adapter built on it keeps seeing every edit.
     */
    ArrayList<IMMsgEntity> mIMMsgEntityList = new ArrayList<IMMsgEntity>();

    /**
     * Current user ID, read from the UserInfo preferences by update(). Empty means logged out:
     * taps go to LoginActivity and the async task skips waiting for the IM service. It also
     * prefixes the deletion keys in msg_list.
     */
    String myUid = "";
    /**
     * Number of conversations that have finished loading in the current pass; procConversation
     * increments it and update() resets it to 0. It is separate from the local count in
     * loadRecentContent.
     */
    private long count = 0;
    /**
     * Broadcast actions registered in registerBoradcastReceiver; onReceive acts only on
     * EXIT_CLASS, and the other four are received and ignored.
     */
    private static final String CLASSFRAGMENT = "classfragment";
    private static final String EXIT_CLASS = "exit_class";
    private static final String ACTION_ADD_CLASS = "add_class";
    private static final String USER_OUT = "user_out";

    private static final String USER_LOGIN = "user_login";
    
    // 未读消息数回调
    private CallbackBundle mCallbackBundle = new CallbackBundle() {
        // Receives a Bundle carrying a peer name; the first IM entry whose name contains that name
        // has its C2C conversation marked read up to the entry's stored message, and the search
        // stops there. A null bundle does nothing.
        @Override
        public void callback(Bundle bundle) {

            if (null != bundle) {
                String name = bundle.getString("name");
                for (int i = 0; i < mIMMsgEntityList.size(); i++) {

                    IMMsgEntity entity = mIMMsgEntityList.get(i);
                    if (entity.getName().contains(name) && entity.getIsIMMsg()) {
                        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, entity.getName());
                        conversation.setReadMessage(entity.getMessage());
                        return;
                    }
                }
            }
        }

		@Override
		public void IMcallback(List list) {
			
		}
    };

    /**
     * Bound to the looper of the thread that creates this view, so adapter work posted from SDK
     * callbacks runs there. Message 0 attaches the adapter the first time and afterwards only
     * notifies it of list changes.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    if (mAdapter == null) {
                        mAdapter = new IMMsgAdapter(mContext, mIMMsgEntityList);
                        mLvData.setAdapter(mAdapter);
                    }
                    else {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Sets up the list, the swipe menu and click handling, and registers the receiver and the
     * unread callback. It loads no data, so the list stays empty until update() is called;
     * unregisterBoradcastReceiver undoes both registrations.
     */
    public IMMsgView(Context context) {

        super(context);
        mContext = context;

        // Registered under TAG so unregisterBoradcastReceiver can remove it by the same key.
        CallbackUtils.registerCallback(TAG, CallbackBundleType.CALLBACK_UNREAD_MSG, mCallbackBundle);

        // Inflated without a parent; getView() hands this layout to whoever shows the list.
        mView = LayoutInflater.from(mContext).inflate(R.layout.imlistview_layout, null);

        mLvData = (SwipeMenuListView)mView.findViewById(R.id.imlistview);
        mLvData.setFocusable(false);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Every row gets the same single red delete item 60 dp wide, so the menu click handler
            // only ever receives index 0.
            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem openItem = new SwipeMenuItem(mContext.getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(255, 51, 52)));
                openItem.setWidth(dp2px(60));
                openItem.setTitle(mContext.getString(R.string.del_msg));
                openItem.setTitleColor(Color.WHITE);
                openItem.setTitleSize(16);
                menu.addMenuItem(openItem);

            }
        };
        // set creator
        mLvData.setMenuCreator(creator);
        mLvData.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeEnd(LinearLayout layout, int position) {
            }

            // Recolours the revealed item to match what a click would do: grey (no delete) for
            // system entries and for one-to-one entries whose identifier name contains any of the
            // nine notice titles, and red for group chats and ordinary chats. The colour is set on
            // every child of the swiped row layout.
            @Override
            public void onSwipeStart(LinearLayout layout, int position) {

                int red = Color.rgb(255, 51, 52);
                int grey = Color.rgb(238, 238, 238);
                int color = grey;
                if (mIMMsgEntityList.get(position).getIsIMMsg()) {
                    if (!mIMMsgEntityList.get(position).getIsGroupMsg()) {
                        String name = CommonUtils.getIdentifierName(mIMMsgEntityList.get(position).getName());
                        if (((name != null && name.contains(mContext.getString(R.string.main_question)))
                                || (name != null && name.contains(mContext.getString(R.string.class_notice)))
                                || (name != null && name.contains(mContext.getString(R.string.class_baby_prise)))
                                || (name != null && name.contains(mContext.getString(R.string.sick_leave_notice)))
                                || (name != null && name.contains(mContext.getString(R.string.annual_review)))
                                || (name != null && name.contains(mContext.getString(R.string.sick_leave_confirm)))
                                || (name != null && name.contains(mContext.getString(R.string.remote_class)))
                                || (name != null && name.contains(mContext.getString(R.string.class_vote)))
                                || (name != null && name.contains(mContext.getString(R.string.baby_prise))))) {
                            color = grey;
                        }
                        else {
                            color = red;
                        }
                    }
                    else {
                        color = red;
                    }
                }
                if (null != layout) {
                    int iCount = layout.getChildCount();
                    for (int i = 0; i < iCount; i++) {
                        View view = layout.getChildAt(i);

                        if (null != view) {
                            view.setBackgroundDrawable(new ColorDrawable(color));

                        }
                    }
                }
            }
        });

        mLvData.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {

                switch (index) {
                    case 0:

                        // 系统消息
                        if (!mIMMsgEntityList.get(position).getIsIMMsg()) {
                            break;
                        }
                        // 群消息
                        if (mIMMsgEntityList.get(position).getIsGroupMsg()) {

                            // 删除及禁止会话
                            if (TIMManager.getInstance().deleteConversation(TIMConversationType.Group,
                                    mIMMsgEntityList.get(position).getName())) {
                                deleteMsg(position);
                            }

                            else {
                                Toast.makeText(mContext, mContext.getString(R.string.del_msg_failed), Toast.LENGTH_SHORT)
                                        .show();
                            }

                            break;
                        }
                        // 点对点消息
                        else {
                            // 系统消息
                            String name = CommonUtils.getIdentifierName(mIMMsgEntityList.get(position).getName());
                            // Same nine titles as in onSwipeStart; if the two lists differ, rows
                            // will show red but not delete, or grey but still delete.
                            if ((name != null && name.contains(mContext.getString(R.string.main_question)))
                                    || (name != null && name.contains(mContext.getString(R.string.class_notice)))
                                    || (name != null && name.contains(mContext.getString(R.string.class_baby_prise)))
                                    || (name != null && name.contains(mContext.getString(R.string.sick_leave_notice)))
                                    || (name != null && name.contains(mContext.getString(R.string.annual_review)))
                                    || (name != null && name.contains(mContext.getString(R.string.sick_leave_confirm)))
                                    || (name != null && name.contains(mContext.getString(R.string.remote_class)))
                                    || (name != null && name.contains(mContext.getString(R.string.class_vote)))
                                    || (name != null && name.contains(mContext.getString(R.string.baby_prise)))) {
                                break;
                            }
                            // 普通聊天消息

                            // 删除及禁止会话
                            if (TIMManager.getInstance().deleteConversation(TIMConversationType.C2C,
                                    mIMMsgEntityList.get(position).getName())) {
                                deleteMsg(position);

                            }
                            else {
                                Toast.makeText(mContext, mContext.getString(R.string.del_msg_failed), Toast.LENGTH_SHORT)
                                        .show();

                            }

                        }
                }
            }
        });

        mLvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> lv, View view, int position, long id) {

                // 没有登录,跳转到登录界面
                if (TextUtils.isEmpty(myUid)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    return;
                }

                // The row's id is used as the index into the adapter.
                IMMsgEntity entity = (IMMsgEntity)mAdapter.getItem((int)id);
                // 系统消息
                if (!entity.getIsIMMsg()) {
                    // msgType values 0 to 5 are the ones showSystemData gives its six rows: 0
                    // sick_leave_notice, 1 annual_review, 2 sick_leave_confirm, 3 remote_class, 4
                    // class_vote, 5 baby_prise. IM rows carry 6 and never reach this switch.
                    switch (entity.msgType) {
                        // 班级公告
                        case 0: {
                            Intent intent = new Intent(mContext, ClassNoticeActivity.class);
                            mContext.startActivity(intent);
                            break;
                        }
                        case 1: {
                            // The annual-review row opens a one-to-one chat using the identifier
                            // from CommonUtils.getHxmIdentifier, split by CommonUtils into uid,
                            // name and type; the name also serves as IMSign.
                            Intent intent = new Intent(mContext, ChatActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            String userInfo = CommonUtils.getHxmIdentifier(mContext);
                            String uid = CommonUtils.getIdentifierUid(userInfo);
                            String userName = CommonUtils.getIdentifierName(userInfo);
                            String usertype = CommonUtils.getIdentifierType(userInfo);
                            intent.putExtra("chatType", 0);
                            intent.putExtra("uid", uid);
                            intent.putExtra("userName", userName);
                            intent.putExtra("url", entity.getUrl());
                            intent.putExtra("usertype", usertype);
                            intent.putExtra("IMSign", userName);
                            mContext.startActivity(intent);
                            break;
                        }
                        // 家长请假确认消息
                        case 2: {
                            Intent intent_confirm = new Intent(mContext, SickLeaveActivity.class);
                            intent_confirm.putExtra("isConfirm", 1);
                            mContext.startActivity(intent_confirm);
                            break;
                        }
                        // 远程课堂
                        case 3:
                            Intent remoteclass = new Intent(mContext, RemoteClassroomActivity.class);
                            mContext.startActivity(remoteclass);
                            break;
                        // 班级投票
                        case 4:
                            Intent classvote = new Intent(mContext, CLassVoteActivity.class);
                            mContext.startActivity(classvote);
                            break;
                        // 宝贝表扬
                        case 5:
                            Intent babyprise = new Intent(mContext, BabyPriseActivity.class);
                            mContext.startActivity(babyprise);
                            break;
                        default:
                            break;
                    }
                    return;
                }
                // 即时消息
                SharedPrefs store = new SharedPrefs(mContext, "child_info");
                String classname = store.getString("child_class_name", null);
                String content = getMsgContent(entity.getMessage());
                // Titles are tested in this order and the first match wins, so a name containing
                // two titles takes the earlier branch. These three titles trigger a click on the
                // host SuperActivity's tv_publishactivity view.
                if (entity.getName().contains(mContext.getString(R.string.main_question))
                        || entity.getName().contains(mContext.getString(R.string.class_notice))
                        || entity.getName().contains(mContext.getString(R.string.class_baby_prise))) {
                    if (!TextUtils.isEmpty(content) && (TextUtils.isEmpty(classname) || !content.contains(classname))) {
                        Toast.makeText(mContext, mContext.getString(R.string.select_class_hint), Toast.LENGTH_LONG)
                                .show();
                    }
                    else {
                        ((TextView)((SuperActivity)mContext).findViewById(R.id.tv_publishactivity)).performClick();
                    }
                }
                // 班级公告
                else if (entity.getName().contains(mContext.getString(R.string.sick_leave_notice))) {
                    // The sick_leave_notice conversation opens ClassNoticeActivity, just as the
                    // sick_leave_notice system row (msgType 0) does.
                    if (!TextUtils.isEmpty(content) && (TextUtils.isEmpty(classname) || !content.contains(classname))) {
                        Toast.makeText(mContext, mContext.getString(R.string.select_class_hint), Toast.LENGTH_LONG)
                                .show();
                    }
                    else {
                        Intent intent = new Intent(mContext, ClassNoticeActivity.class);
                        mContext.startActivity(intent);
                    }
                }
                // 家长请假
                else if (entity.getName().contains(mContext.getString(R.string.sick_leave_confirm))) {
                    // Opens SickLeaveActivity with isConfirm 1, the same target as the msgType 2
                    // system row.
                    if (!TextUtils.isEmpty(content) && (TextUtils.isEmpty(classname) || !content.contains(classname))) {
                        Toast.makeText(mContext, mContext.getString(R.string.select_class_hint), Toast.LENGTH_LONG)
                                .show();
                    }
                    else {
                        Intent intent = new Intent(mContext, SickLeaveActivity.class);
                        intent.putExtra("isConfirm", 1);
                        mContext.startActivity(intent);
                    }
                }
                // 远程课堂
                else if (entity.getName().contains(mContext.getString(R.string.remote_class))) {
                    // Remote-class conversations open without the class-name check.
                    Intent intent = new Intent(mContext, RemoteClassroomActivity.class);
                    mContext.startActivity(intent);
                }
                // 班级投票
                else if (entity.getName().contains(mContext.getString(R.string.class_vote))) {
                    if (!TextUtils.isEmpty(content) && (TextUtils.isEmpty(classname) || !content.contains(classname))) {
                        Toast.makeText(mContext, mContext.getString(R.string.select_class_hint), Toast.LENGTH_LONG)
                                .show();
                    }
                    else {
                        Intent intent = new Intent(mContext, CLassVoteActivity.class);
                        mContext.startActivity(intent);
                    }
                }
                // 宝贝表扬
                else if (entity.getName().contains(mContext.getString(R.string.baby_prise))) {
                    if (!TextUtils.isEmpty(content) && (TextUtils.isEmpty(classname) || !content.contains(classname))) {
                        Toast.makeText(mContext, mContext.getString(R.string.select_class_hint), Toast.LENGTH_LONG)
                                .show();
                    }
                    else {
                        Intent intent = new Intent(mContext, BabyPriseActivity.class);
                        mContext.startActivity(intent);
                    }
                }
                else {
                    // Anything else is a normal chat. With CLEAR_TOP, if a ChatActivity is already
                    // in the task, the activities above it are closed and it receives this intent.
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (entity.getIsGroupMsg()) {
                        intent.putExtra("chatType", 1);
                        intent.putExtra("groupID", entity.getName());

                        // The group nick is split at its first underscore: "123_Grade 3" gives
                        // classID "123" and groupName "Grade 3" followed by class_group_left.
                        // Without an underscore, classID is empty and the whole nick is used.
                        if (entity.getNick().contains("_")) {
                            int pos = entity.getNick().indexOf("_");
                            intent.putExtra("classID", entity.getNick().substring(0, pos));
                            intent.putExtra("groupName", entity.getNick().substring(pos + 1)
                                    + mContext.getString(R.string.class_group_left));
                        }
                        else {
                            intent.putExtra("classID", "");
                            intent.putExtra("groupName", entity.getNick() + mContext.getString(R.string.class_group_left));
                        }
                    }
                    else {
                        // One-to-one peer names are parsed as uid_IMSign_usertype: "1001_abc_2"
                        // gives uid "1001", IMSign "abc" and usertype "2". With only one
                        // underscore IMSign is empty, and a name with none makes substring throw.
                        // The display name comes from MyApplication's nickname lookup on the full
                        // name.
                        String name = entity.getName();
                        int aPos = name.indexOf("_");
                        int pPos = name.lastIndexOf("_");
                        String uid = name.substring(0, aPos);
                        String IMSign = name.substring(aPos + 1, pPos);
                        String usertype = name.substring(pPos + 1);
                        intent.putExtra("chatType", 0);
                        intent.putExtra("uid", uid);
                        intent.putExtra("userName", MyApplication.getInstance().getAllNickname(name));
                        intent.putExtra("url", entity.getUrl());
                        intent.putExtra("usertype", usertype);
                        intent.putExtra("IMSign", IMSign);

                    }
                    mContext.startActivity(intent);
                }
            }
        });

        registerBoradcastReceiver();
    }

    /**
     * 新消息通知
     */
    final synchronized void ProcessC2CMsg(TIMMessage msg) {
        // Turns one conversation's message into a row with msgType 6 and merges it into the list.
        // It shares this view's lock with loadRecentContent.
        TIMConversation conversation = msg.getConversation();
        String userName = conversation.getPeer();
        // A message with no peer, or one rejected by dispatchMsg, adds no row; loadRecentContent
        // still counts it.
        if (TextUtils.isEmpty(userName)) {
            return;
        }

        if (!dispatchMsg(msg)) {
            return;
        }

        IMMsgEntity immEntity = new IMMsgEntity();
        immEntity.setIsIMMsg(true);
        immEntity.setMessage(msg);
        immEntity.setName(userName);
        immEntity.setIsGroupMsg(false);
        immEntity.msgType = 6;

        Map<String, UserInfo> users = UserInfoManager.getInstance().getContactsList();
        UserInfo uinfo = users.get(userName);
        if (uinfo != null) {
            immEntity.setNick(uinfo.getNick());
        }
        // The unread count is part of the change test below, so a new unread total refreshes a row
        // even when the message is not newer.
        immEntity.setCount(conversation.getUnreadMessageNum());
        LogUtils.d(TAG, "c2c msg:" + userName + "|unreadNum:" + conversation.getUnreadMessageNum() + "|entitys size:"
                + mIMMsgEntityList.size());
        // The first entry in list order that matches decides the outcome. An entry with exactly
        // this peer name is left alone when its message is at least as new and its unread count is
        // equal, and is replaced otherwise: stored timestamp 100 with count 2 against new
        // timestamp 100 with count 3 is replaced. An entry whose name is a substring of the peer,
        // such as a system row whose title appears in the peer ID, is always replaced.
        for (int i = 0; i < mIMMsgEntityList.size(); i++) {
            if (mIMMsgEntityList.get(i).getName().equals(userName)) {
                if (mIMMsgEntityList.get(i).getMessage().timestamp() >= msg.timestamp()
                        && (mIMMsgEntityList.get(i).getCount() == immEntity.getCount())) {
                    return;
                }

                mIMMsgEntityList.set(i, immEntity);
                sortTimestamp(mIMMsgEntityList, i);
                return;
            }
            else if (userName.contains(mIMMsgEntityList.get(i).getName())) {
                mIMMsgEntityList.set(i, immEntity);
                sortTimestamp(mIMMsgEntityList, i);
                return;
            }
        }
        // A new peer is appended and then moved up into date order.
        mIMMsgEntityList.add(immEntity);
        sortTimestamp(mIMMsgEntityList, mIMMsgEntityList.size() - 1);
    }

    final void ProcessGroupMsg(final TIMMessage msg, final long total) {

        // Group counterpart of ProcessC2CMsg. Unlike that method, this one calls procConversation
        // itself exactly once on every path, including the asynchronous error and success paths,
        // so loadRecentContent must not count group conversations a second time.
        final TIMConversation conversation = msg.getConversation();
        final String groupID = conversation.getPeer();

        if (TextUtils.isEmpty(groupID)) {
            procConversation(total);
            return;
        }
        if (!dispatchMsg(msg)) {
            procConversation(total);
            return;
        }
        Map<String, String> group2Name = UserInfoManager.getInstance().getGroupID2Name();
        // A null name map skips the row entirely, not just the name lookup.
        if (null == group2Name) {
            procConversation(total);
            return;
        }
        LogUtils.d(TAG, "grp msg:" + groupID + ":" + group2Name.get(groupID) + "|unreadNum:"
                + conversation.getUnreadMessageNum() + "|entitys size:" + mIMMsgEntityList.size());
        // The group list is fetched again for every group entry, cached or not, so the stored name
        // reflects any rename.
        {
            LogUtils.d(TAG, "grp recent msg, no name,may be change " + groupID);

            // Runs when the SDK returns the group list, after ProcessGroupMsg has already
            // returned; the row is built and merged here.
            TIMValueCallBack<List<TIMGroupBaseInfo>> callback = new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
                @Override
                public void onError(int code, String desc) {
                    LogUtils.e(TAG, "get gruop list failed: " + code + " desc");
                    procConversation(total);
                }

                @Override
                public void onSuccess(List<TIMGroupBaseInfo> list) {
                    // The fetched list replaces the cached ID-to-name map as a whole, so IDs
                    // missing from this fetch lose their cached names.
                    Map<String, String> groupId2Name = new HashMap<String, String>();
                    for (TIMGroupBaseInfo item : list) {
                        groupId2Name.put(item.getGroupId(), item.getGroupName());
                    }
                    UserInfoManager.getInstance().setGroupID2Name(groupId2Name);

                    IMMsgEntity immEntity = new IMMsgEntity();
                    immEntity.setIsIMMsg(true);
                    immEntity.setMessage(msg);
                    immEntity.setName(groupID);
                    immEntity.setIsGroupMsg(true);
                    immEntity.msgType = 6;
                    // A group missing from the fresh list gets an empty nick, which onItemClick
                    // turns into an empty classID and a groupName that is only the
                    // class_group_left suffix.
                    if (UserInfoManager.getInstance().getGroupID2Name().containsKey(groupID)) {
                        immEntity.setNick(UserInfoManager.getInstance().getGroupID2Name().get(groupID));
                    }
                    else {
                        immEntity.setNick("");
                        LogUtils.e(TAG, "can't get group nmae" + groupID);
                    }

                    immEntity.setCount(conversation.getUnreadMessageNum());
                    // Same merge rules as ProcessC2CMsg, with the group ID as the row name.
                    for (int i = 0; i < mIMMsgEntityList.size(); i++) {
                        if (mIMMsgEntityList.get(i).getName().equals(groupID)) {

                            if (mIMMsgEntityList.get(i).getMessage().timestamp() >= msg.timestamp()
                                    && (mIMMsgEntityList.get(i).getCount() == immEntity.getCount())) {
                                procConversation(total);
                                return;
                            }

                            mIMMsgEntityList.set(i, immEntity);
                            sortTimestamp(mIMMsgEntityList, i);
                            procConversation(total);
                            return;
                        }
                        else if (groupID.contains(mIMMsgEntityList.get(i).getName())) {
                            mIMMsgEntityList.set(i, immEntity);
                            sortTimestamp(mIMMsgEntityList, i);
                            procConversation(total);
                            return;
                        }
                    }
                    mIMMsgEntityList.add(immEntity);
                    sortTimestamp(mIMMsgEntityList, mIMMsgEntityList.size() - 1);
                    procConversation(total);
                }
            };

            TIMGroupManager.getInstance().getGroupList(callback);
        }
    }

    /**
     * Records the deletion under a key made from the current user ID plus the entry name. For
     * one-to-one entries the name goes through CommonUtils.getIdentifierName first. showSystemData reads the same key for
     * system entries, so a deleted entry stays hidden for this user only.
     */
    final void deleteMsg(int i) {
        IMMsgEntity entity = mIMMsgEntityList.get(i);
        SharedPrefs store = new SharedPrefs(mContext, "msg_list");
        if (mIMMsgEntityList.get(i).getIsGroupMsg()) {
            store.putBoolean(myUid + entity.getName(), true);
        }
        else {
            store.putBoolean(myUid + CommonUtils.getIdentifierName(entity.getName()), true);
        }
        store.commit();
        // The adapter is notified right after the removal so rows and list stay in step; index i
        // must still point at the row that was swiped.
        mIMMsgEntityList.remove(i);
        mAdapter.notifyDataSetChanged();
    }

    private boolean dispatchMsg(TIMMessage msg) {
        // Only the first element is inspected, and a message without one is dropped.
        TIMElem elem = msg.getElement(0);
        if (null == elem) {
            return false;
        }
        // A custom element's data is decoded as UTF-8 and passed to CommonUtils.hasContent. A false result or any
        // decoding exception drops the message. All other element types pass.
        if (TIMElemType.Custom == elem.getType()) {
            boolean hasContent = false;
            try {
                String customData = new String(((TIMCustomElem)elem).getData(), "UTF-8");
                hasContent = CommonUtils.hasContent(customData);
                if (!hasContent) {
                    return false;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Converts density-independent pixels to pixels with this view's display metrics and truncates
     * the result; at density 2.0, 60 dp gives 120 px.
     */
    final int dp2px(int dp) {

        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)dp, getResources()
                .getDisplayMetrics());
    }

    /**
     * Produces the text used by the class-name check in onItemClick: the text of a Text element,
     * the description of a Custom element, and fixed labels for Image, Sound, File and GroupTips.
     * Other element types, a missing first element, or an exception in the Custom branch leave the
     * result empty, and empty text lets that check pass.
     */
    final String getMsgContent(TIMMessage msg) {
        String sMessage = new String();

        TIMElem elem = msg.getElement(0);
        if (null == elem) {
            return sMessage;
        }
        switch (elem.getType()) {
            case Text:
                TIMTextElem text = (TIMTextElem)elem;
                LogUtils.d(TAG, "msg: " + text.getText());
                sMessage = text.getText();

                break;
            case Image: {
                sMessage = mContext.getString(R.string.img_msg);
                break;
            }
            case Sound: {
                sMessage = mContext.getString(R.string.voice_msg);
                break;
            }
            case File: {

                sMessage = mContext.getString(R.string.file_msg);
                break;
            }
            case Custom: {
                try {
                    TIMCustomElem e = (TIMCustomElem)elem;
                    sMessage = e.getDesc();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            case GroupTips: {
                sMessage = mContext.getString(R.string.grp_msg);
                break;
            }
        }
        return sMessage;
    }

    /**
     * 获取会话信息
     */
    final synchronized void loadRecentContent() {
        // This local count hides the field of the same name, which is the completion counter.
        long count = TIMManager.getInstance().getConversationCount();
        LogUtils.e(TAG, "loadRecentContent begin:" + count);
        // At most 500 conversations are read: with 750 present, indices 0 to 499 are requested and
        // total is 500, the number procConversation must reach.
        final long total = (count > 500) ? 500 : count;
        for (long i = 0; i < total; i++) {
            final TIMConversation conversationByIndex = TIMManager.getInstance().getConversationByIndex(i);
            LogUtils.d(TAG, "loadRecentContent:" + i);
            TIMMessage msg = null;
            // Requests one message, passing null as the starting message. Each callback must lead
            // to exactly one procConversation call (directly for errors, empty results and C2C,
            // inside ProcessGroupMsg for groups), or the refresh at count == total never fires.
            conversationByIndex.getMessage(1, msg, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                    LogUtils.e(TAG, "get im msgs failed");
                    procConversation(total);
                }

                @Override
                public void onSuccess(List<TIMMessage> list) {
                    LogUtils.d(TAG, "loadRecentContent: onSuccess");
                    if (list.size() < 1) {
                        procConversation(total);
                        return;
                    }
                    if (conversationByIndex.getType() != TIMConversationType.Group) {
                        ProcessC2CMsg(list.get(0));
                        procConversation(total);
                    }
                    else {
                        ProcessGroupMsg(list.get(0), total);
                    }

                }
            });
        }
        // Posted right after the requests are queued, so rows already in the list, such as the
        // system rows, show at once. It also gives an empty conversation list an adapter, since
        // procConversation never runs when total is 0.
        mHandler.sendEmptyMessage(0);
    }

    final void procConversation(long total) {
        // Example: with total 3, the third finished conversation posts the refresh. count is not
        // reset here, so update() must zero it before a new pass; otherwise count starts above
        // total and never matches.
        ++count;
        if (count == total) {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 增加系统消息。
     */
    private void showSystemData() {
        // Seconds since the epoch, given to every system row as its time; sortTimestamp compares
        // it with message timestamps when it later places IM rows.
        long current = System.currentTimeMillis() / 1000;
        SharedPrefs store = new SharedPrefs(mContext, "msg_list");
        // System rows are appended in a fixed order and are not passed through sortTimestamp here.
        // Because they share one time, a row placed later by sortTimestamp goes in front of them
        // only if its key is at least that time.
        IMMsgEntity noticeEntity = new IMMsgEntity();
        noticeEntity.setIsIMMsg(false);
        noticeEntity.setName(mContext.getString(R.string.sick_leave_notice));
        noticeEntity.setMsg(mContext.getString(R.string.sick_leave_notice_detail));
        noticeEntity.setTime(current);
        noticeEntity.setUrl("2130837980");
        noticeEntity.msgType = 0;
        // Each of the six rows is added only if no deletion flag is stored under myUid plus its
        // title and no row's name already contains the title. The second check keeps repeated
        // update() calls from duplicating it.
        if (!store.getBoolean(myUid + noticeEntity.getName(), false)) {
            int pos = 0;
            boolean isExist = false;
            for (pos = 0; pos < mIMMsgEntityList.size(); pos++) {
                if (mIMMsgEntityList.get(pos).getName().contains(mContext.getString(R.string.sick_leave_notice))) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                mIMMsgEntityList.add(noticeEntity);
            }

        }
        IMMsgEntity chatEntity = new IMMsgEntity();
        chatEntity.setIsIMMsg(false);
        chatEntity.setName(mContext.getString(R.string.annual_review));
        chatEntity.setMsg(mContext.getString(R.string.annual_review_detail));
        chatEntity.setTime(current);
        chatEntity.setUrl("2130837907");
        chatEntity.msgType = 1;
        if (!store.getBoolean(myUid + chatEntity.getName(), false)) {
            int pos = 0;
            boolean isExist = false;
            for (pos = 0; pos < mIMMsgEntityList.size(); pos++) {
                if (mIMMsgEntityList.get(pos).getName().contains(mContext.getString(R.string.annual_review))) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                mIMMsgEntityList.add(chatEntity);
            }
        }
        IMMsgEntity leaveEntity = new IMMsgEntity();
        leaveEntity.setIsIMMsg(false);
        leaveEntity.setName(mContext.getString(R.string.sick_leave_confirm));
        leaveEntity.setMsg(mContext.getString(R.string.sick_leave_confirm_detail));
        leaveEntity.setTime(current);
        leaveEntity.setUrl("2130837935");
        leaveEntity.msgType = 2;
        if (!store.getBoolean(myUid + leaveEntity.getName(), false)) {
            int pos = 0;
            boolean isExist = false;
            for (pos = 0; pos < mIMMsgEntityList.size(); pos++) {
                if (mIMMsgEntityList.get(pos).getName().contains(mContext.getString(R.string.sick_leave_confirm))) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                mIMMsgEntityList.add(leaveEntity);
            }
        }

        IMMsgEntity voteEntity = new IMMsgEntity();
        voteEntity.setIsIMMsg(false);
        voteEntity.setName(mContext.getString(R.string.class_vote));
        voteEntity.setMsg(mContext.getString(R.string.class_vote_detail));
        voteEntity.setTime(current);
        voteEntity.setUrl("2130837971");
        voteEntity.msgType = 4;
        if (!store.getBoolean(myUid + voteEntity.getName(), false)) {
            int pos = 0;
            boolean isExist = false;
            for (pos = 0; pos < mIMMsgEntityList.size(); pos++) {
                if (mIMMsgEntityList.get(pos).getName().contains(mContext.getString(R.string.class_vote))) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                mIMMsgEntityList.add(voteEntity);
            }
        }

        IMMsgEntity pariseEntity = new IMMsgEntity();
        pariseEntity.setIsIMMsg(false);
        pariseEntity.setName(mContext.getString(R.string.baby_prise));
        pariseEntity.setMsg(mContext.getString(R.string.baby_prise_detail));
        pariseEntity.setTime(current);
        pariseEntity.setUrl("2130837970");
        pariseEntity.msgType = 5;
        if (!store.getBoolean(myUid + pariseEntity.getName(), false)) {
            int pos = 0;
            boolean isExist = false;
            for (pos = 0; pos < mIMMsgEntityList.size(); pos++) {
                if (mIMMsgEntityList.get(pos).getName().contains(mContext.getString(R.string.baby_prise))) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                mIMMsgEntityList.add(pariseEntity);
            }
        }

        IMMsgEntity remoteEntity = new IMMsgEntity();
        remoteEntity.setIsIMMsg(false);
        remoteEntity.setName(mContext.getString(R.string.remote_class));
        remoteEntity.setMsg(mContext.getString(R.string.remote_class_detail));
        remoteEntity.setTime(current);
        remoteEntity.setUrl("2130837621");
        remoteEntity.msgType = 3;
        if (!store.getBoolean(myUid + remoteEntity.getName(), false)) {
            int pos = 0;
            boolean isExist = false;
            for (pos = 0; pos < mIMMsgEntityList.size(); pos++) {
                if (mIMMsgEntityList.get(pos).getName().contains(mContext.getString(R.string.remote_class))) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                mIMMsgEntityList.add(remoteEntity);
            }
        }

    }

    /**
     * Moves the row at maxIndex so the list stays newest first, on the condition that the other
     * rows are already in that order. The key is the message timestamp for IM rows and getTime()
     * for system rows. The row goes before the first remaining row whose key is not greater, or
     * last if every key is greater: keys [50, 30, 10] plus a row keyed 40 at index 3 gives [50,
     * 40, 30, 10], and on a tie the row goes in front of the equal one.
     */
    final void sortTimestamp(ArrayList immentityList, int maxIndex) {
        IMMsgEntity temp = (IMMsgEntity)immentityList.get(maxIndex);
        long msgsdate = temp.getIsIMMsg() ? temp.getMessage().timestamp() : temp.getTime();
        immentityList.remove(maxIndex);
        int curposition = immentityList.size();
        for (int i = 0; i < curposition; i++) {
            if (msgsdate >= (((IMMsgEntity)immentityList.get(i)).getIsIMMsg() ? ((IMMsgEntity)immentityList.get(i))
                    .getMessage().timestamp() : ((IMMsgEntity)immentityList.get(i)).getTime())) {
                curposition = i;
                break;
            }
        }

        immentityList.add(curposition, temp);

    }

    /**
     * Returns the layout inflated in the constructor, which contains the list; the rows live in
     * that layout, not in this View's own drawing.
     */
    public View getView() {
        return mView;
    }

    public void registerBoradcastReceiver() {
        // Registers on mContext, so the receiver stays registered until
        // unregisterBoradcastReceiver is called.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(CLASSFRAGMENT);
        myIntentFilter.addAction(EXIT_CLASS);
        myIntentFilter.addAction(ACTION_ADD_CLASS);
        myIntentFilter.addAction(USER_OUT);
        myIntentFilter.addAction(USER_LOGIN);
        // 注册广播
        mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /** 宿主界面关闭时取消广播和回调的注册 */
    public void unregisterBoradcastReceiver() {
        // Calling this twice, or without a prior registration, makes unregisterReceiver throw
        // IllegalArgumentException.
        mContext.unregisterReceiver(mBroadcastReceiver);
        CallbackUtils.unRegisterCallback(TAG, CallbackBundleType.CALLBACK_UNREAD_MSG);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Leaving a class empties the whole list, system rows included, and update() rebuilds
            // it from scratch.
            if (EXIT_CLASS.equals(action)) {
                mIMMsgEntityList.clear();
                update();
            }
        }

    };

    public void update() {
        // Reset first so procConversation counts the coming pass from zero.
        count = 0;
        myUid = new SharedPrefs(mContext, "UserInfo").getString("user_id", "");
        // System rows are added before the conversation load starts, so they are already in the
        // list when loadRecentContent posts its first refresh.
        showSystemData();
        // Runs on the thread pool instead of the default serial executor, so the wait for the IM
        // service does not hold up other AsyncTasks; onPostExecute then calls loadRecentContent on
        // the main thread.
        new GetConversationListAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
