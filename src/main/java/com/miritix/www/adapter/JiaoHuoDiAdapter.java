/*
 * Shows a JSONArray of JSONObject rows in a layout chosen by resource name. setLayout stores a
 * name such as one of the LAYOUT_ constants, and getView turns it into a layout ID through
 * wu.getLayoutID when it inflates a row. Each new row view gets a JiaoHuoDi_HolderView kept in its
 * tag, which fills the view from the row's JSONObject. setList and setLayout must be called before
 * the list first asks for rows.
 */
package com.miritix.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miritix.www.holderview.JiaoHuoDi_HolderView;
import com.miritix.www.interfaces.DialogCallBack;
import com.miritix.www.tools.WieghtUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter whose row layout is given by name and resolved through wu.getLayoutID.
 */
public class JiaoHuoDiAdapter extends ParentAdpater{
	private JSONArray list ;
	private String layoutID;
	/**
	 * Layout resource names meant for setLayout.
	 */
	public static String LAYOUT_CCWL="cangku_info_item";
	public static String LAYOUT_WODEJIAOHUODI="wodejiaohuodi_item_layout";
	public static String LAYOUT_MYWULIUGONGSI="wodewuliugongsi_item_layout";
	public static String LAYOUT_YS="yunshu_info_item";
	public static String LAYOUT_JINGJIA="orderdetail_jiesuaninfo_item";
	private DialogCallBack dcb;
	private String price_change = "";
	private Context cxt;
	private WieghtUtils wu;
	private JiaoHuoDiAdapter(Context cxt) {
		super(cxt);
		this.cxt = cxt;
		this.wu = WieghtUtils.getInstanceWieght(cxt);
	}

	/**
	 * Each call makes a new adapter on the caller's Context, so no screen keeps an earlier one alive.
	 */
	public static JiaoHuoDiAdapter newInstance(Context cxt) {
		return new JiaoHuoDiAdapter(cxt);
	}

	@Override
	public JSONArray getList() {
		return this.list;
	}
	@Override
	public int getCount() {
		// Reads list directly, so setList must come first.
		return list.length();
	}

	@Override
	public JSONObject getItem(int position) {
		JSONObject object = null;
		try {
			// Returns null when the position is outside the array, because the JSONException is
			// swallowed.
			object = (JSONObject) list.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public long getItemId(int id) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JiaoHuoDi_HolderView holder;
		if (convertView == null) {
			// The name is resolved only at inflation, so changing the layout later does not alter
			// views the list recycles.
			convertView = LayoutInflater.from(cxt).inflate(wu.getLayoutID(layoutID), null);
			holder = JiaoHuoDi_HolderView.getInstance(wu);
			convertView.setTag(holder);
		} else {
			holder = (JiaoHuoDi_HolderView) convertView.getTag();
		}
		try {
			JSONObject map = (JSONObject) list.get(position);
			// Binding runs for new and recycled views alike, so a reused view shows the current
			// row.
			holder.initWeight(convertView);
			holder.setValue(map);
			// Passes the color name "gary" to the holder exactly as written.
			holder.setFontColor("gary");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	@Override
	public void setList(JSONArray list) {
		this.list = list;
	}

	@Override
	public void setLayout(String layoutID) {
		this.layoutID = layoutID;
	}
	public void setListener(DialogCallBack cb){
		dcb = cb;
	}

}
