package com.nj.imeetu.bean;

/**
 * Reply of a password reset request: the code the server e-mailed.
 */
public class ForgetPasswordResultBean extends BaseBean{

	private String verifyCode;
	public String getVerifyCode() {
		return verifyCode;
	}
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
}
