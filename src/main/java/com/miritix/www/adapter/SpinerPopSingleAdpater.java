/*
 * Turns a JSONArray into spinner popup rows. The caller sets the layout name with setLayout, the
 * data with setList, and may set the JSON field to show with setKey. getView inflates the layout
 * that wu.getLayoutID resolves from that name, chooses the holder type by the name, and hands each
 * row's object to the holder. A null key falls back to "value", which is bound with
 * setValueWithoutEncode, while any other key goes through setValue; getItem follows the same split
 * by returning a decoded copy.
 */
package com.miritix.www.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miritix.www.holderview.BaseHolderView;
import com.miritix.www.holderview.CangkuHolderView;
import com.miritix.www.holderview.Spinner_HolderView;
import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpinerPopSingleAdpater extends SpinerPopBaseAdpater {
	public static final String TAG ="SpinerPopSingleAdpater";
	private JSONArray list;
	private WieghtUtils wu;
	private LayoutInflater mInflater;
	private String layoutID;
	public static final String LAYOUT_CANGKYU = "spiner_cangku_item_layout";
	public static final String LAYOUT_SINGLE = "spiner_item_layout";
	
	public static final int RESGISE = 0;
	public static final int WRAE = 1;
	private String key;
	public SpinerPopSingleAdpater(Context cxt) {
		super(cxt);
		this.wu = WieghtUtils.getInstanceWieght(cxt);
		mInflater = (LayoutInflater) cxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list == null? 0:list.length();
	}

	@Override
	public Object getItem(int position) {
		JSONObject object = null;
		if(list != null){
			try {
				object = list.getJSONObject(position);
				// key must be set, or defaulted by getKey or getView, before this call. For any
				// key other than "value", a copy gets the decoded text, and the array keeps the
				// encoded one.
				if(!key.equals("value")){
					object = new JSONObject(object.toString());
					object.put(key, wu.decode2String(object.getString(key)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseHolderView holder = null;
	
		if(convertView == null)
		{
			try {
				// A layout name that cannot be resolved is only logged, and convertView stays
				// null.
				convertView = mInflater.inflate(wu.getLayoutID(layoutID), null);
			} catch (Exception e) {
				Log.e(TAG, "没有设置layoutID值");
			}
			// Only LAYOUT_SINGLE and LAYOUT_CANGKYU pick a holder; any other name leaves holder
			// null.
			if(layoutID.equals(LAYOUT_SINGLE)){
				holder = Spinner_HolderView.getInstance(wu);
			}else if(layoutID.equals(LAYOUT_CANGKYU)){
				holder = CangkuHolderView.getInstance(wu);
			}
			
			convertView.setTag(holder);
		}else{
			holder = (BaseHolderView) convertView.getTag();
		}
		
		try {
			// Gives the same default as getKey, so a key that was never set shows the "value"
			// field.
			if(key == null){
				key = "value";
			}
			if(key.equals("value"))
				holder.initWeight(convertView).setKey(key).setValueWithoutEncode(list.getJSONObject(position));
			else holder.initWeight(convertView).setKey(key).setValue(list.getJSONObject(position));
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
	public void setArrayList(ArrayList<Object> list) {
		
		
	}

	@Override
	public ArrayList<Object> getArrayList() {
		
		return null;
	}

	public void getTargetView(TextView tv) {
	}

	@Override
	public void setLayout(String layoutID) {
		// Must be called before the first getView, because the inflated layout and the holder type
		// both come from this name.
		this.layoutID = layoutID;
		
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public String getKey() {
		// Sets the field to "value" on first read, so getItem works after getKey has been called
		// even if setKey never was.
		if(this.key == null){
			this.key = "value";
		}
		
		return this.key;
	}

}
