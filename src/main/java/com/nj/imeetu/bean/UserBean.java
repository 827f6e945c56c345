/*
 * Holds one other user's list fields through plain accessors with no checks. location and
 * monologue have setters but no getter here, so nothing outside the class can read them back.
 * BaseBean's fields are serialized only if BaseBean itself is Serializable.
 */
package com.nj.imeetu.bean;

import java.io.Serializable;

/**
 * Another user as the lists show it. Numbers start at 0, strings and the flag at null/false.
 */
public class UserBean extends BaseBean implements Serializable{

	/**
	 * Keep this value when fields change compatibly, because a different value makes users
	 * serialized earlier fail to read.
	 */
	private static final long serialVersionUID = 2028566040069823067L;
	private int id;
	private int age;
	private int fateValue;
	/**
	 * Gender is an int here, as in the login and register replies, but a String in
	 * MessageDetailBean.
	 */
	private int gender;
	/**
	 * Height is an int here but a string in ProfileDetailBean.
	 */
	private int height;
	private int income;
	private int trustValue;
	private int occupation;
	private String constellation;
	private String location;
	private String nickname;
	private String monologue;
	/**
	 * Starts at 0 and is only stored; nothing here counts letters.
	 */
	private int privateLetterNumber;
	private boolean participated;
	private String photo;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public int getFateValue() {
		return fateValue;
	}
	public void setFateValue(int fateValue) {
		this.fateValue = fateValue;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getIncome() {
		return income;
	}
	public void setIncome(int income) {
		this.income = income;
	}
	public int getTrustValue() {
		return trustValue;
	}
	public void setTrustValue(int trustValue) {
		this.trustValue = trustValue;
	}
	public int getOccupation() {
		return occupation;
	}
	public void setOccupation(int occupation) {
		this.occupation = occupation;
	}
	public String getConstellation() {
		return constellation;
	}
	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setMonologue(String monologue) {
		this.monologue = monologue;
	}
	public int getPrivateLetterNumber() {
		return privateLetterNumber;
	}
	public void setPrivateLetterNumber(int privateLetterNumber) {
		this.privateLetterNumber = privateLetterNumber;
	}
	public boolean isParticipated() {
		return participated;
	}
	public void setParticipated(boolean participated) {
		this.participated = participated;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
