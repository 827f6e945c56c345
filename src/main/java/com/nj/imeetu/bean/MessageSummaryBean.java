/*
 * Holds one list row through plain accessors with no checks. status, type and source have setters
 * but no getter here, so only this class can read them. It is Serializable, but BaseBean's fields
 * are written only if BaseBean is itself Serializable; otherwise its no-arg constructor runs on
 * read.
 */
package com.nj.imeetu.bean;

import java.io.Serializable;

/**
 * One row of the private letter or system message lists.
 */
public class MessageSummaryBean extends BaseBean implements Serializable{

	/**
	 * Keep this value when fields change compatibly, because a mismatch makes reading rows
	 * serialized earlier fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -2881240960942527831L;
	private int id;
	private long createTime;
	private int fromUserId;
	private String content;
	private String status;
	private String photo;
	private boolean hasInvitation;
	private int type;
	private String nickname;
	private int source;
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
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public boolean isHasInvitation() {
		return hasInvitation;
	}
	public void setHasInvitation(boolean hasInvitation) {
		this.hasInvitation = hasInvitation;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setSource(int source) {
		this.source = source;
	}
}
