package com.nj.imeetu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Changing serialVersionUID makes copies serialized under the old value fail to deserialize.
 */
public class ProfileSummaryBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 7687382811715036869L;
	/**
	 * headerPhotoId and monologue start as "", and photoIdList starts as an empty list. A fresh
	 * bean never returns null from those getters, though the setters may still store null.
	 */
	private String headerPhotoId="";
	/**
	 * All counters start at 0 and both flags at false until set.
	 */
	private int sincerelyValue;
	private int privateLetters;
	private int fans;
	private int attentions;
	private List<String> photoIdList = new ArrayList<String>();
	private String monologue="";
	private int participatedActivities;
	private int interestActivites;
	private int systemMessage;
	private int fateValue;
	/**
	 * 是否提交过真实姓名
	 */
	private boolean hadRealName;
	private boolean hadMobile;
	
	/**
	 * @return the headerPhotoId
	 */
	public String getHeaderPhotoId() {
		return headerPhotoId;
	}

	/**
	 * @param headerPhotoId
	 *            the headerPhotoId to set
	 */
	public void setHeaderPhotoId(String headerPhotoId) {
		this.headerPhotoId = headerPhotoId;
	}

	public int getSincerelyValue() {
		return sincerelyValue;
	}

	public void setSincerelyValue(int sincerelyValue) {
		this.sincerelyValue = sincerelyValue;
	}

	public int getPrivateLetters() {
		return privateLetters;
	}

	public void setPrivateLetters(int privateLetters) {
		this.privateLetters = privateLetters;
	}

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public int getAttentions() {
		return attentions;
	}

	public void setAttentions(int attentions) {
		this.attentions = attentions;
	}

	/**
	 * Returns the stored list itself, not a copy, so edits through it change the bean.
	 */
	public List<String> getPhotoIdList() {
		return photoIdList;
	}

	/**
	 * Keeps the caller's list as is, so later changes to that list show through this bean.
	 */
	public void setPhotoIdList(List<String> photoIdList) {
		this.photoIdList = photoIdList;
	}

	/**
	 * @return the monologue
	 */
	public String getMonologue() {
		return monologue;
	}

	/**
	 * @param monologue
	 *            the monologue to set
	 */
	public void setMonologue(String monologue) {
		this.monologue = monologue;
	}

	/**
	 * @return the participatedActivities
	 */
	public int getParticipatedActivities() {
		return participatedActivities;
	}

	/**
	 * @param participatedActivities
	 *            the participatedActivities to set
	 */
	public void setParticipatedActivities(int participatedActivities) {
		this.participatedActivities = participatedActivities;
	}

	/**
	 * @return the interestActivites
	 */
	public int getInterestActivites() {
		return interestActivites;
	}

	/**
	 * @param interestActivites
	 *            the interestActivites to set
	 */
	public void setInterestActivites(int interestActivites) {
		this.interestActivites = interestActivites;
	}

	/**
	 * @return the systemMessage
	 */
	public int getSystemMessage() {
		return systemMessage;
	}

	/**
	 * @param systemMessage
	 *            the systemMessage to set
	 */
	public void setSystemMessage(int systemMessage) {
		this.systemMessage = systemMessage;
	}

	/**
	 * @return the fateValue
	 */
	public int getFateValue() {
		return fateValue;
	}

	/**
	 * @param fateValue
	 *            the fateValue to set
	 */
	public void setFateValue(int fateValue) {
		this.fateValue = fateValue;
	}

	/**
	 * @return the hadRealName
	 */
	public boolean isHadRealName() {
		return hadRealName;
	}

	/**
	 * @param hadRealName
	 *            the hadRealName to set
	 */
	public void setHadRealName(boolean hadRealName) {
		this.hadRealName = hadRealName;
	}

	public boolean isHadMobile() {
		return hadMobile;
	}

	public void setHadMobile(boolean hadMobile) {
		this.hadMobile = hadMobile;
	}
	
}
