/*
 * Binds a JSONArray of rows to a layout chosen by name, using JiaoHuoDi_HolderView to find each
 * row's views and fill them from its JSONObject. The adapter is one shared instance, so the list
 * and layout name set by one caller are seen by every user of newInstance. setList and setLayout
 * must both be called before the list is shown: getCount reads the list and getView inflates the
 * named layout.
 */
package com.fenvozo.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miritix.www.adapter.ParentAdpater;
import com.miritix.www.holderview.JiaoHuoDi_HolderView;
import com.miritix.www.interfaces.DialogCallBack;
import com.miritix.www.tools.WieghtUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResInfoAdapter extends ParentAdpater {
	private JSONArray list;
	private DialogCallBack dcb;
	/**
	 * Layout names to pass to setLayout.
	 */
	public static String LAYOUT_CCWL = "cangku_info_item";
	public static String LAYOUT_WODEJIAOHUODI = "wodejiaohuodi_item_layout";
	public static String LAYOUT_MYWULIUGONGSI = "wodewuliugongsi_item_layout";
	public static String LAYOUT_YS = "yunshu_info_item";
	public static String LAYOUT_JINGJIA = "orderdetail_jiesuaninfo_item";
	private String price_change = "";
	private Context cxt;
	private WieghtUtils wu;
	private String layoutID;
	private static ResInfoAdapter adapter;

	private ResInfoAdapter(Context cxt) {
		super(cxt);
		this.cxt = cxt;
		this.wu = WieghtUtils.getInstanceWieght(cxt);
	}

	/**
	 * 描述：获取当前适配器单例
	 * 
	 * @param cxt
	 *            上下文
	 * @return
	 */
	public static ResInfoAdapter newInstance(Context cxt) {
		// Only the first call's Context is kept; later calls return the same adapter and ignore
		// their argument.
		if (adapter == null) {
			adapter = new ResInfoAdapter(cxt);
		}
		return adapter;
	}

	@Override
	public JSONArray getList() {
		return list;

	}

	@Override
	public int getCount() {
		// Requires setList to have been called first.
		return list.length();
	}

	@Override
	public JSONObject getItem(int position) {
		JSONObject object = null;
		try {
			object = (JSONObject) list.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JiaoHuoDi_HolderView holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(cxt).inflate(
					wu.getLayoutID(layoutID), null);
			holder = JiaoHuoDi_HolderView.getInstance(wu);
			convertView.setTag(holder);
		} else {
			holder = (JiaoHuoDi_HolderView) convertView.getTag();
		}

		JSONObject map;
		try {
			map = (JSONObject) list.get(position);
			// initWeight runs on every bind, not only on inflate, before the values are set.
			holder.initWeight(convertView);
			holder.setValue(map);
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

	public void setListener(DialogCallBack cb) {
		this.dcb = cb;
	}

}
