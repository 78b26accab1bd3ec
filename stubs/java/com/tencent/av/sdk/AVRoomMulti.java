/*
 * Stand-in for the Tencent AV SDK (QAVSDK) com.tencent.av.sdk.AVRoomMulti: a multi-person
 * audio/video room entered through AVContext.enterRoom. It keeps the room's relation id and
 * whether it carries video; it has no network side, so no other endpoint ever shows up and no
 * media is sent, received or rendered.
 */
package com.tencent.av.sdk;

public class AVRoomMulti {

	/** What the app asks for when it enters a room. */
	public static class EnterRoomParam {
		public int relationId;
		/** false: an audio-only room (group voice call). */
		public boolean video = true;

		public EnterRoomParam(int relationId, boolean video) {
			this.relationId = relationId;
			this.video = video;
		}
	}

	/** Room events, each delivered on the main looper. */
	public interface Delegate {
		void onEnterRoomComplete(int result);

		void onExitRoomComplete();
	}

	private final EnterRoomParam mParam;
	final Delegate mDelegate;

	AVRoomMulti(EnterRoomParam param, Delegate delegate) {
		mParam = param;
		mDelegate = delegate;
	}
}
