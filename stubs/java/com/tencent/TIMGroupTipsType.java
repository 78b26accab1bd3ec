/*
 * Stands in for the Tencent IM SDK (TIM): what a group tips element reports.
 */
package com.tencent;

public enum TIMGroupTipsType {
	Join, Quit
}
