/*
 * Serializable record that pairs a UserInfo with a GUID string, a save date and an out-of-date
 * flag. UserInfo and Date are also Serializable, so the whole object can be written with Java
 * serialization.
 */
package com.miritix.www.model;

import java.io.Serializable;
import java.util.Date;

public class PermanentSavedObject implements Serializable {

	/**
	 * Fixed at 1, so saved copies still load after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	private UserInfo userInfo;
	private String GUID;
	private Date saveDate;
	private boolean outOfDate;

	public PermanentSavedObject(UserInfo userInfo, String GUID, Date saveDate, boolean outOfDate) {
		this.userInfo = userInfo;
		this.GUID = GUID;
		this.saveDate = saveDate;
		setOutOfDate(outOfDate);
	}

	/**
	 * Accessor pair for the userInfo field under the name user; toString also labels it user.
	 */
	public UserInfo getUser() {
		return userInfo;
	}

	public void setUser(UserInfo user) {
		this.userInfo = user;
	}

	public String getGUID() {
		return GUID;
	}

	public void setGUID(String gUID) {
		GUID = gUID;
	}

	public Date getSaveDate() {
		return saveDate;
	}

	public void setSaveDate(Date saveDate) {
		this.saveDate = saveDate;
	}

	public boolean getOutOfDate() {
		return outOfDate;
	}

	public void setOutOfDate(boolean outOfDate) {
		this.outOfDate = outOfDate;
	}

	@Override
	public String toString() {
		return "PermanentSavedObject [user=" + userInfo + ", GUID=" + GUID + ", saveDate=" + saveDate + ", outOfDate=" + outOfDate + "]";
	}

}
