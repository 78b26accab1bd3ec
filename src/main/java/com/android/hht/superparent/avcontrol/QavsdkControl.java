package com.android.hht.superparent.avcontrol;

import android.content.Context;

import com.android.hht.superparent.entity.AvMode;
import com.android.hht.superparent.util.LogUtils;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVError;
import com.tencent.av.sdk.AVRoomMulti;

/**
 * 音视频(AVSDK)控制：上下文的启动与停止、进入与退出房间、摄像头画面旋转。
 * 由MyApplication持有，IMService登录时启动上下文。
 */
public class QavsdkControl {

	private static final String TAG = "QavsdkControl";

	private Context mContext = null;
	private AVContext mAVContext = null;
	private boolean mIsLogin = false;
	private boolean mIsInRoom = false;
	private AvMode mAvMode = null;

	public QavsdkControl(Context context) {
		mContext = context;
	}

	/**
	 * 启动AVSDK上下文，返回0表示已开始启动，结果在主线程回调；启动失败时上下文被释放，下次登录再启动。
	 */
	public int startContext(String identifier, String userSig) {
		if (mAVContext != null) {
			return AVError.AV_ERR_HAS_IN_THE_STATE;
		}

		AVContext.StartParam param = new AVContext.StartParam();
		param.identifier = identifier;
		param.userSig = userSig;

		final AVContext context = AVContext.createContext(mContext, param);
		int ret = context.startContext(new AVContext.StartContextCompleteCallback() {

			@Override
			public void OnComplete(int result) {
				LogUtils.e(TAG, "startContext complete " + result);
				if (result != AVError.AV_OK && mAVContext == context) {
					context.destroy();
					mAVContext = null;
				}
			}
		});

		if (ret == AVError.AV_OK) {
			mAVContext = context;
		} else {
			context.destroy();
		}
		return ret;
	}

	/**
	 * 退出房间并停止上下文。
	 */
	public void stopContext() {
		if (mAVContext == null) {
			return;
		}
		final AVContext context = mAVContext;
		mAVContext = null;
		mIsLogin = false;
		mIsInRoom = false;
		mAvMode = null;
		context.stopContext(new AVContext.StopContextCompleteCallback() {

			@Override
			public void OnComplete() {
				context.destroy();
			}
		});
	}

	public boolean hasAVContext() {
		return mAVContext != null;
	}

	/**
	 * IM登录的结果：登录成功后才能进入房间。
	 */
	public void onLogin(boolean result, long tinyId, int errorCode) {
		LogUtils.e(TAG, "onLogin " + result + " tinyId " + tinyId + " errorCode " + errorCode);
		mIsLogin = result;
	}

	/**
	 * 进入房间（视频课堂或语音通话），返回0表示已开始进入，结果由listener在主线程收到。
	 */
	public int enterRoom(int relationId, final AvMode mode, final AVRoomMulti.Delegate listener) {
		if (mAVContext == null || !mIsLogin) {
			return AVError.AV_ERR_CONTEXT_NOT_STARTED;
		}
		return mAVContext.enterRoom(new AVRoomMulti.Delegate() {

			@Override
			public void onEnterRoomComplete(int result) {
				LogUtils.e(TAG, "enterRoom complete " + result);
				mIsInRoom = result == AVError.AV_OK;
				mAvMode = mIsInRoom ? mode : null;
				listener.onEnterRoomComplete(result);
			}

			@Override
			public void onExitRoomComplete() {
				listener.onExitRoomComplete();
			}
		}, new AVRoomMulti.EnterRoomParam(relationId, mode == AvMode.AV_MODE_VIDEO));
	}

	public void exitRoom() {
		mIsInRoom = false;
		mAvMode = null;
		if (mAVContext != null) {
			mAVContext.exitRoom();
		}
	}

	public boolean getIsInRoom() {
		return mIsInRoom;
	}

	public AvMode getAvMode() {
		return mAvMode;
	}

	/**
	 * 摄像头画面的旋转角度（0、90、180、270）。
	 */
	public void setRotation(int rotation) {
		if (mAVContext != null) {
			mAVContext.getVideoCtrl().setRotation(rotation);
		}
	}
}
