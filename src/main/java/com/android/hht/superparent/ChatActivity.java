/*
 * Opens one IM conversation: C2C for chatType 0, keyed by uid_IMSign_usertype, or a group for
 * chatType 1, keyed by groupID. mMsgs is the list ChatAdapter draws. loadMessages fills it with
 * the latest 20 messages, oldest first. While the screen is resumed, mMsgListener appends incoming
 * messages for this peer and marks them read, and sChattingPeer names this peer. send shows the
 * outgoing text at once and removes it again if sending fails. The emoji grid inserts emoji names
 * into the input, and both the input and the bubbles are rendered through EmojiUtil spans.
 */
package com.android.hht.superparent;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.hht.superparent.adapter.EmojiAdapter;
import com.android.hht.superparent.entity.HxmMsgEntity;
import com.android.hht.superparent.im.DateHelper;
import com.android.hht.superparent.im.EmojiUtil;
import com.android.hht.superparent.im.IMSDKHelper;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.CommonUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天：chatType 0 与一个人（IM 标识 uid_IMSign_usertype），1 与班级群（groupID）；
 * 显示最近的消息，发送文字和表情，收到本会话的新消息时加到下面。
 */
public class ChatActivity extends RootActivity implements View.OnClickListener {

	/** 正在显示的会话，它的新消息不弹通知 */
	public static String sChattingPeer = null;

	private int mChatType;
	private String mUid;
	private String mUsertype;
	/**
	 * Set in onCreate before the conversation is opened. The listener matches incoming messages
	 * against it.
	 */
	private String mPeer;
	private TIMConversation mConversation;
	/**
	 * Display order, oldest at the top.
	 */
	private final ArrayList<HxmMsgEntity> mMsgs = new ArrayList<HxmMsgEntity>();
	private final BaseAdapter mAdapter = new ChatAdapter();
	private EditText mEtInput;
	private GridView mGvEmoji;

