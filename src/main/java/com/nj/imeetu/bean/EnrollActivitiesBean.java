/*
 * Filled by ConfirmOrderActivity and read by EnrollActivitiesApi, which sends activitiesId under
 * "partyId" as a number and the other fields as strings.
 */
package com.nj.imeetu.bean;

/**
 * Request of an enrollment in a party. payType "1" pays on site, "0" online.
 */
public class EnrollActivitiesBean extends BaseBean{

	/**
	 * Defaults to 0 if never set, and 0 is then sent as the party id.
	 */
	private int activitiesId;
	private String type;
	private String payType;
	private String alipayType;
	private String alipayBusinessCode;
	public int getActivitiesId() {
		return activitiesId;
	}
	public void setActivitiesId(int activitiesId) {
		this.activitiesId = activitiesId;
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
