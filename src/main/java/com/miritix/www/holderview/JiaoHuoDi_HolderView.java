/*
 * Binds and fills a row made of WareName, Province, City and isDefault through one shared
 * instance. initWeight looks up three text views and a check box by name through wu, and setValue
 * fills them from a JSON record, so initWeight must run first.
 */
package com.miritix.www.holderview;

import android.view.View;
import android.widget.RadioButton;

import com.miritix.www.model.Constant;
import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JiaoHuoDi_HolderView extends BaseHolderView {
	private WieghtUtils wu;
	private static JiaoHuoDi_HolderView rhv;
	private RadioButton radioButton;

	private JiaoHuoDi_HolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	// 单例模式
	public static JiaoHuoDi_HolderView getInstance(WieghtUtils wu) {
		if (null == rhv) {
			rhv = new JiaoHuoDi_HolderView(wu);
		}
		return rhv;
	}

	@Override
	public BaseHolderView initWeight(View v) {
		WarehouseName = wu.getTextView(v, "WareName");
		Province = wu.getTextView(v, "Province");
		City = wu.getTextView(v, "City");
		isDefault = wu.getCheckBox(v, "isDefault");
		return this;
	}

	@Override
	public BaseHolderView setValue(JSONObject data) {
		try {
			WarehouseName.setText(wu.decode2String(data.getString("WareName")));
			// Province is passed in raw as the key into Constant.province_map, so the visible text
			// is the mapped entry, not the JSON value.
			Province.setText(Constant.province_map.get(data.getString("Province")));
			City.setText(wu.decode2String(data.getString("City")));
			// The box is checked only when isDefault reads as exactly 1; 0 or any other number
			// clears it. A value that getInt cannot read throws JSONException and leaves the box
			// unchanged.
			isDefault.setChecked(data.getInt("isDefault") == 1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public BaseHolderView setValueByMap(Map<String, Object> data) {
		return null;
	}

	/**
	 * These style setters take String ids, change nothing, and return this so that chains
	 * continue.
	 */
	@Override
	public BaseHolderView setBackGroud(String drawableID) {
		return this;
	}

	@Override
	public BaseHolderView setEnable(boolean b) {
		return this;
	}

	@Override
	public BaseHolderView setFontColor(String colorID) {
		return this;
	}

	public RadioButton getRB() {
		return this.radioButton;
	}

}
