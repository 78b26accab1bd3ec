/*
 * Stands in for the Tencent IM SDK (TIM): the callback of a call that returns no value.
 * Callbacks arrive on the main thread.
 */
package com.tencent;

public interface TIMCallBack {
	void onError(int code, String desc);

	void onSuccess();
}
