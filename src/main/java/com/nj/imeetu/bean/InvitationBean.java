/*
 * Plain holder of one invitation, Serializable so it can travel in intent extras under
 * "InvitationBean". ConfirmOrderActivity reads only getId from it: when one is present, it answers
 * that invitation instead of creating one or enrolling.
 */
package com.nj.imeetu.bean;

import java.io.Serializable;

/**
 * One invitation. status: 0 no answer yet, 1 accepted, 2 refused, any other value expired.
 */
public class InvitationBean extends BaseBean implements Serializable{

	/**
	 * This must stay unchanged so that serialized copies can still be read back into this class.
	 */
	private static final long serialVersionUID = 1232147064678614375L;
	/**
	 * Sent back as "id" in ChangeInvitationApi when the invitation is answered.
	 */
	private int id;
	private String address;
	private long beginDate;
	private long endDate;
	private String nickname;
	private String activityName;
	/**
	 * Held as an int here, while ChangeInvitationBean sends its status as a string.
	 */
	private int status;
	private String photo;
	private String activityPhoto;
	/**
	 * Kept separate from the party's own ActivitiesBean prices and set from the invitation data.
	 */
	private double malePrice;
	private double femalePrice;
	/**
	 * An int here, whereas the request beans carry payType as a string such as "0" or "1".
	 */
	private int payType;
	private int partyId;
	private int uid;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public long getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(long beginDate) {
		this.beginDate = beginDate;
	}
	public long getEndDate() {
		return endDate;
	}
	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getActivityPhoto() {
		return activityPhoto;
	}
	public void setActivityPhoto(String activityPhoto) {
		this.activityPhoto = activityPhoto;
	}
	public double getMalePrice() {
		return malePrice;
	}
	public void setMalePrice(double malePrice) {
		this.malePrice = malePrice;
	}
	public double getFemalePrice() {
		return femalePrice;
	}
	public void setFemalePrice(double femalePrice) {
		this.femalePrice = femalePrice;
	}
	public int getPayType() {
		return payType;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public int getPartyId() {
		return partyId;
	}
	public void setPartyId(int partyId) {
		this.partyId = partyId;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
}
