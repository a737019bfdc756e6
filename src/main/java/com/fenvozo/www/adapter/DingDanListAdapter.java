/*
 * Feeds a ListView with order rows from a JSONArray set through setData. getView reuses a row view
 * together with its cached DingDanHolderView, then initValue fills the text fields and initResItem
 * rebuilds the row's nested list of resources, with one inflated item_dingdan_res view per entry.
 * Names go through decode2String, while order number, totals and date are shown as received. Until
 * setData is called the count is 0.
 */
package com.fenvozo.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvozo.www.R;
import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DingDanListAdapter extends BaseAdapter {
	
	private WieghtUtils wu ;
	private LayoutInflater mInflater;
	private JSONArray arr ;
	private Context cxt ;
	
	public DingDanListAdapter(Context cxt){
		this.cxt = cxt ;
		this.mInflater = LayoutInflater.from(cxt) ;
		this.wu = WieghtUtils.getInstanceWieght() ;
	}
	
	@Override
	public int getCount() {
		// With no data set yet, the adapter reports 0 rows and the list draws nothing.
		int count = 0 ;
		if(arr!=null){
			count = arr.length() ;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's JSONObject, or null when no data is set or the entry at that position
		// cannot be read as an object.
		JSONObject json = null ;
		if(arr!=null){
			try {
				json = arr.getJSONObject(position) ;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json ;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	public void setData(JSONArray arr){
		this.arr = arr ;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DingDanHolderView holder ;
		// A fresh row is inflated and its children are looked up once; a recycled row brings its
		// holder back from its tag.
		if(convertView ==null){
			holder = new DingDanHolderView() ;
			convertView = mInflater.inflate(R.layout.item_dingdan_layout, null) ;
			init(holder , convertView) ;
			convertView.setTag(holder) ;
		}else{
			holder = (DingDanHolderView) convertView.getTag() ;
		}
		// On a JSON or decoding error the trace is printed and the row is returned with only the
		// fields set before the failure, so a recycled row may still show older values in the
		// later fields.
		try {
			JSONObject json = arr.getJSONObject(position) ;
			initValue(holder,json) ;
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	private void init(DingDanHolderView holder,View convertView){
		holder.tv_OrderNo = (TextView)convertView.findViewById(R.id.OrderNo);
		holder.tv_CompanyName = (TextView)convertView.findViewById(R.id.CompanyName);
		holder.tv_TotalShuLiang = (TextView)convertView.findViewById(R.id.TotalShuLiang);
		holder.tv_TotalMoney = (TextView)convertView.findViewById(R.id.TotalMoney);
		holder.tv_Date = (TextView)convertView.findViewById(R.id.Date);
		holder.ll_resdetial = (LinearLayout) convertView.findViewById(R.id.resdetial) ;
	}
	
	private void initValue(DingDanHolderView holder, JSONObject json) throws JSONException, UnsupportedEncodingException {
		holder.tv_OrderNo.setText(json.getString("OrderNo"));
		
		holder.tv_CompanyName.setText(wu.decode2String(json.getString("CompanyName")));
		holder.tv_TotalShuLiang.setText(json.getString("TotalShuLiang"));
		holder.tv_TotalMoney.setText(json.getString("TotalMoney"));
		holder.tv_Date.setText(json.getString("Date"));
		this.initResItem(holder.ll_resdetial, json.getJSONArray("Resources")) ;
	}

	private void initResItem(ViewGroup parentView,JSONArray res_arr) throws JSONException, UnsupportedEncodingException{
		// Clearing first is needed because a recycled row still holds the resource views of the
		// row it last showed; for example, a row with 3 resources reused for one with 1 would
		// otherwise show 4.
		parentView.removeAllViews() ;
		for(int i = 0 ;i<res_arr.length();i++){
			JSONObject json = res_arr.getJSONObject(i) ;
			parentView.addView(initResItemValue(json)) ;
		}
	}
	
	private View initResItemValue(JSONObject json) throws UnsupportedEncodingException, JSONException {
		// Each entry gets a newly inflated view whose three fields, pinming, CaiZhi and GuiGe, all
		// go through decode2String.
		View res_view = mInflater.inflate(R.layout.item_dingdan_res, null) ;
		TextView tv_pinming = (TextView)res_view.findViewById(R.id.orderlistpinming) ;
		TextView tv_caizhi = (TextView)res_view.findViewById(R.id.orderlistcaizhi) ;
		TextView tv_guige = (TextView)res_view.findViewById(R.id.orderlistguige) ;
		tv_pinming.setText(wu.decode2String(json.getString("pinming")));
		tv_caizhi.setText(wu.decode2String(json.getString("CaiZhi")));
		tv_guige.setText(wu.decode2String(json.getString("GuiGe")));
		return res_view ;
	}

}
