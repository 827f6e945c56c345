/*
 * Filled by a caller and read by ChangeInvitationApi, which sends id as a number and the other
 * fields as strings. status must hold an integer string, because the API parses it into the
 * response flag.
 */
package com.nj.imeetu.bean;

/**
 * Request of an answer to an invitation. status "1" accepts, "2" rejects.
 */
public class ChangeInvitationBean extends BaseBean{

	private int id;
	private String type;
	private String status;
	/**
	 * ConfirmOrderActivity sets "0" here for online payment, together with the Alipay business
	 * code and type "1" or "2".
	 */
	private String payType;
	private String alipayType;
	private String alipayBusinessCode;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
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
