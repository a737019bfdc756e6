/*
 * Default ViewFactory in which every interface method is empty: the getters and converters return
 * null and the setters do nothing, so a caller holding a plain Creator always gets null back. The
 * constructor stores the Context and a WieghtUtils instance in protected fields for subclasses to
 * use.
 */
package com.miritix.www.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.miritix.www.factory.ViewFactory;
import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组件工厂
 * 
 */
public class Creator implements ViewFactory {

	protected Context cxt;
	protected WieghtUtils wu;

	/**
	 * 构造函数
	 * 
	 * @param cxt
	 */
	public Creator(Context cxt) {
		// The given reference is stored without a null check.
		this.cxt = cxt;
		wu = WieghtUtils.getInstanceWieght();

	}

	/**
	 * Returns null rather than an empty list, so callers must check for null before iterating.
	 */
	@Override
	public List<Map<String, Object>> getViewValue(List<View> views) {

		return null;
	}

	@Override
	public void setViewValue(View view, Map<String, Object> value) {


	}

	@Override
	public Map<String, Object> getSingleViewValue(View childView) {
		return null;
	}

	/**
	 * Ignores views and isBase and never throws the declared exceptions.
	 */
	@Override
	public JSONArray Views2JsonArrs(List<View> views,Boolean isBase)
			throws UnsupportedEncodingException, JSONException {
		return null;
	}
	

	@Override
	public JSONObject enCodeBase64(Map<String, Object> map)
			throws JSONException, UnsupportedEncodingException {

		return null;
	}

	@Override
	public Map<String, Object> deCodeBase64(JSONObject jo)
			throws JSONException, UnsupportedEncodingException {
		return null;
	}

	@Override
	public void setEditAble(View view, boolean editAble) {
	}

	@Override
	public void setViewBg(int layoutID) {

	}

	@Override
	public void setViewHint(View view, Map<String, Object> value) {
		
		
	}

	@Override
	public String filterNull(ViewGroup view) {
		return null;
	}

}
