/*
 * Stands in for the Tencent IM SDK (TIM): the kind of a conversation.
 */
package com.tencent;

public enum TIMConversationType {
	C2C, Group
}
