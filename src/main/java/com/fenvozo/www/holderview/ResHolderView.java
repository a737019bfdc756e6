/*
 * Binds one row of a resource listing: company short name, variety, material, spec, quantity,
 * minimum price, origin and creation date. A single shared instance is created lazily and keeps
 * the first WieghtUtils passed in. initWeight must attach the widgets of the current row view
 * before setValue or setFontColor touch them.
 */
package com.fenvozo.www.holderview;

import android.view.View;

import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResHolderView extends BaseHolderView {

	private WieghtUtils wu;
	private static ResHolderView rhv;

	private ResHolderView(WieghtUtils wu){
		this.wu=wu;
	}
	public static ResHolderView getInstance(WieghtUtils wu){
		if(rhv==null)
		rhv=new ResHolderView(wu);
		return rhv;
	}

	@Override
	public BaseHolderView setValue(JSONObject json) {
		try {
			// The name-like fields are decoded through wu.decode2String, while quantity, price and
			// date are shown as raw JSON strings. If any key is missing, the catch leaves every
			// later widget unchanged.
			com_name.setText(wu.decode2String(json.getString("ComNameShort")));
			pinming.setText(wu.decode2String(json.getString("VarietyName")));
			caizhi.setText(wu.decode2String(json.getString("MaterialCode")));
			guige.setText(wu.decode2String(json.getString("SpecCode")));
			res_shuliang.setText(json.getString("QuantitySales"));
			jiage.setText(json.getString("SalesMinPrice"));
			changjia.setText(wu.decode2String(json.getString("OriginCode")));
			shijian.setText(json.getString("CreateDate"));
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
		// colorID is a resource name, not an id, so it is resolved through wu.getColorID. Each
		// widget repeats that lookup.
		com_name.setTextColor(wu.getColorID(colorID));
		pinming.setTextColor(wu.getColorID(colorID));
		caizhi.setTextColor(wu.getColorID(colorID));
		guige.setTextColor(wu.getColorID(colorID));
		res_shuliang.setTextColor(wu.getColorID(colorID));
		jiage.setTextColor(wu.getColorID(colorID));
		changjia.setTextColor(wu.getColorID(colorID));
		shijian.setTextColor(wu.getColorID(colorID));
		return this;
	}

	@Override
	public BaseHolderView initWeight(View view) {
		com_name  = wu.getTextView(view, "com_name");
		pinming = wu.getTextView(view, "pinming");
		caizhi = wu.getTextView(view, "caizhi");
		guige = wu.getTextView(view, "guige");
		// res_shuliang is bound to the view named "shuliang", not to one with its own field name.
		res_shuliang = wu.getTextView(view, "shuliang");
		jiage = wu.getTextView(view, "jiage");
		changjia = wu.getTextView(view, "changjia");
		shijian = wu.getTextView(view, "shijian");
		return this;
	}

}
