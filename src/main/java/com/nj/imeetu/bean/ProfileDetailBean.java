/*
 * Holds one full profile as plain fields with getter and setter pairs, with no validation or
 * derived values. Coded choices (education, occupation, income, house, car, blood type, religion
 * and appearance) are stored as ints, while height and weight are strings. The list setters keep
 * the passed reference without copying, and the getters return that same reference. A caller that
 * edits a returned list therefore edits the bean's own list.
 */
package com.nj.imeetu.bean;

import java.util.List;

/**
 * The full profile (M11). The code lists (interest, diet, music, sport) and id lists start as null.
 */
public class ProfileDetailBean extends BaseBean{

	private String monologue;
	private String realName;
	/**
	 * Kept as a string, so leading zeros and a plus sign stay as received.
	 */
	private String mobileNumber;
	private String nickName;
	/**
	 * The age is stored as given; nothing here derives it from a birth date.
	 */
	private int age;
	private String constellation;
	/**
	 * Height and weight are strings here, unlike UserBean's int height, so moving a value between
	 * the two needs parsing, which fails on non-numeric text.
	 */
	private String height;
	private String weight;
	/**
	 * These coded fields start at 0 until set, so a 0 here can't be told apart from a value never
	 * received, unless 0 is not a valid code.
	 */
	private int education;
	private int occupation;
	private int income;
	private int houseSituation;
	private int carSituation;
	private String residence;
	/**
	 * Each code list is null until its setter runs; CollectionUtil.isNotEmpty treats null and
	 * empty alike, so use it before iterating.
	 */
	private List<Integer> interestList;
	private List<Integer> dietList;
	private List<Integer> musicList;
	private List<Integer> sportList;
	private int bloodType;
	private String graduated;
	private String homeTown;
	private int religion;
	private int appearance;
	private boolean attention;
	/**
	 * Photo and activity ids are strings, not ints, so compare them with equals.
	 */
	private List<String> photoIdList;
	private List<String> invitedActivitiesIdList;
	/**
	 * Both values start at 0 and are stored as given; no range is enforced here.
	 */
	private int fateValue;
	private int trustValue;
	public String getMonologue() {
		return monologue;
	}
	public void setMonologue(String monologue) {
		this.monologue = monologue;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getMobileNumber() {
		return mobileNumber;
	}
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public String getConstellation() {
		return constellation;
	}
	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public int getEducation() {
		return education;
	}
	public void setEducation(int education) {
		this.education = education;
	}
	public int getOccupation() {
		return occupation;
	}
	public void setOccupation(int occupation) {
		this.occupation = occupation;
	}
	public int getIncome() {
		return income;
	}
	public void setIncome(int income) {
		this.income = income;
	}
	public int getHouseSituation() {
		return houseSituation;
	}
	public void setHouseSituation(int houseSituation) {
		this.houseSituation = houseSituation;
	}
	public int getCarSituation() {
		return carSituation;
	}
	public void setCarSituation(int carSituation) {
		this.carSituation = carSituation;
	}
	public String getResidence() {
		return residence;
	}
	public void setResidence(String residence) {
		this.residence = residence;
	}
	public List<Integer> getInterestList() {
		return interestList;
	}
	public void setInterestList(List<Integer> interestList) {
		this.interestList = interestList;
	}
	public List<Integer> getDietList() {
		return dietList;
	}
	public void setDietList(List<Integer> dietList) {
		this.dietList = dietList;
	}
	public List<Integer> getMusicList() {
		return musicList;
	}
	public void setMusicList(List<Integer> musicList) {
		this.musicList = musicList;
	}
	public List<Integer> getSportList() {
		return sportList;
	}
	public void setSportList(List<Integer> sportList) {
		this.sportList = sportList;
	}
	public int getBloodType() {
		return bloodType;
	}
	public void setBloodType(int bloodType) {
		this.bloodType = bloodType;
	}
	public String getGraduated() {
		return graduated;
	}
	public void setGraduated(String graduated) {
		this.graduated = graduated;
	}
	public String getHomeTown() {
		return homeTown;
	}
	public void setHomeTown(String homeTown) {
		this.homeTown = homeTown;
	}
	public int getReligion() {
		return religion;
	}
	public void setReligion(int religion) {
		this.religion = religion;
	}
	public int getAppearance() {
		return appearance;
	}
	public void setAppearance(int appearance) {
		this.appearance = appearance;
	}
	public boolean isAttention() {
		return attention;
	}
	public void setAttention(boolean attention) {
		this.attention = attention;
	}
	public List<String> getPhotoIdList() {
		return photoIdList;
	}
	public void setPhotoIdList(List<String> photoIdList) {
		this.photoIdList = photoIdList;
	}
	public List<String> getInvitedActivitiesIdList() {
		return invitedActivitiesIdList;
	}
	public void setInvitedActivitiesIdList(List<String> invitedActivitiesIdList) {
		this.invitedActivitiesIdList = invitedActivitiesIdList;
	}
	public int getFateValue() {
		return fateValue;
	}
	public void setFateValue(int fateValue) {
		this.fateValue = fateValue;
	}
	public int getTrustValue() {
		return trustValue;
	}
	public void setTrustValue(int trustValue) {
		this.trustValue = trustValue;
	}
}
