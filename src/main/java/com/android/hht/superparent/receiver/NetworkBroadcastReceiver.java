/*
 * Watches connectivity changes and asks the bound IM service to log in again whenever the network
 * comes back.
 */
package com.android.hht.superparent.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.hht.superparent.service.IMService;
import com.android.hht.superparent.util.LogUtils;
import com.android.hht.superproject.g.CommonUtils;

public class NetworkBroadcastReceiver extends BroadcastReceiver {

	private static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	private static final String TAG = "NetworkBroadcastReceiver";

	/**
	 * Last seen state, shared by all instances: 0 not yet known, 1 connected, 2 disconnected.
	 * Repeated "connected" broadcasts therefore trigger only one login. For example, 0→connected
	 * logs in and sets 1, a second connected does nothing, a disconnect sets 2, and the next
	 * connect logs in again.
	 */
	private static int iNetworkStatus = 0;

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (intent.getAction().equals(ACTION)) {

			LogUtils.e(TAG, "网络状态改变");

			boolean isNet = CommonUtils.isNetworkAvailable(context);
			
			if (isNet && iNetworkStatus != 1) {
				iNetworkStatus = 1;
				
				IMService service = IMService.getInstance();
				// The service is only set while bound, so with no binding the state still moves to
				// 1 but no login happens.
				if(service!=null){
					service.login(context.getApplicationContext());
				}
			}
			
			else if(!isNet && iNetworkStatus != 2){
				iNetworkStatus=2;
			}
		}
	}
}
