/*
 * Holds the single application instance in sInstance and creates the QavsdkControl shared by the
 * call and classroom screens. It also keeps the latest SaveContactsTask, whose adapter getAdapter
 * hands out. It loads contacts.db into UserInfoManager's contact map, which getAllNickname reads
 * to turn an IM identifier into a display name.
 */
package com.android.hht.superparent;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.hht.superparent.adapter.IMAddressListAdapter;
import com.android.hht.superparent.asynctask.SaveContactsTask;
import com.android.hht.superparent.avcontrol.QavsdkControl;
import com.android.hht.superparent.db.ContactsDataDao;
import com.android.hht.superparent.entity.IMContactsDBEntity;
import com.android.hht.superparent.im.UserInfo;
import com.android.hht.superparent.im.UserInfoManager;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.view.SuperPullRefreshListView;

/**
 * 应用入口：保存应用实例。
 */
public class MyApplication extends Application {

	private static MyApplication sInstance;

	private QavsdkControl mQavsdkControl;

	public QavsdkControl getQavsdkControl() {
		return mQavsdkControl;
	}

	private SaveContactsTask mSaveContactsTask;

	/** 后台重建本地通讯录（contacts.db） */
	public SaveContactsTask SaveContacts(Context context) {
		// Each call starts a new task and replaces the one getSaveContactsTask returns.
		mSaveContactsTask = new SaveContactsTask(context);
		mSaveContactsTask.execute();
		return mSaveContactsTask;
	}

	/** 后台重建本地通讯录，完成后把通讯录交给 listView 显示 */
	public SaveContactsTask SaveContacts(Context context, SuperPullRefreshListView listView) {
		mSaveContactsTask = new SaveContactsTask(context, listView);
		mSaveContactsTask.execute();
		return mSaveContactsTask;
	}

	public SaveContactsTask getSaveContactsTask() {
		return mSaveContactsTask;
	}

	/** 最近一次通讯录的列表适配器，还没有时为 null */
	public IMAddressListAdapter getAdapter(Context context) {
		return mSaveContactsTask == null ? null : mSaveContactsTask.getAdapter(context);
	}

	/** 读入本地通讯录：IM 标识 uid_imsign_usertype → 昵称 */
	public void loadIMContactsDB() {
		ContactsDataDao dao = new ContactsDataDao(this, "contacts.db");
		for (IMContactsDBEntity entity : dao.queryAll()) {
			UserInfo info = new UserInfo();
			// The key uses the same uid_imsign_usertype form as ChatActivity's peer key and
			// message senders, so the lookups in getAllNickname can match.
			info.setName(entity.uid + "_" + entity.imsign + "_" + entity.usertype);
			// The nickname is preferred, and realname is used when the nickname is empty.
			info.setNick(TextUtils.isEmpty(entity.nickname) ? entity.realname : entity.nickname);
			UserInfoManager.getInstance().getContactsList().put(info.getName(), info);
		}
		dao.closeDb();
	}

	/** IM 标识的昵称；通讯录里没有时取标识里的名字部分 */
	public String getAllNickname(String imKey) {
		UserInfo info = UserInfoManager.getInstance().getContactsList().get(imKey);
		// Unknown identifiers fall back to the name part that CommonUtils extracts from the key.
		return info != null ? info.getNick() : CommonUtils.getIdentifierName(imKey);
	}

	public static MyApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		sInstance = this;
		mQavsdkControl = new QavsdkControl(this);
	}
}
