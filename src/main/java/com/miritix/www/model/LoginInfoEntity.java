/*
 * Adds a phone field to User, plus setters for the inherited name and password; getUserName and
 * the inherited getUsername return the same field.
 */
package com.miritix.www.model;

/**
 * The login that LoginActivity remembers, saved under "info_login".
 */
public class LoginInfoEntity extends User {
	/**
	 * A fixed serial version lets saved instances still deserialize as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String phone;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPsd() {
		return psd;
	}

	public void setPsd(String psd) {
		this.psd = psd;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
