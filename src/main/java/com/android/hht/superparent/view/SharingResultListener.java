/*
 * Turns each of the three callbacks (onCancel, onError, onResult) into a short toast on the
 * context of the SharingView given at construction, with a cancelled, failed or succeeded message.
 */
package com.android.hht.superparent.view;

import android.widget.Toast;

import com.umeng.socialize.c.a_2;
import com.umeng.socialize.u;

class SharingResultListener implements u{
	private final SharingView sharingView;

	SharingResultListener(SharingView view) {
		this.sharingView = view;
	}

	@Override
	public void onCancel(a_2 platform) {
		Toast.makeText(sharingView.getContext(), "分享取消了", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(a_2 platform, Throwable t) {
		Toast.makeText(sharingView.getContext(), "分享失败啦", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResult(a_2 platform) {
		Toast.makeText(sharingView.getContext(), "分享成功啦", Toast.LENGTH_SHORT).show();
	}
}
