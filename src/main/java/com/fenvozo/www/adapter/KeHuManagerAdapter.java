/*
 * Feeds a ListView with customer rows from a JSONArray held in list, which is set and read through
 * setList and getList. Because the constructor is private, code outside this class gets instances
 * from newInstance. getView reuses a KViewHolder from a recycled row's tag, and setValue fills the
 * decoded customer and manager names and turns the FuKuanFangShi code into one of two payment
 * labels.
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

/**
 * Rows are inflated with the Context given to newInstance.
 */
public class KeHuManagerAdapter extends BaseAdapter{
	private Context cxt ;
	private JSONArray list ;
	private WieghtUtils wu ;
	
	private static final String XIANKUAN = "先款后货" ; 
	private static final String XIANHUO = "先货后款" ; 
	private KeHuManagerAdapter(Context cxt){
		this.cxt = cxt;
		wu = WieghtUtils.getInstanceWieght(cxt) ;
	}
	
	/**
	 * Each call makes a new adapter on the caller's Context, so no screen keeps an earlier one alive.
	 */
	public static KeHuManagerAdapter newInstance(Context cxt){
		return new KeHuManagerAdapter(cxt) ;
	}
	
	public void setList(JSONArray list){
		this.list = list;
	}
	
	public JSONArray getList(){
		return list ;
	}
	
	@Override
	public int getCount() {
		// list must be set through setList before the list view asks for rows.
		return list.length() ;
	}

	@Override
	public JSONObject getItem(int position){
		JSONObject object;
		try {
			// Returns null when position is outside the array.
			object = (JSONObject) list.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
			object = null ;
		}
		return object ;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final KViewHolder holder ;
		if(convertView ==null){
			convertView = LayoutInflater.from(cxt).inflate(R.layout.item_kehumanager, null) ;
			holder = new KViewHolder() ;
			initView(holder ,convertView) ;
			convertView.setTag(holder) ;
		}else{
			holder = (KViewHolder) convertView.getTag();
		}
		try {
			setValue(holder , list.getJSONObject(position) ,position) ;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView ;
	}
	private void initView(KViewHolder holder ,View convertView ){
		holder.kehuname = (TextView) convertView.findViewById(R.id.kehuname);
		holder.xiaoshoudaibiao = (TextView) convertView.findViewById(R.id.xiaoshoudaibiao);
		holder.btn_set = (TextView) convertView.findViewById(R.id.btn_set);
	}
	private void setValue(final KViewHolder holder ,JSONObject json ,final int position) throws UnsupportedEncodingException, JSONException{
		// Both views carry the row position as their tag, so code that reads a tapped view can
		// find its entry in list.
		holder.btn_set.setTag(position) ;
		holder.kehuname.setTag(position);
		holder.kehuname.setText(wu.decode2String(json.getString("name")));
		holder.xiaoshoudaibiao.setText(wu.decode2String(json.getString("managerName")));
		
		String fs = "" ;
		// Code "1" shows XIANKUAN and code "2" shows XIANHUO; any other code, such as "3", clears
		// the button text.
		String fkfs = json.getString("FuKuanFangShi") ;
		if(fkfs.equals("1")){
			fs  = XIANKUAN ;
		}else if(fkfs.equals("2")){
			fs  = XIANHUO ;
		}
		holder.btn_set.setText(fs);
	}
}
