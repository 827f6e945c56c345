package com.nj.imeetu.bean;

import java.io.Serializable;

/**
 * Three counters, each 0 until set. Changing serialVersionUID makes copies serialized under the
 * old value fail to deserialize.
 */
public class HeartBeatBean extends BaseBean implements Serializable{

	private static final long serialVersionUID = -1090320396624666226L;
	private int systemMessage;
	private int privateLetter;
	private int invitation;
	/**
	 * @return the systemMessage
	 */
	public int getSystemMessage() {
		return systemMessage;
	}
	/**
	 * @param systemMessage the systemMessage to set
	 */
	public void setSystemMessage(int systemMessage) {
		this.systemMessage = systemMessage;
	}
	/**
	 * @return the privateLetter
	 */
	public int getPrivateLetter() {
		return privateLetter;
	}
	/**
	 * @param privateLetter the privateLetter to set
	 */
	public void setPrivateLetter(int privateLetter) {
		this.privateLetter = privateLetter;
	}
	/**
	 * @return the invitation
	 */
	public int getInvitation() {
		return invitation;
	}
	/**
	 * @param invitation the invitation to set
	 */
	public void setInvitation(int invitation) {
		this.invitation = invitation;
	}

}
