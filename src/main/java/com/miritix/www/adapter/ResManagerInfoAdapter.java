/*
 * Turns a JSONArray of resource records into list rows. newInstance builds the adapter, setList
 * supplies the array, and getView inflates item_resmanger only for a new row, caches its TextViews
 * in a ResManagerHolderView through initView, and fills them through initValue. PinMing, CaiZhi,
 * GuiGe and PickUpCity go through wu.decode2String, while Status and TradeType codes are turned
 * into Chinese labels through two lookup maps. JSON or decoding failures are only printed, so
 * later fields of that row keep the text they had before.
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
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows resource entries from a JSONArray.
 */
public class ResManagerInfoAdapter extends BaseAdapter{

	private JSONArray list;
	private Context cxt;
	private WieghtUtils wu;
	/**
	 * Both maps are static, so all instances share them, and every constructor replaces them
	 * through initjson.
	 */
	private static HashMap<String, String> baojia_value;
	private static HashMap<String, String> status_value2;
	private ResManagerInfoAdapter(Context cxt) {
		
		this.cxt = cxt;
		this.wu = WieghtUtils.getInstanceWieght(cxt);
		initjson();
	}
	
	/**
	 * Builds fresh maps on each construction; for example TradeType "2" maps to 竞价 and Status "2"
	 * to 已上架.
	 */
	private void initjson(){
		baojia_value = new HashMap<String, String>();
		status_value2 = new HashMap<String, String>();
		baojia_value.put("1", "锁定价格");
		baojia_value.put("2", "竞价");
		baojia_value.put("3", "协议价");
		
		status_value2.put("1", "未上架");
		status_value2.put("2", "已上架");
		status_value2.put("3", "已下架");
	}
	
	/**
	 * Each call makes a new adapter, whose rows are inflated on the caller's context.
	 */
	public static ResManagerInfoAdapter newInstance(Context cxt){
		return new ResManagerInfoAdapter(cxt);
	}
	
	public JSONArray getList() {
	
		return list;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list can be shown before setList is called.
		int count = 0;
		if(list != null)
		{
			count = list.length();
		}
		return count;
	}

	@Override
	public JSONObject getItem(int position) {
		JSONObject json  = null;
		try {
			if(list != null)
			{
				// Elements are expected to be JSONObjects; an index with no value makes list.get
				// throw JSONException, which is printed, and null is returned.
				json = (JSONObject) list.get(position);
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public long getItemId(int position) {
		
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResManagerHolderView holder;
		// A recycled view already carries its holder in its tag, so inflation and findViewById run
		// only for new rows.
		if(convertView == null)
		{
			holder = new ResManagerHolderView();
			convertView = LayoutInflater.from(cxt).inflate(R.layout.item_resmanger, null);
			initView(holder, convertView);
			convertView.setTag(holder);
		}else{
			holder = (ResManagerHolderView) convertView.getTag() ;
		}
		
		try {
			// Only reached for positions below getCount, so list is non-null here.
			JSONObject json = (JSONObject) list.get(position);
			initValue(holder, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public void setList(JSONArray list) {
		this.list = list;
	}
	private void initView(ResManagerHolderView holder,View view){
		holder.tv_pinming = (TextView) view.findViewById(R.id.ziyuan_pinming);
		holder.tv_caizhi = (TextView) view.findViewById(R.id.ziyuan_caizhi);
		holder.tv_guige = (TextView) view.findViewById(R.id.ziyuan_guige);
		holder.tv_shuliang = (TextView) view.findViewById(R.id.ziyuan_shuliang);
		holder.tv_resID = (TextView) view.findViewById(R.id.ziyuan_id);
		holder.tv_endtime = (TextView) view.findViewById(R.id.ziyuan_endtime);
		holder.tv_jiaogetime = (TextView) view.findViewById(R.id.ziyuan_jiaogetime);
		holder.tv_jiaogechengshi = (TextView) view.findViewById(R.id.ziyuan_jiaogecity);
		holder.tv_zhuangtai = (TextView)view.findViewById(R.id.ziyuan_status);
		holder.tv_banjiafangshi = (TextView) view.findViewById(R.id.ziyuan_baojiafangshi);
	}
	
	private void initValue(ResManagerHolderView holder,JSONObject json){
		
		try {
			holder.tv_pinming.setText(wu.decode2String(json.getString("PinMing")));
			holder.tv_caizhi.setText(wu.decode2String(json.getString("CaiZhi")));
			holder.tv_guige.setText(wu.decode2String(json.getString("GuiGe")));
			holder.tv_shuliang.setText(json.getString("ShuLiang"));
			holder.tv_resID.setText(json.getString("SalesID"));
			
			holder.tv_endtime.setText(json.getString("EndDate"));
			// isNull is true for a missing key and for JSON null, and both show the 暂无 placeholder
			// instead of throwing.
			if(json.isNull("PickUpDate")){
				holder.tv_jiaogetime.setText("暂无");
			}else{
				holder.tv_jiaogetime.setText(json.getString("PickUpDate"));
			}
			if(json.isNull("PickUpCity")){
				holder.tv_jiaogechengshi.setText("暂无");
			}else{
				holder.tv_jiaogechengshi.setText(wu.decode2String(json.getString("PickUpCity")));
			}
			// A code outside 1 to 3 gets null from the map, which the TextView shows as empty
			// text.
			holder.tv_zhuangtai.setText(status_value2.get(json.getString("Status")));
			holder.tv_banjiafangshi.setText(baojia_value.get(json.getString("TradeType")));
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
}
