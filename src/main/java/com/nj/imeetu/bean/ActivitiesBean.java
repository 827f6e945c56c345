/*
 * Plain holder of one party; it is Serializable so it can travel in intent extras.
 * ConfirmOrderActivity reads it under "ActivitiesBean" and passes it on to the success screens.
 * Its prices are chosen by gender in ConfirmOrderActivity.priceOf, where gender 0 takes malePrice
 * and any other value femalePrice.
 */
package com.nj.imeetu.bean;

import java.io.Serializable;

/**
 * One party of the activities list. Times are in milliseconds; a price of 0 means free.
 */
public class ActivitiesBean extends BaseBean implements Serializable{

	/**
	 * This must stay unchanged so that serialized copies can still be read back into this class.
	 */
	private static final long serialVersionUID = -3140943473400112088L;
	/**
	 * Goes to the server as "partyId" in both the enrollment and invitation requests.
	 */
	private int activitiesId;
	private String imageId;
	private String name;
	private long startTime;
	private long endTime;
	private String address;
	/**
	 * Both prices are doubles; ConfirmOrderActivity formats them with the x_yuan string and adds
	 * them in getTotal when one person pays for both.
	 */
	private double malePrice;
	private double femalePrice;
	private String priceDesc;
	private int participatedNumber;
	private int interestedNumber;
	/**
	 * Default false until set.
	 */
	private boolean expired;
	public int getActivitiesId() {
		return activitiesId;
	}
	public void setActivitiesId(int activitiesId) {
		this.activitiesId = activitiesId;
	}
	public String getImageId() {
		return imageId;
	}
	public void setImageId(String imageId) {
		this.imageId = imageId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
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
	public String getPriceDesc() {
		return priceDesc;
	}
	public void setPriceDesc(String priceDesc) {
		this.priceDesc = priceDesc;
	}
	public int getParticipatedNumber() {
		return participatedNumber;
	}
	public void setParticipatedNumber(int participatedNumber) {
		this.participatedNumber = participatedNumber;
	}
	public int getInterestedNumber() {
		return interestedNumber;
	}
	public void setInterestedNumber(int interestedNumber) {
		this.interestedNumber = interestedNumber;
	}
	public boolean isExpired() {
		return expired;
	}
	public void setExpired(boolean expired) {
		this.expired = expired;
	}
}
