package com.android.hht.superparent;

import android.content.Context;
import android.view.OrientationEventListener;

import com.tencent.av.utils.PhoneStatusTools;

class VideoOrientationEventListener extends OrientationEventListener {
	final AvActivity activity;
	boolean mbIsTablet = false;
	/**
	 * Negative until the first reading. It is reset to 0 before any comparison, so the first real
	 * reading is compared against 0 (a raw 90 on a tablet).
	 */
	int mLastOrientation = -25;
	
	public VideoOrientationEventListener(AvActivity activity, Context context, int rate) {
		super(context, rate);
		this.activity = activity;
		mbIsTablet = PhoneStatusTools.isTablet(context);
	}

	@Override
	public void onOrientationChanged(int orientation) {
		if (orientation == ORIENTATION_UNKNOWN) {
			mLastOrientation = orientation;
			return;
		}
		if (mLastOrientation < 0)
			mLastOrientation = 0;
		// Readings within 20 degrees of the last reading taken are ignored, which keeps the
		// rotation from flickering near a boundary. A tablet stores its reading shifted by -90,
		// so the raw reading is compared against the stored value shifted back.
		int last = mbIsTablet ? (mLastOrientation + 90) % 360 : mLastOrientation;
		if ((orientation - last) >= 20 ||
				(orientation - last) <= -20) {
			if (mbIsTablet) {
				// Tablets are shifted back by 90 degrees and wrapped. A reading of 30 becomes 300,
				// which maps to 270.
				mLastOrientation = orientation - 90;
				if (mLastOrientation < 0) {
					mLastOrientation += 360;
				}
			} else {
				mLastOrientation = orientation;
			}
			// Buckets: 315 to 44 gives 0, 45 to 134 gives 90, 135 to 224 gives 180, and the rest
			// gives 270.
			if (mLastOrientation > 314 || mLastOrientation < 45) {				
				if(null != activity.mQavsdkControl){
					activity.mQavsdkControl.setRotation(0);						
				}
				activity.mRotationAngle = 0;
			} else {
				if (mLastOrientation > 44 && mLastOrientation < 135) {
					if(null != activity.mQavsdkControl){
						activity.mQavsdkControl.setRotation(90);							
					}
					activity.mRotationAngle = 90;
				} else {
					if (mLastOrientation > 134 && mLastOrientation < 225) {
						if(null != activity.mQavsdkControl){
							activity.mQavsdkControl.setRotation(180);								
						}
						activity.mRotationAngle = 180;
					} else {					
						if(null != activity.mQavsdkControl){
							activity.mQavsdkControl.setRotation(270);							
						}
						activity.mRotationAngle = 270;
					}
				}
			}
		}
	}
}
