/*
 * Holds the fields of a login reply through plain getter and setter pairs, with no checks or
 * derived values.
 */
package com.nj.imeetu.bean;

/**
 * Reply of a login; isFirst "1" marks the first login.
 */
public class LoginResultBean extends BaseBean{

	private String uuid;
	private int gender;
	private int uid;
	/**
	 * This is a String, so test it with "1".equals(isFirst); that form is false on null, while ==
	 * would compare identity.
	 */
	private String isFirst;
	private String nickName;
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getIsFirst() {
		return isFirst;
	}
	public void setIsFirst(String isFirst) {
		this.isFirst = isFirst;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
