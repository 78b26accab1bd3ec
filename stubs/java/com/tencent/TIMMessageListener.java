/*
 * Stands in for the Tencent IM SDK (TIM): told of messages that arrive for the logged-in user
 * (TIMManager.addMessageListener), on the main thread. The list holds TIMMessage objects.
 */
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
	boolean onNewMessages(List msgs);
}
