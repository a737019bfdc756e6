/*
 * Feeds a ListView with rows from a JSONArray set through setData, each showing a decoded Name and
 * a Date as received. getView takes a recycled row's DingQiHolderView back from its tag and
 * rebinds it. getCount reads arr directly, so setData must be called before the list asks for
 * rows.
 */
package com.fenvozo.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvozo.www.R;
import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DingQiCaiGouListAdapter extends BaseAdapter {
	private WieghtUtils wu ;
	private LayoutInflater mInflater;
	private JSONArray arr ;
	private Context cxt ;
	public DingQiCaiGouListAdapter(Context cxt) {
		this.cxt = cxt ;
		mInflater = LayoutInflater.from(cxt) ;
		wu = WieghtUtils.getInstanceWieght() ;
	}

	@Override
	public int getCount() {
		return arr.length();
	}

	@Override
	public Object getItem(int position) {
		JSONObject json = null ;
		try {
			// An empty array gives null for any position; otherwise an out-of-range position or a
			// non-object entry is caught and also gives null.
			if(arr.length()>0){
				json = arr.getJSONObject(position) ;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DingQiHolderView holder ;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_dingqicaigou_layout, null) ;
			holder = new DingQiHolderView() ;
			init(holder ,convertView) ;
			convertView.setTag(holder) ;
		}else{
			holder = (DingQiHolderView) convertView.getTag() ;
		}
		// A failed lookup or decode prints the trace and leaves the remaining fields of the row as
		// they were.
		try {
			JSONObject json = arr.getJSONObject(position) ;
			initValue(holder ,json) ;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return convertView ;
	}
	
	private void init(DingQiHolderView holder ,View view){
		holder.Date = (TextView) view.findViewById(R.id.Date) ;
		holder.Name = (TextView) view.findViewById(R.id.dingqiName) ;
	}
	private void initValue(DingQiHolderView holder ,JSONObject json) throws UnsupportedEncodingException, JSONException{
		holder.Name.setText(wu.decode2String(json.getString("Name")));
		holder.Date.setText(json.getString("Date"));
	}
	
	public void setData(JSONArray arr){
		this.arr = arr ;
	}
	/**
	 * Inner, non-static holder for the two text fields of one row.
	 */
	final class DingQiHolderView{
		public TextView Name ;
		public TextView Date ;
	}

}
