/*
 * Overrides only the row view of SpinnerAdapter: it inflates item_groupsingle_view and writes each
 * item's string form into groupItem.
 */
package com.miritix.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miritix.www.R;

/**
 * PopWindow list of plain strings: one line per row, without SpinnerAdapter's check box.
 */
public class GroupSingleAdapter extends SpinnerAdapter {
	public GroupSingleAdapter(Context cxt) {
		super(cxt);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is and only its text is rewritten; concatenating with ""
		// renders a null item as "null" instead of throwing.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_groupsingle_view, parent, false);
		}
		((TextView) convertView.findViewById(R.id.groupItem)).setText(getItem(position) + "");
		return convertView;
	}
}
