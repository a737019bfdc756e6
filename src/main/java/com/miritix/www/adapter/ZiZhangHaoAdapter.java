/*
 * Turns a JSONArray of sub-account records into item_addzizhanghao rows. newInstance creates the
 * adapter and setList supplies the data. getView inflates a row only when none is recycled, caches
 * its TextViews in a ZViewHolder, and fills them through setValue. username and realname are
 * decoded through wu.decode2String, mobile is shown as it is, and isMain "1" or "0" is shown as 是
 * or 否.
 */
package com.miritix.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows sub-accounts from a JSONArray.
 */
public class ZiZhangHaoAdapter extends BaseAdapter{
	
	private Context cxt;
	/**
	 * Kept across calls, so an isMain value that is neither "1" nor "0" shows the label from the
	 * row bound before it, or empty text if no row has set one yet.
	 */
	private String isMain;
	private WieghtUtils wu;
	private JSONArray list;
	
	private ZiZhangHaoAdapter(Context cxt){
		this.cxt = cxt;
		this.wu = WieghtUtils.getInstanceWieght(cxt);
	}
	/**
	 * Each call makes a new adapter, whose rows are inflated on the caller's context.
	 */
	public static ZiZhangHaoAdapter newInstance(Context cxt){
		return new ZiZhangHaoAdapter(cxt);
	}
	public JSONArray getList() {
		return list;
	}
	public void setList(JSONArray list) {
		this.list = list;
	}
	@Override
	public int getCount() {
		// setList must be called before the adapter is used, because a null list is not checked
		// here.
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
		ZViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(cxt).inflate(R.layout.item_addzizhanghao, null);
			holder = new ZViewHolder();
			initView(holder, convertView,position);
			convertView.setTag(holder);
		}else{
			holder = (ZViewHolder) convertView.getTag();
		}
		
		try {
			// Failures are printed only, so a recycled row can keep text from its earlier record.
			setValue(holder,list.getJSONObject(position));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	private void setValue(ZViewHolder holder,JSONObject json) throws UnsupportedEncodingException, JSONException{
		holder.username.setText(wu.decode2String(json.getString("username")));
		holder.name.setText(wu.decode2String(json.getString("realname")));
		holder.phone.setText(json.getString("mobile"));
		// Only "1" and "0" are mapped.
		if(json.getString("isMain").equals("1")){
			isMain = "是";
		}else if(json.getString("isMain").equals("0")){
			isMain ="否";
		}
		holder.iszhu.setText(isMain);
	}
	private void initView(ZViewHolder holder, View convertView, int position) {
		holder.username = (TextView) convertView.findViewById(R.id.username);
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.phone = (TextView) convertView.findViewById(R.id.phone);
		holder.iszhu = (TextView) convertView.findViewById(R.id.iszhu);
	}

}
