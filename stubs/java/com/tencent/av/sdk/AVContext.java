/*
 * Stand-in for the Tencent AV SDK (QAVSDK) com.tencent.av.sdk.AVContext: the audio/video engine
 * context that the app starts with the user's identifier and signature after login, then uses to
 * enter and leave rooms. It checks its arguments and states as the SDK's callers expect, keeps
 * them, and reports each step to its callback on the main looper. It opens no device and sends,
 * receives or renders no media.
 */
package com.tencent.av.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AVContext {

	public static class StartParam {
		public String identifier;
		public String userSig;
	}

	public interface StartContextCompleteCallback {
		void OnComplete(int result);
	}

	public interface StopContextCompleteCallback {
		void OnComplete();
	}

	private final Handler mMain = new Handler(Looper.getMainLooper());
	private final StartParam mParam;
	private final AVVideoCtrl mVideoCtrl = new AVVideoCtrl();
	private boolean mStarted = false;
	private AVRoomMulti mRoom = null;

	private AVContext(StartParam param) {
		mParam = param;
	}

	public static AVContext createContext(Context context, StartParam param) {
		return new AVContext(param);
	}

	/** AV_OK when the start was begun; the outcome comes to the callback. */
	public int startContext(final StartContextCompleteCallback callback) {
		if (mStarted) {
			return AVError.AV_ERR_HAS_IN_THE_STATE;
		}
		if (TextUtils.isEmpty(mParam.identifier) || TextUtils.isEmpty(mParam.userSig)) {
			return AVError.AV_ERR_INVALID_ARGUMENT;
		}
		mMain.post(new Runnable() {
			public void run() {
				mStarted = true;
				callback.OnComplete(AVError.AV_OK);
			}
		});
		return AVError.AV_OK;
	}

	public void stopContext(final StopContextCompleteCallback callback) {
		mRoom = null;
		mStarted = false;
		mMain.post(new Runnable() {
			public void run() {
				callback.OnComplete();
			}
		});
	}

	public void destroy() {
		mRoom = null;
		mStarted = false;
	}

	/** AV_OK when entering was begun; the outcome comes to the delegate. */
	public int enterRoom(final AVRoomMulti.Delegate delegate, final AVRoomMulti.EnterRoomParam param) {
		if (!mStarted) {
			return AVError.AV_ERR_CONTEXT_NOT_STARTED;
		}
		if (mRoom != null) {
			return AVError.AV_ERR_HAS_IN_THE_STATE;
		}
		if (param == null || param.relationId <= 0) {
			return AVError.AV_ERR_INVALID_ARGUMENT;
		}
		mRoom = new AVRoomMulti(param, delegate);
		mMain.post(new Runnable() {
			public void run() {
				delegate.onEnterRoomComplete(AVError.AV_OK);
			}
		});
		return AVError.AV_OK;
	}

	/** Leaves the room entered; its delegate hears of it. */
	public int exitRoom() {
		if (mRoom == null) {
			return AVError.AV_ERR_ROOM_NOT_EXIST;
		}
		final AVRoomMulti.Delegate delegate = mRoom.mDelegate;
		mRoom = null;
		mMain.post(new Runnable() {
			public void run() {
				delegate.onExitRoomComplete();
			}
		});
		return AVError.AV_OK;
	}

	public AVVideoCtrl getVideoCtrl() {
		return mVideoCtrl;
	}
}
