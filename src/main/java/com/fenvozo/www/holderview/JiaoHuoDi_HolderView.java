/*
 * Binds a delivery-location row: warehouse name, province, city and a default flag. getInstance
 * builds one shared instance on the first call and keeps that call's WieghtUtils, so later
 * arguments are ignored. initWeight must rebind the widgets for each row before setValue fills
 * them.
 */
package com.fenvozo.www.holderview;

import android.view.View;
import android.widget.RadioButton;

import com.miritix.www.model.Constant;
import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JiaoHuoDi_HolderView extends BaseHolderView{

	private WieghtUtils wu;
	private static JiaoHuoDi_HolderView rhv;
	private RadioButton radioButton;
	private JiaoHuoDi_HolderView(WieghtUtils wu){
		this.wu=wu;
	}
	/**
	 * Lazy singleton with no synchronization. The first wu passed in is the one kept.
	 */
	public static JiaoHuoDi_HolderView getInstance(WieghtUtils wu){
		if(rhv==null)
		rhv=new JiaoHuoDi_HolderView(wu);
		return rhv;
	}
	
	@Override
	public BaseHolderView setValue(JSONObject json) {
		try {
			// Text fields are passed through wu.decode2String. If a key is missing, the
			// JSONException skips the remaining lines, so later widgets keep the previous record's
			// text.
			WarehouseName.setText(wu.decode2String(json.getString("WareName")));
			// Province holds a code mapped through Constant.province_map. A code that is not in
			// the map gives a null lookup result.
			Province.setText(Constant.province_map.get(json.getString("Province")));
			City.setText(wu.decode2String(json.getString("City")));
			// The box is set on every bind, so a recycled view shows this record's default state.
			isDefault.setChecked(json.getInt("isDefault")==1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public BaseHolderView setValueByMap(Map<String, Object> map) {
		return null;
	}

	@Override
	public BaseHolderView setBackGroud(String drawableID) {
		return this;
	}

	@Override
	public BaseHolderView setEnable(boolean enable) {
		return this;
	}

	@Override
	public BaseHolderView setFontColor(String colorID) {
		return this;
	}

	@Override
	public BaseHolderView initWeight(View convertView) {
		// Widgets are found by resource name through wu rather than by R.id constants.
		WarehouseName=wu.getTextView(convertView, "WareName");
		Province=wu.getTextView(convertView, "Province");
		City=wu.getTextView(convertView, "City");
		isDefault=wu.getCheckBox(convertView, "isDefault");
		return this;
	}

	public RadioButton getRB() {
		return radioButton;
	}

}
