/*
 * Stands in for the Tencent IM SDK (TIM): the kind of a message element.
 */
package com.tencent;

public enum TIMElemType {
	Text, Image, Sound, File, Custom, GroupTips
}
