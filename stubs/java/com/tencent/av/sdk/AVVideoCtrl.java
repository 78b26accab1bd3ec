/*
 * Stand-in for the Tencent AV SDK (QAVSDK) com.tencent.av.sdk.AVVideoCtrl: keeps the rotation the
 * app sets for the local camera picture. There is no camera and nothing is captured or rendered.
 */
package com.tencent.av.sdk;

public class AVVideoCtrl {

	private int mRotation = 0;

	/** 0, 90, 180 or 270 degrees; other values are ignored. */
	public void setRotation(int rotation) {
		if (rotation == 0 || rotation == 90 || rotation == 180 || rotation == 270) {
			mRotation = rotation;
		}
	}
}
