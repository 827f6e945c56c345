package com.nj.imeetu.bean;

/**
 * The reply of one request as handed to RequestFinishListener.onFinish. responseCode is the HTTP
 * status, success and resultCode (the server's error code, "" when none) come from the reply body,
 * flag and object are set by each API.
 */
public class ResponseBean extends BaseBean {

	private int responseCode;
	private boolean success;
	private String resultCode = "";
	private int flag;
	private Object object;
	public int getResponseCode() {
		return responseCode;
	}
	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public Object getObject() {
		return object;
	}
	public void setObject(Object object) {
		this.object = object;
	}
}
