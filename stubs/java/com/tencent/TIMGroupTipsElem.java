/*
 * Stands in for the Tencent IM SDK (TIM): a group tips element (someone joined or left).
 */
package com.tencent;

public class TIMGroupTipsElem extends TIMElem {
	TIMGroupTipsType tipsType = TIMGroupTipsType.Join;
	String groupName = "";

	TIMGroupTipsElem() {
		super(TIMElemType.GroupTips);
	}

	public TIMGroupTipsType getTipsType() {
		return tipsType;
	}

	public String getGroupName() {
		return groupName;
	}
}
