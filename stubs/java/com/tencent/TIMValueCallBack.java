/*
 * Stands in for the Tencent IM SDK (TIM): the callback of a call that returns a value.
 * Callbacks arrive on the main thread.
 */
package com.tencent;

public interface TIMValueCallBack<T> {
	void onError(int code, String desc);

	void onSuccess(T t);
}
