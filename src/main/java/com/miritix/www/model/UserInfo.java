/*
 * Serializable account record whose sixteen fields are all Strings, most with a getter and a
 * setter. It also holds the constant codes for the string flags isMain, isHshj, isHshjMember and
 * fukuanxingshi. The flags are stored as text, so any check against these constants needs String
 * equality, not a numeric comparison. Which fields are filled depends on the constructor used; the
 * rest are set one at a time through their setters.
 */
package com.miritix.www.model;

import java.io.Serializable;

public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String uid;
	private String userName;
	private String trueName;
	private String mid;
	private String comName;
	private String userLevel;
	private String mobileNumber;
	private String expireDate;
	private String adminName;
	private String adminPhone;
	private String adminMobile;
	private String isMain; // 0为从， 1为主
	private String isHshj; // 1：表示是，2：表示否
	private String fukuanxingshi;// 付款形式
	/**
	 * Takes the values ISHSHJMEMBER and NOHSHJMEMBER, 1 and -1.
	 */
	private String isHshjMember;
	/**
	 * Written only through setHshjMid; the class has no getter for it, so toString is the only
	 * place it is read.
	 */
	private String HshjMid;
	/**
	 * Codes for isMain.
	 */
	public static final String ISMAIN = "1";
	public static final String NOTMAIN = "0";
	/**
	 * Codes for isHshj; here the negative code is 2, not 0.
	 */
	public static final String ISHSHJ = "1";
	public static final String NOHSHJ = "2";
	/**
	 * Codes for isHshjMember; here the negative code is -1, unlike the codes for isMain and
	 * isHshj.
	 */
	public static final String ISHSHJMEMBER = "1";
	public static final String NOHSHJMEMBER = "-1";
	
	/**
	 * The two codes for fukuanxingshi, 1 and 2.
	 */
	public static final String FKXS_XKHH = "1";
	public static final String FKXS_XHHK = "2";
	
	public String getFukuanxingshi() {
		return fukuanxingshi;
	}

	public void setFukuanxingshi(String fukuanxingshi) {
		this.fukuanxingshi = fukuanxingshi;
	}

	/**
	 * Fills twelve fields. isHshj, fukuanxingshi, isHshjMember and HshjMid are not parameters, so
	 * they stay null until their setters run. The three admin fields go through their setters,
	 * which only assign, so the result is the same as assigning them directly.
	 */
	public UserInfo(String uid, String userName, String trueName, String mid, String comName, String userLevel, String mobileNumber, String expireDate,
			String adminName, String adminPhone, String adminMobile, String isMain) {
		this.uid = uid;
		this.userName = userName;
		this.trueName = trueName;
		this.mid = mid;
		this.comName = comName;
		this.userLevel = userLevel;
		this.mobileNumber = mobileNumber;
		this.expireDate = expireDate;
		this.isMain = isMain;
		setAdminName(adminName);
		setAdminMobile(adminMobile);
		setAdminPhone(adminPhone);
	}

	/**
	 * Leaves every field null, so the record is filled only through its setters.
	 */
	public UserInfo() {

	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getAdminPhone() {
		return adminPhone;
	}

	public void setAdminPhone(String adminPhone) {
		this.adminPhone = adminPhone;
	}

	public String getAdminMobile() {
		return adminMobile;
	}

	public void setAdminMobile(String adminMobile) {
		this.adminMobile = adminMobile;
	}

	public String getAdminName() {
		return adminName;
	}

	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}

	public String getIsMain() {
		return isMain;
	}

	public void setIsMain(String isMain) {
		this.isMain = isMain;
	}

	public String getIsHshj() {
		return isHshj;
	}

	public void setIsHshj(String isHshj) {
		this.isHshj = isHshj;
	}

	public String getIsHshjMember() {
		return isHshjMember;
	}

	public void setIsHshjMember(String isHshjMember) {
		this.isHshjMember = isHshjMember;
	}

	public void setHshjMid(String hshjMid) {
		HshjMid = hshjMid;
	}

	/**
	 * Prints all sixteen fields under the label User; a null field prints as null.
	 */
	@Override
	public String toString() {
		return "User [uid=" + uid + ", userName=" + userName + ", trueName=" + trueName + ", mid=" + mid + ", comName=" + comName + ", userLevel="
				+ userLevel + ", mobileNumber=" + mobileNumber + ", expireDate=" + expireDate + ", adminName=" + adminName + ", adminPhone=" + adminPhone
				+ ", adminMobile=" + adminMobile + ", isMain=" + isMain + ", isHshj=" + isHshj + ", fukuxingshi=" + fukuanxingshi + ", isHshjMember="
				+ isHshjMember + ", HshjMid=" + HshjMid + "]";
	}

}
