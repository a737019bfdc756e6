/*
 * Binds one resource record, given as a JSON object, onto eight TextViews inherited from
 * BaseHolderView, using the WieghtUtils helper both to look views up by name and to decode text. A
 * caller gets the shared instance through getInstance, calls initWeight with an inflated row view,
 * then calls setValue and optionally setFontColor. The setters return this, so calls can be
 * chained. The instance is static, so each initWeight call repoints the same fields at a new row,
 * and values go to whichever view was bound last.
 */
package com.miritix.www.holderview;

import android.view.View;

import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResHolderView extends BaseHolderView {
	/**
	 * The single shared instance, created on the first getInstance call.
	 */
	private static ResHolderView rhv;
	private WieghtUtils wu;

	private ResHolderView(WieghtUtils wu) {
		super();
		this.wu = wu;
	}

	/**
	 * Later calls return the first instance and ignore the wu argument passed to them.
	 */
	public static ResHolderView getInstance(WieghtUtils wu) {
		return rhv == null ? rhv = new ResHolderView(wu) : rhv;
	}

	@SuppressWarnings("static-access")
	@Override
	public BaseHolderView setValue(JSONObject map) {
		// Name-like fields go through decode2String, while quantity, price and date are shown as
		// stored. A missing key makes getString throw JSONException, which is only printed, so
		// fields after the failing one keep their earlier text.
		try {
			com_name.setText(wu.decode2String(map.getString("ComNameShort")));
			pinming.setText(wu.decode2String(map.getString("VarietyName")));
			caizhi.setText(wu.decode2String(map.getString("MaterialCode")));
			guige.setText(wu.decode2String(map.getString("SpecCode")));
			res_shuliang.setText(map.getString("QuantitySales"));
			jiage.setText(map.getString("SalesMinPrice"));
			changjia.setText(wu.decode2String(map.getString("OriginCode")));
			shijian.setText(map.getString("CreateDate"));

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
	public BaseHolderView setEnable(boolean b) {
		return this;
	}

	@Override
	public BaseHolderView setFontColor(String colorID) {

		// colorID is a name, which wu.getColorID resolves once for every view.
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
		com_name = wu.getTextView(view, "com_name");
		pinming = wu.getTextView(view, "pinming");
		caizhi = wu.getTextView(view, "caizhi");
		guige = wu.getTextView(view, "guige");
		// The quantity field is bound to the view named "shuliang".
		res_shuliang = wu.getTextView(view, "shuliang");
		jiage = wu.getTextView(view, "jiage");
		changjia = wu.getTextView(view, "changjia");
		shijian = wu.getTextView(view, "shijian");
		return this;
	}

}
