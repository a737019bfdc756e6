/*
 * Abstract BaseAdapter that adds accessors for a backing JSONArray and for a row layout chosen by
 * a name string. The Context argument is accepted but not stored.
 */
package com.miritix.www.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import org.json.JSONArray;

/**
 * Base of the adapters that show a JSONArray in a row layout given by name; the type that
 * SpinerPopWindow takes.
 */
public abstract class ParentAdpater extends BaseAdapter {
	public ParentAdpater(Context cxt) {
	}

	public abstract JSONArray getList();

	public abstract void setList(JSONArray list);

	public abstract void setLayout(String layoutID);
}
