/*
 * Holds one activity's detail as a serializable bean. It carries the viewer's interested and
 * participated flags, the activity id and description, per-sex limits with interested and
 * participated counts, and three lists of photo strings. Every field is private and is read and
 * written only through its getter and setter pair, with no checks on the values.
 */
package com.nj.imeetu.bean;

import java.io.Serializable;
import java.util.List;

public class ActivitiesDetailBean extends BaseBean implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible class changes.
	 * Changing it makes older serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -3651419452704053688L;
	private boolean isInterested;
	private boolean isParticipated;
	private int activitiesId;
	/**
	 * description starts as "" rather than null, so getDescription returns a non-null value until
	 * setDescription(null) is called.
	 */
	private String description="";
	private int femaleLimit;
	private int femaleInterested;
	private int femaleParticipated;
	private int maleLimit;
	private int maleInterested;
	private int maleParticipated;
	/**
	 * The three lists start as null and are never created here, so their getters return null until
	 * a setter runs. The setters store the given list itself rather than a copy.
	 */
	private List<String> interestedPhotoList;
	private List<String> participatedPhotoList;
	private List<String> photoList;
	/**
	 * Boolean getters keep the is prefix while setters drop it, as in isInterested() and
	 * setInterested().
	 */
	public boolean isInterested() {
		return isInterested;
	}
	public void setInterested(boolean isInterested) {
		this.isInterested = isInterested;
	}
	public boolean isParticipated() {
		return isParticipated;
	}
	public void setParticipated(boolean isParticipated) {
		this.isParticipated = isParticipated;
	}
	public int getActivitiesId() {
		return activitiesId;
	}
	public void setActivitiesId(int activitiesId) {
		this.activitiesId = activitiesId;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getFemaleLimit() {
		return femaleLimit;
	}
	public void setFemaleLimit(int femaleLimit) {
		this.femaleLimit = femaleLimit;
	}
	public int getFemaleInterested() {
		return femaleInterested;
	}
	public void setFemaleInterested(int femaleInterested) {
		this.femaleInterested = femaleInterested;
	}
	public int getFemaleParticipated() {
		return femaleParticipated;
	}
	public void setFemaleParticipated(int femaleParticipated) {
		this.femaleParticipated = femaleParticipated;
	}
	public int getMaleLimit() {
		return maleLimit;
	}
	public void setMaleLimit(int maleLimit) {
		this.maleLimit = maleLimit;
	}
	public int getMaleInterested() {
		return maleInterested;
	}
	public void setMaleInterested(int maleInterested) {
		this.maleInterested = maleInterested;
	}
	public int getMaleParticipated() {
		return maleParticipated;
	}
	public void setMaleParticipated(int maleParticipated) {
		this.maleParticipated = maleParticipated;
	}
	public List<String> getInterestedPhotoList() {
		return interestedPhotoList;
	}
	public void setInterestedPhotoList(List<String> interestedPhotoList) {
		this.interestedPhotoList = interestedPhotoList;
	}
	public List<String> getParticipatedPhotoList() {
		return participatedPhotoList;
	}
	public void setParticipatedPhotoList(List<String> participatedPhotoList) {
		this.participatedPhotoList = participatedPhotoList;
	}
	public List<String> getPhotoList() {
		return photoList;
	}
	public void setPhotoList(List<String> photoList) {
		this.photoList = photoList;
	}
	
}
