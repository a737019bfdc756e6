/*
 * Configuration of SpinerPopSingleAdpater: the constructor selects LAYOUT_SINGLE, and setValue
 * forwards the array to setList.
 */
package com.miritix.www.adapter;

import android.content.Context;

import org.json.JSONArray;

/**
 * PopWindow list of {"ID", "value"} rows (cu.map2JsonArr): shows "value" as it is, and getItem
 * returns the row's JSONObject.
 */
public class GroupSingleByJsonArrayAdapter extends SpinerPopSingleAdpater {
	public GroupSingleByJsonArrayAdapter(Context cxt) {
		super(cxt);
		setLayout(LAYOUT_SINGLE);
	}

	public void setValue(JSONArray list) {
		setList(list);
	}
}
