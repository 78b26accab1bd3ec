/*
 * Stand-in for the Tencent AV SDK (QAVSDK) com.tencent.av.sdk.AVError: the result codes that the
 * other stand-in classes report.
 */
package com.tencent.av.sdk;

public class AVError {
	public static final int AV_OK = 0;
	public static final int AV_ERR_FAILED = 1;
	public static final int AV_ERR_HAS_IN_THE_STATE = 1003;
	public static final int AV_ERR_INVALID_ARGUMENT = 1004;
	public static final int AV_ERR_CONTEXT_NOT_STARTED = 1101;
	public static final int AV_ERR_ROOM_NOT_EXIST = 1201;
}
