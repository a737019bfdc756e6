/*
 * Contract for form helpers that move data between input views and maps or JSON. It covers setting
 * hints, values and editability, and reading entries from one view or from a list of views. It
 * also covers base64-encoding a map into a JSONObject and decoding one back. Implementations
 * declare the encoding and JSON exceptions instead of handling them.
 */
package com.miritix.www.factory;

import android.view.View;
import android.view.ViewGroup;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface ViewFactory {

	/**
	 * Direction flags, 0 for encode and 1 for decode; none of the methods declared here takes one
	 * as an argument.
	 */
	public static final int BASE_ENCODE = 0;
	public static final int BASE_DECODE = 1;

	/**
	 * 用于将view变为可编辑类型或者与真他类型
	 * 
	 * @param v
	 * @param flag
	 */
	public void setEditAble(View v, boolean flag);

	/**
	 * 设置默认提示
	 * 
	 * @param v
	 * @param data
	 */
	public void setViewHint(View v, Map<String, Object> data);

	/**
	 * 设置视图的值
	 * 
	 * @param v
	 * @param data
	 */
	public void setViewValue(View v, Map<String, Object> data);

	/**
	 * 获得视图录入的值
	 * 
	 * @param views
	 * @return
	 */
	public List<Map<String, Object>> getViewValue(List<View> views);

	/**
	 * 获得单一视图录入的值
	 * 
	 * 
	 * @param v
	 * @return
	 */
	public Map<String, Object> getSingleViewValue(View v);

	/**
	 * 递归过滤null
	 * 
	 * @param viewgroup
	 * @return
	 */
	public String filterNull(ViewGroup viewgroup);


	/**
	 * 将视图列表转换为JSONArray
	 * 
	 * @param views
	 * @param flag
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public JSONArray Views2JsonArrs(List<View> views, Boolean flag)
    			throws UnsupportedEncodingException, JSONException;

	/**
	 * base64编码
	 * 
	 * @param insertMap
	 * @return
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public JSONObject enCodeBase64(Map<String, Object> insertMap)
			throws JSONException, UnsupportedEncodingException;

	/**
	 * base64解码
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public Map<String, Object> deCodeBase64(JSONObject json)
			throws JSONException, UnsupportedEncodingException;

	
	public void setViewBg(int layoutID);
	

}
