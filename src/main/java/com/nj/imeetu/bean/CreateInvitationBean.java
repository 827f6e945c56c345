/*
 * Filled by ConfirmOrderActivity after payment and read by CreateInvitationApi. The API sends
 * activitiesId as "partyId" and both ids as numbers, and the other fields as strings.
 */
package com.nj.imeetu.bean;

/**
 * Request of an invitation of userId to a party. payType "1" pays on site, "0" online.
 */
public class CreateInvitationBean extends BaseBean{

	private int activitiesId;
	/**
	 * The invited user's id, taken from the UserBean extra in ConfirmOrderActivity.
	 */
	private int userId;
	private String type;
	private String payType;
	private String alipayType;
	/**
	 * The same value that went to Alipay as out_trade_no.
	 */
	private String alipayBusinessCode;
	public int getActivitiesId() {
		return activitiesId;
	}
	public void setActivitiesId(int activitiesId) {
		this.activitiesId = activitiesId;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getAlipayType() {
		return alipayType;
	}
	public void setAlipayType(String alipayType) {
		this.alipayType = alipayType;
	}
	public String getAlipayBusinessCode() {
		return alipayBusinessCode;
	}
	public void setAlipayBusinessCode(String alipayBusinessCode) {
		this.alipayBusinessCode = alipayBusinessCode;
	}
}
