/*
 * Warehouse pop-up adapter built on SpinerPopSingleAdpater. The constructor selects the "value"
 * key, and getView inflates item_groupmulti_view and has CangkuHolderView fill it from the row's
 * JSONObject.
 */
package com.miritix.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miritix.www.R;
import com.miritix.www.holderview.CangkuHolderView;
import com.miritix.www.tools.WieghtUtils;

import org.json.JSONObject;

/**
 * PopWindow list of warehouses. Rows show the decoded WareName, City and Address; getItem returns
 * the warehouse as received, and the callers decode it themselves.
 */
public class GroupMultiAdapter extends SpinerPopSingleAdpater {
	public GroupMultiAdapter(Context cxt) {
		super(cxt);
		// With key "value", getItem leaves the row undecoded.
		setKey("value");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_groupmulti_view, parent, false);
		}
		// initWeight is chained before setValue so that the row's object is written into the view
		// that was just handed over.
		CangkuHolderView.getInstance(WieghtUtils.getInstanceWieght()).initWeight(convertView).setValue((JSONObject) getItem(position));
		return convertView;
	}
}
