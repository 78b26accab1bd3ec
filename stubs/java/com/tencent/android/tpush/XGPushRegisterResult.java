/*
 * Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushRegisterResult: the result of a
 * device registration (the app reads nothing from it).
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
