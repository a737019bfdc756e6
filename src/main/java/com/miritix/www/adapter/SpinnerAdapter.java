/*
 * Shows a list of strings with one checkbox per row and allows at most one checked row.
 * click_position keeps the chosen index (-1 for none) and cb_tmp the CheckBox view that was last
 * checked. getView binds a fresh click listener on every call and sets each box from
 * click_position, so recycled rows do not keep an old check. getPosition gives the current choice
 * to callers.
 */
package com.miritix.www.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.miritix.www.tools.WieghtUtils;

import java.util.HashMap;
import java.util.List;

public class SpinnerAdapter extends BaseAdapter {

	private Context cxt;
	private List<String> list;
	private WieghtUtils wu;
	private HashMap<Integer, Boolean> state;
	/** 记录点击的位置 */
	private int click_position = -1;
	private CheckBox cb_tmp;

	public SpinnerAdapter(Context cxt) {
		this.cxt = cxt;
		this.wu = WieghtUtils.getInstanceWieght(cxt);

	}

	public void setList(List<String> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (list != null) {
			count = list.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		// A null or empty list returns null instead of throwing.
		if (list != null && list.size() > 0) {
			object = list.get(position);
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/* 记录checkbox的状态，解决滑动后状态紊乱问题 */
	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(cxt).inflate(
					wu.getLayoutID("spinner_item"), null);
			initView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is replaced on each bind so that it captures the position this view now
		// shows.
		holder.cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				click_position = position;

				// When a different box is checked, the previous box is unchecked and the new one
				// is kept: tapping row 2 and then row 5 leaves click_position at 5 with row 2
				// unchecked. Tapping the kept box again clears the choice back to -1.
				if (cb_tmp != v) {

					if (((CheckBox) v).isChecked()) {
						if (cb_tmp != null && cb_tmp.isChecked()) {
							cb_tmp.setChecked(false);
							Log.e("adapter", "坑");
						}
						Log.e("adapter", "此时选中的position:" + click_position);
						cb_tmp = (CheckBox) v;
					}

				} else {
					cb_tmp.setChecked(false);
					cb_tmp = null;
					click_position = -1;
				}
			}
		});
		// Recycled views get their check state from click_position rather than from the earlier
		// row.
		if (position == click_position)

		{
			holder.cb.setChecked(true);
		} else {
			holder.cb.setChecked(false);
		}
		String value = list.get(position);
		setValue(holder, value);
		return convertView;
	}

	public int getPosition() {
		return click_position;
	}

	private void initView(ViewHolder holder, View convertView) {
		// Views are found through wu by their id names "name" and "cb".
		holder.title = wu.getTextView(convertView, "name");
		holder.cb = wu.getCheckBox(convertView, "cb");
	}

	private void setValue(ViewHolder holder, String value) {

		holder.title.setText(value);

	}

	public final class ViewHolder {
		public TextView title;
		public CheckBox cb;
	}

}
