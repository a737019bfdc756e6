/*
 * Keeps GroupMultiAdapter's list and "value" key but swaps the row for item_linkers_view. realname
 * goes through WieghtUtils.decode2String and mobile is shown as received.
 */
package com.miritix.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.tools.WieghtUtils;

import org.json.JSONObject;

/**
 * PopWindow list of contacts: rows show the decoded realname and the mobile; getItem returns the
 * contact as received.
 */
public class LinkerGroupMultiAdapter extends GroupMultiAdapter {
	public LinkerGroupMultiAdapter(Context cxt) {
		super(cxt);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linkers_view, parent, false);
		}
		JSONObject json = (JSONObject) getItem(position);
		// If realname is missing or fails to decode, neither field is set. If only mobile is
		// missing, realname is set and mobile keeps a recycled row's old text, because the
		// exception is only logged.
		try {
			((TextView) convertView.findViewById(R.id.realname)).setText(WieghtUtils.getInstanceWieght().decode2String(json.getString("realname")));
			((TextView) convertView.findViewById(R.id.mobile)).setText(json.getString("mobile"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