	private final TIMMessageListener mMsgListener = new TIMMessageListener() {
		@Override
		public boolean onNewMessages(List msgs) {
			for (Object o : msgs) {
				TIMMessage msg = (TIMMessage) o;
				// Messages from other conversations, or with no conversation, are skipped.
				if (msg.getConversation() != null && mPeer.equals(msg.getConversation().getPeer())) {
					addMsg(msg);
					mConversation.setReadMessage(msg);
				}
			}
			// Notifies once per batch, even when nothing matched.
			mAdapter.notifyDataSetChanged();
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		Intent intent = getIntent();
		mChatType = intent.getIntExtra("chatType", 0);
		TextView title = (TextView) findViewById(R.id.tv_chat_title);
		// A group has no single contact, so the info button is hidden and mUid and mUsertype stay
		// null.
		if (mChatType == 1) {
			mPeer = intent.getStringExtra("groupID");
			title.setText(intent.getStringExtra("groupName"));
			findViewById(R.id.btn_chat_info).setVisibility(View.GONE);
		} else {
			mUid = intent.getStringExtra("uid");
			mUsertype = intent.getStringExtra("usertype");
			// For example, uid "12", IMSign "abc" and usertype "3" give the peer "12_abc_3".
			mPeer = mUid + "_" + intent.getStringExtra("IMSign") + "_" + mUsertype;
			title.setText(intent.getStringExtra("userName"));
		}
		mConversation = TIMManager.getInstance().getConversation(
				mChatType == 1 ? TIMConversationType.Group : TIMConversationType.C2C, mPeer);

		((ListView) findViewById(R.id.lv_chat_msg)).setAdapter(mAdapter);
		mEtInput = (EditText) findViewById(R.id.et_chat_input);
		mGvEmoji = (GridView) findViewById(R.id.gv_chat_emoji);
		// A grid position indexes this same list.
		final List<String> emojis = EmojiUtil.getInstace().getEmojiNames();
		mGvEmoji.setAdapter(new EmojiAdapter(this, emojis));
		mGvEmoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				inputEmoji(emojis.get(position));
			}
		});
		findViewById(R.id.btn_chat_back).setOnClickListener(this);
		findViewById(R.id.btn_chat_info).setOnClickListener(this);
		findViewById(R.id.btn_chat_emoji).setOnClickListener(this);
		findViewById(R.id.btn_chat_send).setOnClickListener(this);
		loadMessages();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on resume and cleared on pause, so only the chat in the foreground is named.
		sChattingPeer = mPeer;
		// The listener is registered only while resumed, and loadMessages runs only in onCreate,
		// so messages that arrive while paused are not appended to this screen.
		TIMManager.getInstance().addMessageListener(mMsgListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sChattingPeer = null;
		TIMManager.getInstance().removeMessageListener(mMsgListener);
	}

	private void loadMessages() {
		// Requests 20 messages. A null last message asks for the newest ones.
		mConversation.getMessage(20, null, new TIMValueCallBack<List<TIMMessage>>() {
			@Override
			public void onError(int code, String desc) {
				CommonUtils.showToast(ChatActivity.this, R.string.msg_load_failed);
			}

			@Override
			public void onSuccess(List<TIMMessage> list) {
				// Cleared first so a reload replaces the list instead of adding to it.
				mMsgs.clear();
				// Walks backwards so mMsgs runs oldest to newest, treating index 0 as the newest
				// message, which is also the one marked read below.
				for (int i = list.size() - 1; i >= 0; i--) {
					addMsg(list.get(i));
				}
				mAdapter.notifyDataSetChanged();
				if (!list.isEmpty()) {
					mConversation.setReadMessage(list.get(0));
				}
			}
		});
	}

	private void addMsg(TIMMessage msg) {
		HxmMsgEntity entity = new HxmMsgEntity();
		entity.sender = msg.getSender();
		entity.msg = IMSDKHelper.getContent(this, msg);
		entity.time = msg.timestamp();
		entity.sendStatus = true;
		// Messages whose rendered content is empty are not listed.
		if (entity.msg.length() > 0) {
			mMsgs.add(entity);
		}
	}

	private void inputEmoji(String name) {
		Editable text = mEtInput.getText();
		int start = mEtInput.getSelectionStart();
		// Delete removes a whole "[...]" token when the character before the cursor is ']', and
		// otherwise one character. For "hi[smile]" with the cursor at 9, lastIndexOf('[', 8) gives
		// 2, leaving "hi". If no '[' is found, only one character goes.
		if ("EMOJI_DELETE_NAME".equals(name)) {
			if (start > 0) {
				int from = text.charAt(start - 1) == ']' ? text.toString().lastIndexOf('[', start - 1) : start - 1;
				text.delete(from < 0 ? start - 1 : from, start);
			}
		} else {
			// A selection of -1 is clamped to 0. setText resets the cursor, so it is moved back to
			// just after the inserted name.
			text.insert(Math.max(start, 0), name);
			mEtInput.setText(EmojiUtil.getInstace().getSpannable(this, text.toString()));
			mEtInput.setSelection(Math.max(start, 0) + name.length());
		}
	}

	private void send() {
		String text = mEtInput.getText().toString();
		// Blank input is ignored.
		if (CommonUtils.isBlank(text)) {
			return;
		}
		TIMTextElem elem = new TIMTextElem();
		elem.setText(text);
		final TIMMessage msg = new TIMMessage();
		msg.addElement(elem);
		final HxmMsgEntity entity = new HxmMsgEntity();
		// Marked with the login user so ChatAdapter puts the bubble on the right.
		entity.sender = TIMManager.getInstance().getLoginUser();
		entity.msg = text;
		entity.time = msg.timestamp();
		// Shown before the send completes. The same entity object is kept so the error callback
		// can remove it.
		mMsgs.add(entity);
		mAdapter.notifyDataSetChanged();
		mEtInput.setText("");
		mConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int code, String desc) {
				mMsgs.remove(entity);
				mAdapter.notifyDataSetChanged();
				CommonUtils.showToast(ChatActivity.this, R.string.msg_send_failed);
			}

			@Override
			public void onSuccess(TIMMessage sent) {
				// The timestamp from the sent message replaces the local one.
				entity.time = sent.timestamp();
				entity.sendStatus = true;
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_chat_back:
				finish();
				break;
			case R.id.btn_chat_info: {
				Intent intent = new Intent(this, ContactInfoActivity.class);
				// Reached only for chatType 0, because the button is hidden for groups.
				intent.putExtra("uid", mUid);
				intent.putExtra("usertype", mUsertype);
				startActivity(intent);
				break;
			}
			case R.id.btn_chat_emoji:
				mGvEmoji.setVisibility(mGvEmoji.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				break;
			case R.id.btn_chat_send:
				send();
				break;
			default:
				break;
		}
	}

	/** 一条消息一行：自己的在右边，别人的在左边（群聊带发送者昵称）；相隔五分钟以上显示时间 */
	private class ChatAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMsgs.size();
		}

		@Override
		public Object getItem(int position) {
			return mMsgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.chat_item_text, null);
			}
			HxmMsgEntity entity = mMsgs.get(position);
			// The side is chosen by comparing the sender with the logged-in user.
			boolean self = entity.sender.equals(TIMManager.getInstance().getLoginUser());
			TextView time = (TextView) convertView.findViewById(R.id.tv_chat_time);
			// The first row always shows its time. Other rows show it only when
			// DateHelper.LongInterval reports a long gap from the previous message.
			boolean showTime = position == 0 || DateHelper.LongInterval(entity.time, mMsgs.get(position - 1).time);
			time.setVisibility(showTime ? View.VISIBLE : View.GONE);
			time.setText(DateHelper.getStringFormat(entity.time, true));
			convertView.findViewById(R.id.ll_chat_left).setVisibility(self ? View.GONE : View.VISIBLE);
			convertView.findViewById(R.id.ll_chat_right).setVisibility(self ? View.VISIBLE : View.GONE);
			TextView name = (TextView) convertView.findViewById(R.id.tv_chat_left_name);
			// The sender name is shown only in group chats, but its text is set either way.
			name.setVisibility(mChatType == 1 ? View.VISIBLE : View.GONE);
			name.setText(MyApplication.getInstance().getAllNickname(entity.sender));
			// Writes only to the visible side's text view. The other side is hidden on a recycled
			// row.
			TextView text = (TextView) convertView.findViewById(self ? R.id.tv_chat_right_msg : R.id.tv_chat_left_msg);
			text.setText(EmojiUtil.getInstace().getSpannable(ChatActivity.this, entity.msg));
			return convertView;
		}
	}
}
