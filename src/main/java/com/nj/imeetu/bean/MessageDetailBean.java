/*
 * Carries one letter's fields through plain accessors with no validation. status, photo,
 * hasInvitation and type have setters but no getter here, so code outside the class can write them
 * but cannot read them back.
 */
package com.nj.imeetu.bean;

/**
 * One private letter of a conversation. id -1 marks a letter written here and not yet sent; source 1 is the other party.
 */
public class MessageDetailBean extends BaseBean{

	/**
	 * A new bean holds 0 here, so the unsent mark -1 is only present once setId(-1) is called.
	 */
	private int id;
	private long createTime;
	private int fromUserId;
	private String content;
	private String status;
	private String photo;
	private boolean hasInvitation;
	private int type;
	/**
	 * Starts false, the Java default, so a bean reads as not sent until setSendSuccessFully(true)
	 * runs.
	 */
	private boolean sendSuccessFully;
	private int source;
	private String gender;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public int getFromUserId() {
		return fromUserId;
	}
	public void setFromUserId(int fromUserId) {
		this.fromUserId = fromUserId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public void setHasInvitation(boolean hasInvitation) {
		this.hasInvitation = hasInvitation;
	}
	public void setType(int type) {
		this.type = type;
	}
	public boolean isSendSuccessFully() {
		return sendSuccessFully;
	}
	public void setSendSuccessFully(boolean sendSuccessFully) {
		this.sendSuccessFully = sendSuccessFully;
	}
	public int getSource() {
		return source;
	}
	public void setSource(int source) {
		this.source = source;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
}
