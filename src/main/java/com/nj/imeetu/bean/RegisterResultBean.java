/*
 * Holds the uuid, gender and uid of a registration reply: the same three fields as
 * LoginResultBean, without isFirst and nickName.
 */
package com.nj.imeetu.bean;

/**
 * Reply of a registration.
 */
public class RegisterResultBean extends BaseBean{

	private String uuid;
	private int gender;
	private int uid;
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
}
