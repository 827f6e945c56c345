/*
 * Holds the mate conditions as they arrive: some fields are free strings, others are int codes
 * whose meaning is fixed elsewhere.
 */
package com.nj.imeetu.bean;

/**
 * The mate conditions (M22); age, height, weight, income and residence are kept as the strings the server sends.
 */
public class ChoiceMateConditionBean extends BaseBean{

	/**
	 * The string fields are null until set.
	 */
	private String age;
	private String height;
	private String weight;
	/**
	 * The int codes default to 0, so an unset field looks the same as code 0.
	 */
	private int education;
	private int occupation;
	private String income;
	private int houseSituation;
	private int carSituation;
	private String description;
	private String residence;
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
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
	public String getIncome() {
		return income;
	}
	public void setIncome(String income) {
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
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getResidence() {
		return residence;
	}
	public void setResidence(String residence) {
		this.residence = residence;
	}
}
