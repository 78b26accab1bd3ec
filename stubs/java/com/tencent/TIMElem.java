/*
 * Stands in for the Tencent IM SDK (TIM): one element of a message. Image, sound and file
 * elements of received messages arrive as plain TIMElem objects of that type.
 */
package com.tencent;

public class TIMElem {
	TIMElemType type;

	TIMElem(TIMElemType type) {
		this.type = type;
	}

	public TIMElemType getType() {
		return type;
	}
}
