/*
 * Maps receipt-settlement rows between view widgets, data maps and JSON. setViewValue fills a
 * row's name, quantity and price widgets from a data map and tags the row with its DetailId.
 * getSingleViewValue and getViewValue read those widgets and the tag back into maps, and
 * Views2JsonArrs turns those maps into a JSONArray. Every call first rebinds the shared holder to
 * the given view through init, and the branch init and setViewValue take depends on the app mode
 * read in the constructor. Keys in the static filter list skip the wu encode and decode steps.
 */
package com.miritix.www.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.tools.CommonUtils;
import com.miritix.www.tools.PropertiesUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DingDanWeiWanCheng_ShouHuo_JSCreator extends Creator {
	/**
	 * Shared by every instance and filled by the first constructor that finds it empty; keys
	 * listed here are copied as they are in both deCodeBase64 and enCodeBase64.
	 */
	private static ArrayList<String> filters = new ArrayList<String>();
	private List<Map<String, Object>> list = null;
	private Map<String, Object> map = null;
	private CommonUtils cu;
	/**
	 * Replaced on each init call, so it points at the widgets of the last view passed in.
	 */
	private ShouHuoJieSuanHolderView holder;
	/**
	 * App mode read from the Mode property; it selects the branch taken in both init and
	 * setViewValue.
	 */
	private String mAppMode ;
	private PropertiesUtils pu;

	public DingDanWeiWanCheng_ShouHuo_JSCreator(Context cxt) {
		super(cxt);
		if (filters.isEmpty()) {
			filters.add("DetailId");
			filters.add("ShuLiang");
			filters.add("Price");
		}
		pu=PropertiesUtils.newInstance(cxt);
		if(mAppMode==null){
			mAppMode=pu.getProperty("Mode");
		
		}
	}

	@Override
	public List<Map<String, Object>> getViewValue(List<View> lstViews) {
		// A fresh list per call, filled in view order, so entry i comes from lstViews.get(i).
		list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < lstViews.size(); i++) {
			View childView = lstViews.get(i);
			list.add(getSingleViewValue(childView));
		}
		Log.e(DingDanWeiWanCheng_ShouHuo_JSCreator.class.getSimpleName(),
				"当前保存的list值是:" + list.toString());
		return list;
	}

	@Override
	public void setViewValue(View showView, Map<String, Object> dbObject) {
		init(showView);
		// A mode other than these two writes no text, but the tag below is still set.
		if(mAppMode.equals(PropertiesUtils.APPMODE_GZJ)){
			setGzjViewValue(dbObject);
		}else if(mAppMode.equals(PropertiesUtils.APPMODE_HSHJ)){
			setHshjViewValue(dbObject);
		}
		
		// getSingleViewValue reads this tag back as DetailId, so a row must pass through here
		// before its saved map carries an id.
		showView.setTag(dbObject.get("DetailId"));

	}

	
	private void setGzjViewValue(Map<String, Object> dbObject){
		// String concatenation prints a missing key as null, so a map holding only pinming=A shows
		// A/null/null.
		holder.tv_res.setText(dbObject.get("pinming") + "/"
				+ dbObject.get("CaiZhi") + "/" + dbObject.get("GuiGe"));
		// A null quantity or price is shown as 0; any other value shows its string form, e.g.
		// Price 12.5 shows as 12.5.
		holder.tv_ShuLiang
				.setText(dbObject.get("ShuLiang") == null ? "0" : ""
						+ dbObject.get("ShuLiang"));
		holder.tv_Price
				.setText(dbObject.get("Price") == null ? "0" : ""
						+ dbObject.get("Price"));
	}
	
	private void setHshjViewValue(Map<String, Object> dbObject){
		// Same as the other mode except that the name line joins four parts: pinming, dim, mpa and
		// XinCengWeight.
		holder.tv_res.setText(dbObject.get("pinming") + "/"
				+ dbObject.get("dim") + "/" + dbObject.get("mpa") +"/" +dbObject.get("XinCengWeight"));
		holder.tv_ShuLiang
				.setText(dbObject.get("ShuLiang") == null ? "0" : ""
						+ dbObject.get("ShuLiang"));
		holder.tv_Price
				.setText(dbObject.get("Price") == null ? "0" : ""
						+ dbObject.get("Price"));
	}
	@Override
	public Map<String, Object> getSingleViewValue(View singleView) {
		init(singleView);
		map = new HashMap<String, Object>();
		// The values are the CharSequence objects returned by getText, not Strings.
		map.put("ShuLiang", holder.tv_ShuLiang.getText());
		map.put("Price", holder.tv_Price.getText());
		// Holds whatever setViewValue stored as DetailId, or null if the view was never tagged.
		map.put("DetailId", singleView.getTag());

		return map;
	}

	@Override
	public Map<String, Object> deCodeBase64(JSONObject jsobj)
			throws JSONException, UnsupportedEncodingException {
		Iterator<String> keys = jsobj.keys();
		Map<String, Object> tempMap = new HashMap<String, Object>();
		while (keys.hasNext()) {
			String key = keys.next();

			// For unfiltered keys, a JSON null becomes an empty string and any other value is read
			// as a string and passed through wu.decode2String; filtered keys are copied as plain
			// strings.
			if (!filters.contains(key)) {
				if (jsobj.isNull(key)) {
					tempMap.put(key, "");
				} else {
					tempMap.put(key, wu.decode2String(jsobj.getString(key)));
				}
			} else {
				tempMap.put(key, jsobj.getString(key));
			}

		}
		return tempMap;
	}

	@Override
	public JSONObject enCodeBase64(Map<String, Object> singleMap)
			throws JSONException, UnsupportedEncodingException {
		JSONObject jsobj = new JSONObject();
		for (Map.Entry<String, Object> entry : singleMap.entrySet()) {
			String key = entry.getKey();
			if (!filters.contains(key)) {
				// Unfiltered values are turned into strings first, so a null value is encoded as
				// the text null.
				jsobj.put(entry.getKey(), wu.encodeString2Base(entry.getValue()
						+ ""));
			} else {
				jsobj.put(entry.getKey(), entry.getValue());
			}

		}
		return jsobj;
	}

	@Override
	public JSONArray Views2JsonArrs(List<View> lstViews, Boolean isEncode)
			throws UnsupportedEncodingException, JSONException {
		JSONArray array = new JSONArray();
		Iterator<View> iterator = lstViews.iterator();
		JSONObject tempJsonObj;
		// cu is the call target below and is read before the argument's init runs, so it is set here.
		if (cu == null) {
			cu = CommonUtils.newInstance();
		}
		while (iterator.hasNext()) {
			View single = iterator.next();
			// isEncode picks the base64 path through enCodeBase64 or a plain conversion through
			// cu.map2Json; both paths start from getSingleViewValue.
			if (isEncode) {
				tempJsonObj = enCodeBase64(getSingleViewValue(single));
			} else {
				tempJsonObj = cu.map2Json(getSingleViewValue(single));
			}
			array.put(tempJsonObj);
		}
		Log.e("DingDanCreator", array.toString());
		return array;
	}

	/**
	 * setBackground needs API level 16, and this annotation stops lint flagging that.
	 */
	@SuppressLint("NewApi")
	@Override
	public void setEditAble(View v, boolean isEdit) {
		init(v);
		// Both fields get the same background whatever isEdit is; only the enabled state follows
		// the flag.
		holder.tv_ShuLiang.setBackground(cxt.getResources().getDrawable(
				R.drawable.yuanjiao_corners_bg_white_white));
		holder.tv_ShuLiang.setEnabled(isEdit);
		holder.tv_Price.setBackground(cxt.getResources().getDrawable(
				R.drawable.yuanjiao_corners_bg_white_white));
		holder.tv_Price.setEnabled(isEdit);
	}

	private void init(View v) {
		if (cu == null) {
			cu = CommonUtils.newInstance();
		}
		// A new holder is made on each call, so nothing bound to an earlier view remains in it.
		holder = new ShouHuoJieSuanHolderView();
		if(mAppMode.equals(PropertiesUtils.APPMODE_GZJ)){
			initGzjView(v);
		}else if(mAppMode.equals(PropertiesUtils.APPMODE_HSHJ)){
			initHshjView(v);
		}
		
	}
	
	
	private void initGzjView(View v){
		holder.tv_res = (TextView) v.findViewById(R.id.res);
		holder.tv_ShuLiang = (EditText) v.findViewById(R.id.dingdan_shuliang);
		holder.tv_Price = (EditText) v.findViewById(R.id.dingdan_jiage);
	
	}
	
	/**
	 * Looks up the same ids as initGzjView; the two modes differ only in what setViewValue writes
	 * into tv_res.
	 */
	private void initHshjView(View v){
		holder.tv_res = (TextView) v.findViewById(R.id.res);
		holder.tv_ShuLiang = (EditText) v.findViewById(R.id.dingdan_shuliang);
		holder.tv_Price = (EditText) v.findViewById(R.id.dingdan_jiage);
		
		
		
	
	}

}
