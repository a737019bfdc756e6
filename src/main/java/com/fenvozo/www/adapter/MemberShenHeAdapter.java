/*
 * Feeds a ListView with membership application rows from a JSONArray set through setData, in one
 * of three forms fixed by the type passed to the constructor. Type 1 uses item_membershenhe1 with
 * a MemberViewHolder1 and shows Mid, the decoded Name and ShenQingDate. Types 2 and 3 share
 * item_membershenhe2 and MemberViewHolder2 and add a fourth date: ShenHeDate for type 2 and
 * CancelDate for type 3. Until setData is called the count is 0.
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

public class MemberShenHeAdapter extends BaseAdapter {
	private WieghtUtils wu ;
	private LayoutInflater mInflater;
	private JSONArray arr ;
	private Context cxt ;
	/**
	 * Chosen once at construction and never changed, so every recycled view already carries the
	 * holder class that the matching branch casts its tag to.
	 */
	private int type ;
	private static final int TYPE_1 = 1 ;
	private static final int TYPE_2 = 2 ;
	private static final int TYPE_3 = 3 ;
	
	public MemberShenHeAdapter(Context cxt ,int type){
		this.cxt = cxt ;
		this.type = type ;
		this.mInflater = LayoutInflater.from(cxt) ;
		this.wu = WieghtUtils.getInstanceWieght() ;
	}
	
	@Override
	public int getCount() {
		int count = 0 ;
		if(arr!=null){
			count = arr.length() ;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when no data is set or the entry cannot be read as an object.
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
		MemberViewHolder1 holder1 ;
		MemberViewHolder2 holder2 ;

		// Each branch inflates and caches a holder for a fresh row, or takes the holder back from
		// a recycled row's tag, and then binds the JSONObject at that position.
		switch(type){
			case TYPE_1 : 
				if(convertView == null){
					holder1 = new MemberViewHolder1() ;
					convertView = mInflater.inflate(R.layout.item_membershenhe1, null) ;
					init1(holder1 ,convertView);
					convertView.setTag(holder1) ;
				}else{
					holder1 = (MemberViewHolder1) convertView.getTag() ;
				}
				// On a JSON or decoding error the trace is printed, and the row keeps only what
				// the fields before the failure received.
				try {
					JSONObject json1 = arr.getJSONObject(position) ;
					initValue1(holder1 ,json1) ;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break ;
			case TYPE_2 : 
				if(convertView == null){
					holder2 = new MemberViewHolder2() ;
					convertView = mInflater.inflate(R.layout.item_membershenhe2, null) ;
					init2(holder2 ,convertView);
					convertView.setTag(holder2) ;
				}else{
					holder2 = (MemberViewHolder2) convertView.getTag() ;
				}
				try {
					JSONObject json2 = arr.getJSONObject(position) ;
					initValue2(holder2 ,json2) ;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break ;
			// Reuses the type 2 layout, holder and lookups, so a change to item_membershenhe2 or
			// init2 affects both types.
			case TYPE_3 : 
				if(convertView == null){
					holder2 = new MemberViewHolder2() ;
					convertView = mInflater.inflate(R.layout.item_membershenhe2, null) ;
					init2(holder2 ,convertView);
					convertView.setTag(holder2) ;
				}else{
					holder2 = (MemberViewHolder2) convertView.getTag() ;
				}
				try {
					JSONObject json2 = arr.getJSONObject(position) ;
					initValue3(holder2 ,json2) ;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break ;
		}
		
		
		return convertView ;
	}
	
	private void init1(MemberViewHolder1 holder ,View convertView ){
		holder.tv_shenhegongsiid = (TextView) convertView.findViewById(R.id.shenqingongsiid) ;
		holder.tv_shenhegongsiname = (TextView) convertView.findViewById(R.id.shenqingongsiname) ;
		holder.tv_shenqingdate = (TextView) convertView.findViewById(R.id.shenqinriqi) ;
	}
	
	/**
	 * Only Name is decoded; Mid and ShenQingDate are shown as received.
	 */
	private void initValue1(MemberViewHolder1 holder, JSONObject json) throws JSONException, UnsupportedEncodingException {
		holder.tv_shenhegongsiid.setText(json.getString("Mid"));
		holder.tv_shenhegongsiname.setText(wu.decode2String(json.getString("Name")));
		holder.tv_shenqingdate.setText(json.getString("ShenQingDate"));
	}

	/**
	 * Looks up the four views of the shared layout that types 2 and 3 both use.
	 */
	private void init2(MemberViewHolder2 holder,View convertView){
		holder.tv_shenhegongsiid2 = (TextView)convertView.findViewById(R.id.shenqingongsiid2);
		holder.tv_shenhegongsiname2 = (TextView)convertView.findViewById(R.id.shenqingongsiname2);
		holder.tv_shenqingdate2 = (TextView)convertView.findViewById(R.id.shenqinriqi2);
		holder.tv_shenhedate2 = (TextView)convertView.findViewById(R.id.shenheriqi2);
	}
	
	private void initValue2(MemberViewHolder2 holder, JSONObject json) throws JSONException, UnsupportedEncodingException {
		holder.tv_shenhegongsiid2.setText(json.getString("Mid"));
		holder.tv_shenhegongsiname2.setText(wu.decode2String(json.getString("Name")));
		holder.tv_shenqingdate2.setText(json.getString("ShenQingDate"));
		holder.tv_shenhedate2.setText(json.getString("ShenHeDate"));
	}
	
	/**
	 * Puts CancelDate into tv_shenhedate2, the view that initValue2 fills with ShenHeDate.
	 */
	private void initValue3(MemberViewHolder2 holder, JSONObject json) throws JSONException, UnsupportedEncodingException {
		holder.tv_shenhegongsiid2.setText(json.getString("Mid"));
		holder.tv_shenhegongsiname2.setText(wu.decode2String(json.getString("Name")));
		holder.tv_shenqingdate2.setText(json.getString("ShenQingDate"));
		holder.tv_shenhedate2.setText(json.getString("CancelDate"));
	}
}
