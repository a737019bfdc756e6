/*
 * Binds one customer JSONObject onto a view that is already inflated, rather than acting as a list
 * adapter. setView looks up the four child views into a new KeViewHolder. setValue then writes
 * username and realname through decode2String, writes the mobile number as received, and stores
 * the record's id as the RadioButton's tag.
 */
package com.fenvozo.www.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenvozo.www.R;
import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目标:客户编辑界面适配器
 */
public class KeHuEditAdapter {
	private Context cxt ;
	private String managerid ;
	private WieghtUtils wu ;
	public KeHuEditAdapter(Context cxt,String managerid) {
		super();
		this.cxt = cxt;
		this.managerid = managerid;
		wu =  WieghtUtils.getInstanceWieght(cxt) ;
	}
	public void setView(final int position ,View view , JSONObject json){
		final KeViewHolder holder = new KeViewHolder();
		initView(holder , view , position);
		// If a key is missing or decoding fails, the trace is printed and the fields after the
		// failing one keep their old text.
		try {
			setValue(holder , json , position) ;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	private void setValue(final KeViewHolder holder , JSONObject json ,final int position) throws UnsupportedEncodingException, JSONException{
		holder.username.setText(wu.decode2String(json.getString("username")));
		holder.name.setText(wu.decode2String(json.getString("realname")));
		holder.phone.setText(json.getString("mobile"));
		holder.ismanager.setTag(json.getString("id")) ;
	}
	private void initView(final KeViewHolder holder, View convertView, final int position) {
		holder.username = (TextView) convertView.findViewById(R.id.username);
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.phone = (TextView) convertView.findViewById(R.id.phone);
		holder.ismanager =(RadioButton) convertView.findViewById(R.id.ismanage);
	}
}
