/*
 * Fills an order summary row with total quantity and total money and rebuilds its list of resource
 * item views from the "Resources" JSON array. Each item is decoded through deCodeBase64 and
 * inflated with a GZJ one-line layout or, in any other mode, the HSHJ layout. init runs before
 * each binding and rebuilds the holder from the given row.
 */
package com.miritix.www.model;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DingDanWeiWanChengCreator extends Creator {

	private LayoutInflater mInflater;

	private List<Map<String, Object>> list = null;
	private Map<String, Object> map = null;
	private OrderWeiWanChengHolderView holder;
	private CommonUtils cu;
	/**
	 * Static and shared by all instances; keys in it are passed as plain text, all others through
	 * wu's Base64 methods.
	 */
	private static ArrayList<String> filters = new ArrayList<>();
	private PropertiesUtils pu;
	private String mAppMode;

	public DingDanWeiWanChengCreator(Context cxt) {
		super(cxt);
		if (filters.isEmpty()) {
			filters.add("id");
			filters.add("DetailId");
			filters.add("Price");
			filters.add("ShuLiang");
			filters.add("sdid");
		}
		pu = PropertiesUtils.newInstance(cxt);
		// mAppMode is null in each new instance, so the Mode property is read on every
		// construction.
		if(mAppMode==null)
			mAppMode = pu.getProperty("Mode");
		// Used later to inflate one view per resource item.
		mInflater = LayoutInflater.from(cxt);
	}

	@Override
	public List<Map<String, Object>> getViewValue(List<View> viewList) {
		list = new ArrayList<>();
		for (int i = 0; i < viewList.size(); i++) {
			View childView = viewList.get(i);
			list.add(getSingleViewValue(childView));
		}
		return list;
	}

	@Override
	public void setViewValue(View childView, Map<String, Object> map) {
		init(childView);
		holder.tv_TotalShuLiang.setText(""+map.get("TotalShuLiang"));
		holder.tv_TotalMoney.setText(""+map.get("TotalMoney"));
		try {
			// The map must hold a JSONArray under "Resources"; JSON or encoding errors are only
			// printed, and the tag below is still set.
			initResItem(holder.ll_resdetial, (JSONArray) map.get("Resources"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		childView.setTag(map.get("sdid"));
	}

	@Override
	public Map<String, Object> getSingleViewValue(View childView) {
		init(childView);
		return map;
	}

	@Override
	public Map<String, Object> deCodeBase64(JSONObject json) throws JSONException, UnsupportedEncodingException {
		Iterator<String> it = json.keys();
		Map<String, Object> map = new HashMap<>();
		while (it.hasNext()) {
			String key = it.next();
			if (!filters.contains(key)) {
				if (json.isNull(key)) {
					map.put(key, "");
					continue;
				}
				map.put(key, wu.decode2String(json.getString(key)));
			} else
				map.put(key, json.getString(key));
		}
		return map;
	}

	@Override
	public JSONObject enCodeBase64(Map<String, Object> map) throws JSONException, UnsupportedEncodingException {
		JSONObject json = new JSONObject();
		Set<Entry<String, Object>> sets = map.entrySet();
		for (Entry<String, Object> e : sets) {
			String key = e.getKey();
			if (!filters.contains(key))
				json.put(e.getKey(), wu.encodeString2Base("" + e.getValue()));
			else
				json.put(e.getKey(), e.getValue());
		}
		return json;
	}

	@Override
	public JSONArray Views2JsonArrs(List<View> viewList, Boolean needBase64) throws UnsupportedEncodingException, JSONException {
		JSONArray arrs = new JSONArray();
		// cu is the call target below and is read before the argument's init runs, so it is set here.
		if (cu == null)
			cu = CommonUtils.newInstance();
		for (View view : viewList) {
			JSONObject json;
			if (needBase64)
				json = enCodeBase64(getSingleViewValue(view));
			else
				json = cu.map2Json(getSingleViewValue(view));
			arrs.put(json);
		}
		// The whole array is logged at error level under the tag "XinCaiGouCreator".
		Log.e("XinCaiGouCreator", arrs.toString());
		return arrs;
	}

	@Override
	public void setEditAble(View parentView, boolean canEdit) {
		super.setEditAble(parentView, canEdit);
	}

	private void init(View convertView) {
		if (cu == null)
			cu = CommonUtils.newInstance();
		holder = new OrderWeiWanChengHolderView();
		holder.tv_TotalShuLiang = (TextView) convertView.findViewById(R.id.TotalShuLiang);
		holder.tv_TotalMoney = (TextView) convertView.findViewById(R.id.TotalMoney);
		holder.ll_resdetial = (LinearLayout) convertView.findViewById(R.id.resdetial);
	}


	private void initResItem(ViewGroup parentView, JSONArray res_arr) throws JSONException, UnsupportedEncodingException {
		// Clearing first keeps a rebound row from stacking items: a row that showed 3 items and is
		// bound to 2 ends with 2 children.
		parentView.removeAllViews();
		for (int i = 0; i < res_arr.length(); i++) {
			JSONObject json = res_arr.getJSONObject(i);
			parentView.addView(initResItemValue(json));
		}
	}

	private View initResItemValue(JSONObject json) throws UnsupportedEncodingException, JSONException {
		// Each item is decoded with this class's filters before its fields are shown.
		Map<String, Object> map = deCodeBase64(json);
		View res_view;
		// Any mode other than APPMODE_GZJ takes the HSHJ layout.
		if(mAppMode.equals(PropertiesUtils.APPMODE_GZJ))
			res_view = initGzjResItemValue(map);
		else
			res_view = initHshjResItemValue(map);
		return res_view;
	}

	private View initGzjResItemValue(Map<String, Object> map) {
		// Inflated without a parent; initResItem adds it to the container.
		View res_view = mInflater.inflate(R.layout.item_groupsingle_view,null);
		TextView tv_pinming = (TextView)res_view.findViewById(R.id.groupItem);
		tv_pinming.setTextColor(cxt.getResources().getColor(R.color.black));
		tv_pinming.setGravity(Gravity.CENTER_VERTICAL);
		// For pinming "A", CaiZhi "B" and GuiGe "C" the line reads "A/B/C"; a missing key shows as
		// "null".
		tv_pinming.setText(""+map.get("pinming")+"/"+map.get("CaiZhi")+"/"+map.get("GuiGe"));
		return res_view;
	}

	private View initHshjResItemValue(Map<String, Object> map) {
		View res_view = mInflater.inflate(R.layout.item_res_hshj,null);
		TextView tv_pinming= (TextView)res_view.findViewById(R.id.pinming);
		TextView tv_dim = (TextView)res_view.findViewById(R.id.dim);
		TextView tv_mpa = (TextView)res_view.findViewById(R.id.mpa);
		TextView tv_XinCengWeight = (TextView)res_view.findViewById(R.id.XinCengWeight);

		tv_pinming.setText(""+map.get("pinming"));
		tv_dim.setText(""+map.get("dim"));
		tv_mpa.setText(""+map.get("mpa"));
		tv_XinCengWeight.setText(""+map.get("XinCengWeight"));
		return res_view;
	}




}
