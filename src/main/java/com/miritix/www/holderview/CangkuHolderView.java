/*
 * Holds the single shared holder for a warehouse row, showing the warehouse name, city and address
 * from a JSON object. getInstance keeps the WieghtUtils passed on its first call. initWeight binds
 * the three text views from whatever view it is given, so each new row view must be bound before
 * setValue fills it.
 */
package com.miritix.www.holderview;

import android.view.View;
import android.widget.RadioButton;

import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CangkuHolderView extends BaseHolderView {
	
	/**
	 * Only instance, created lazily by getInstance and never replaced.
	 */
	private static CangkuHolderView rhv=null;
	private RadioButton radioButton; 
	/**
	 * This private field hides the inherited wu, so the base class's wu stays unassigned here.
	 */
	private WieghtUtils wu;//工具
	/*(防止 实例化)*/
	private CangkuHolderView(WieghtUtils wu){
		this.wu=wu;
	}
    /*获取 一个实例化*/
	public static CangkuHolderView getInstance(WieghtUtils wu){
		// Later calls with a different WieghtUtils still get the first instance and its original
		// helper.
		if(rhv == null){
			rhv=new CangkuHolderView(wu);
		}
		return rhv;
	}
	
	@Override
	public BaseHolderView setValue(JSONObject map) {
		try {
			// Name, city and address are decoded before display. A missing key stops at that line,
			// so fields after it keep their previous text.
			WarehouseName.setText(wu.decode2String(map.getString(KEY_WRAENAME)));  //仓库名称
			City.setText(wu.decode2String(map.getString(KEY_CITY)));
			Address.setText(wu.decode2String(map.getString(KEY_ADDRESS)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return this;
	}
	
	@Override
	public BaseHolderView setValueByMap(Map<String, Object> map) {
		// Map input is not supported and returns null, which breaks a chained call.
		return null;
	}
	
	@Override
	public BaseHolderView setBackGroud(String drawableID) {
		return this;
	}
	
	@Override
	public BaseHolderView setEnable(boolean b) {
		return this ;
	}
	
	@Override
	public BaseHolderView setFontColor(String color) {
		return this;
	}

	@Override
	public BaseHolderView initWeight(View view) {
		// Looks up the views by the same names as the JSON keys, WareName, City and Address.
		WarehouseName = wu.getTextView(view, "WareName");
		City = wu.getTextView(view, "City");
		Address = wu.getTextView(view, "Address");
		return this;
	}
	
	public RadioButton getRB(){
		return radioButton;
	}

}
