/*
 * Binds a JSONArray of category objects to a grid. getView reuses or inflates item_gridview and
 * writes the decoded Name into tv_item, while getItem hands the raw object back to the click
 * handler.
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
import org.json.JSONObject;

/**
 * Grid of the product categories (ZoneAppGetCategoryList). Each cell shows the decoded Name, and
 * getItem returns the category, whose URL HTMLActivity opens.
 */
public class ProductListAdapter extends BaseAdapter {
	private Context cxt;
	private JSONArray arr;

	public ProductListAdapter(Context cxt, JSONArray arr) {
		this.cxt = cxt;
		this.arr = arr;
	}

	@Override
	public int getCount() {
		// Counts every entry in the array, including any that are not objects.
		return arr.length();
	}

	@Override
	public JSONObject getItem(int position) {
		// optJSONObject gives null for an entry that is not an object rather than throwing.
		return arr.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		// Every cell reports id 0, so ids cannot tell cells apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating with attachToRoot false lets the grid attach the cell itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(cxt).inflate(R.layout.item_gridview, parent, false);
		}
		// A decode failure is only logged, and a recycled cell then keeps the text it showed
		// before.
		try {
			((TextView) convertView.findViewById(R.id.tv_item)).setText(WieghtUtils.getInstanceWieght().decode2String(getItem(position).optString("Name")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
