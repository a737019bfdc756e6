/*
 * Base for the publish-form holders that follow: each subclass binds its own subset of the
 * inherited input fields in initWeight and fills them in setValue, while this class tags those
 * fields and exposes them. Fields that a subclass never binds stay null, which is why setTag
 * checks each one and why a getter here can return null. The HolderView methods overridden below
 * return null, so a subclass that does not override one gives back null rather than itself.
 */
package com.miritix.www.holderview;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miritix.www.tools.WieghtUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 发布内容的所有共有属性
 *
 */
public class FaBuHolder_View extends HolderView {
	/**
	 * Set by the constructor of every subclass shown; their setValue methods pass most text values
	 * through its decode2String before display.
	 */
	protected WieghtUtils wu;

	@Override
	public HolderView initWeight(View v) {
		return null;
	}

	@Override
	public HolderView setValue(JSONObject data) {
		return null;
	}

	@Override
	public HolderView setValueByMap(Map<String, Object> data) {
		return null;
	}

	@Override
	public HolderView setBackGroud(int drawableID) {
		return null;
	}

	@Override
	public HolderView setEnable(boolean b) {
		return null;
	}

	@Override
	public HolderView setFontColor(int colorID) {
		return null;
	}

	public void setListener() {

	}

	/**
	 * Tags each bound field with "title,Key". For example, title "Item1" gives the Price field the
	 * tag "Item1,Price". The Key parts match the JSON keys the subclasses read, except "Yongtu"
	 * against "yongtu". Call this after initWeight, because before that every field is null and
	 * nothing is tagged. FaBuJinShuDetailHolderView.setValue relies on the Yongtu tag already
	 * having this two-part form.
	 */
	public HolderView setTag(String title) {
		if (this.et_ResourceName != null)
			this.et_ResourceName.setTag(title + "," + "ResourceName");
		if (this.et_Material != null)
			this.et_Material.setTag(title + "," + "Material");
		if (this.et_Specification != null)
			this.et_Specification.setTag(title + "," + "Specification");
		if (this.et_Vd != null)
			this.et_Vd.setTag(title + "," + "Vd");
		if (this.et_Ad != null)
			this.et_Ad.setTag(title + "," + "Ad");
		if (this.et_Std != null)
			this.et_Std.setTag(title + "," + "Std");
		if (this.et_CSR != null)
			this.et_CSR.setTag(title + "," + "CSR");
		if (this.et_strength != null)
			this.et_strength.setTag(title + "," + "strength");
		if (this.et_xincengWeight != null)
			this.et_xincengWeight.setTag(title + "," + "xincengWeight");
		if (this.tv_Yongtu != null)
			this.tv_Yongtu.setTag(title + "," + "Yongtu");
		if (this.et_Factory != null)
			this.et_Factory.setTag(title + "," + "Factory");
		if (this.et_Price != null)
			this.et_Price.setTag(title + "," + "Price");
		if (this.et_Number != null)
			this.et_Number.setTag(title + "," + "Number");
		if (this.et_Fe != null)
			this.et_Fe.setTag(title + "," + "Fe");
		if (this.et_SiO2 != null)
			this.et_SiO2.setTag(title + "," + "SiO2");
		if (this.et_AL2O3 != null)
			this.et_AL2O3.setTag(title + "," + "AL2O3");
		if (this.et_P != null)
			this.et_P.setTag(title + "," + "P");
		if (this.et_S != null)
			this.et_S.setTag(title + "," + "S");
		if (this.et_H2O != null)
			this.et_H2O.setTag(title + "," + "H2O");
		if (this.et_ShipName != null)
			this.et_ShipName.setTag(title + "," + "ShipName");

		return this;
	}

	/**
	 * Each getter returns the bound widget, or null when the current subclass's initWeight never
	 * assigned that field.
	 */
	public EditText getResourceName() {
		return et_ResourceName;
	}

	public EditText getMaterial() {
		return et_Material;
	}

	public EditText getSpecification() {
		return et_Specification;
	}

	public EditText getVd() {
		return et_Vd;
	}

	public EditText getXincengWeight() {
		return et_xincengWeight;
	}

	public EditText getstrength() {
		return et_strength;
	}

	public EditText getCSR() {
		return et_CSR;
	}

	public EditText getStd() {
		return et_Std;
	}

	public EditText getAd() {
		return et_Ad;
	}

	public EditText getPrice() {
		return et_Price;
	}

	public EditText getFactory() {
		return et_Factory;
	}

	public EditText getNumber() {
		return et_Number;
	}

	public TextView getYongtu() {
		return tv_Yongtu;
	}

	public EditText getFe() {
		return et_Fe;
	}

	public EditText getSiO2() {
		return et_SiO2;
	}

	public EditText getAL2O3() {
		return et_AL2O3;
	}

	public EditText getP() {
		return et_P;
	}

	public EditText getS() {
		return et_S;
	}

	public EditText getH2O() {
		return et_H2O;
	}

	public EditText getShipName() {
		return et_ShipName;
	}

}
