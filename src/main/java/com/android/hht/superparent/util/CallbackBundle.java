package com.android.hht.superparent.util;

import android.os.Bundle;

import java.util.List;

/**
 * 回调接口，由 CallbackUtils 按 key 和类型分发。
 */
public interface CallbackBundle {

	void callback(Bundle bundle);

	void IMcallback(List<Bundle> msglist);
}
