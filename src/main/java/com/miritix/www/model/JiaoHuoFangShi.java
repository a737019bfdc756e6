/*
 * Plain data holder for delivery details: method, address, city, warehouse and a wid, each a
 * String with a getter and a setter.
 */
package com.miritix.www.model;

public class JiaoHuoFangShi {
	private String jiaohuofangshi;// 交货方式
	private String jiaohuodizhi;
	private String jiaohuochengshi;
	private String jiaohuocangku;

	public String getJiaohuocangku() {
		return jiaohuocangku;
	}

	public void setJiaohuocangku(String jiaohuocangku) {
		this.jiaohuocangku = jiaohuocangku;
	}

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	private String wid;

	/**
	 * Sets only method, address and city, through their setters; warehouse and wid stay null until
	 * they are set.
	 */
	public JiaoHuoFangShi(String jiaohuofangshi, String jiaohuodizhi,String jiaohuochengshi) {

		setJiaohuochengshi(jiaohuochengshi);
		setJiaohuodizhi(jiaohuodizhi);
		setJiaohuofangshi(jiaohuofangshi);
	}

	/**
	 * Leaves every field null.
	 */
	public JiaoHuoFangShi() {

	}

	public String getJiaohuofangshi() {
		return jiaohuofangshi;
	}

	public void setJiaohuofangshi(String jiaohuofangshi) {
		this.jiaohuofangshi = jiaohuofangshi;
	}

	public String getJiaohuodizhi() {
		return jiaohuodizhi;
	}

	public void setJiaohuodizhi(String jiaohuodizhi) {
		this.jiaohuodizhi = jiaohuodizhi;
	}

	public String getJiaohuochengshi() {
		return jiaohuochengshi;
	}

	public void setJiaohuochengshi(String jiaohuochengshi) {
		this.jiaohuochengshi = jiaohuochengshi;
	}

}
