/*
 * Shows product rows from a JSONArray and lets each row switch between a read-only layout
 * (linearlayout_l2 with TextViews) and an editing layout (linearlayout_l1 with EditTexts). Binding
 * fills both sets of views from the pinming, dim, mpa and XinCengWeight keys and puts the row back
 * in read-only mode. Save copies the EditText text into the TextViews and writes it into the row's
 * JSON object in arr, at the position stored in the save button's tag. The rows must be supplied
 * with setArr before the list is shown.
 */
package com.fenvozo.www.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvozo.www.R;
import com.miritix.www.interfaces.DialogCallBack;
import com.miritix.www.tools.CommonUtils;
import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductManagerAdapter extends BaseAdapter {

	private WieghtUtils wu;
	private Context cxt;
	private LayoutInflater mInflater;
	private JSONArray arr;
	private JSONArray arrlist = null;
	public static int flag = 0;
	private CommonUtils cu;

	private DialogCallBack wid;

	public ProductManagerAdapter(Context cxt) {
		this.cxt = cxt;
		wu = WieghtUtils.getInstanceWieght();
		mInflater = LayoutInflater.from(cxt);
		cu = CommonUtils.newInstance();
	}

	/**
	 * Each call makes a new adapter on the caller's Context, so no screen keeps an earlier one alive.
	 */
	public static ProductManagerAdapter newInstance(Context cxt) {
		return new ProductManagerAdapter(cxt);
	}

	public void setArr(JSONArray arr) {
		// getView reads arr directly, so it must be set before any row is shown; getCount reports
		// 0 while it is null.
		this.arr = arr;
	}

	public JSONArray getArr() {
		return arr;
	}

	public void setArrlist(JSONArray arrlist) {
		this.arrlist = arrlist;
	}

	public JSONArray getArrlist() {
		return arrlist;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (arr != null) {
			count = arr.length();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		// Gives null for a null or empty array and for a position out of range.
		if (arr != null && arr.length() > 0) {
			try {
				obj = arr.getJSONObject(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		// Item ids are the positions themselves.
		return position;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_product_detail, null);
			holder = new ViewHolder();
			initView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			setValue(holder, arr.getJSONObject(position), position);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private void initView(final ViewHolder holder, View convertView) {
		holder.product_name = (EditText) convertView.findViewById(R.id.Name);
		holder.product_zhijing = (EditText) convertView.findViewById(R.id.Dim);
		holder.product_mpa = (EditText) convertView.findViewById(R.id.MPa);
		holder.product_xinceng = (EditText) convertView
				.findViewById(R.id.XinCengWeight);

		holder.product_name1 = (TextView) convertView.findViewById(R.id.Name1);
		holder.product_zhijing1 = (TextView) convertView.findViewById(R.id.Dim1);
		holder.product_mpa1 = (TextView) convertView.findViewById(R.id.MPa1);
		holder.product_xinceng1 = (TextView) convertView
				.findViewById(R.id.XinCengWeight1);
		holder.linearlayout_l1 = (LinearLayout) convertView
				.findViewById(R.id.linearlayout_l1);
		holder.linearlayout_l2 = (LinearLayout) convertView
				.findViewById(R.id.linearlayout_l2);

		holder.btn_edit = (ImageButton) convertView
				.findViewById(R.id.btn_edititem);
		holder.btn_save = (ImageButton) convertView
				.findViewById(R.id.btn_save);
		// Attached once per inflated view: shows the editing layout and passes true to
		// setBackGroud for the four EditTexts.
		holder.btn_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.linearlayout_l2.setVisibility(View.GONE);
				holder.linearlayout_l1.setVisibility(View.VISIBLE);
				setBackGroud(holder, true);
			}
		});
		// The edited text goes to the read-only views first, and the JSON is then filled from
		// those views.
		holder.btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				holder.linearlayout_l1.setVisibility(View.GONE);
				holder.linearlayout_l2.setVisibility(View.VISIBLE);
				holder.product_mpa1.setText(holder.product_mpa.getText());
				holder.product_name1.setText(holder.product_name.getText());
				holder.product_zhijing1.setText(holder.product_zhijing
						.getText());
				holder.product_xinceng1.setText(holder.product_xinceng
						.getText());

				// The row comes from the tag setValue put on this button, not from a captured
				// position, so a recycled view writes to the row it shows now.
				int position = (Integer) view.getTag();
				try {

					JSONObject json = arr.getJSONObject(position);
					json.put("dim", holder.product_zhijing1.getText()
							.toString());
					json.put("pinming", holder.product_name1.getText()
							.toString());
					json.put("mpa", holder.product_mpa1.getText().toString());
					json.put("XinCengWeight", holder.product_xinceng1.getText()
							.toString());
					// The puts above already change the object held in arr; this stores that same
					// object at the same index.
					arr.put(position, json);
					Log.e("获取的json", json.toString());

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void setValue(final ViewHolder holder, JSONObject json,
			int position) throws UnsupportedEncodingException, JSONException {
		// The editable and read-only views get the same values, so edit mode starts from the
		// stored text.
		holder.product_name.setText(json.getString("pinming"));
		holder.product_zhijing.setText(json.getString("dim"));
		holder.product_mpa.setText(json.getString("mpa"));
		holder.product_xinceng.setText(json.getString("XinCengWeight"));

		holder.product_name1.setText(json.getString("pinming"));
		holder.product_zhijing1.setText(json.getString("dim"));
		holder.product_mpa1.setText(json.getString("mpa"));
		holder.product_xinceng1.setText(json.getString("XinCengWeight"));

		// Save reads this tag to find which row to update.
		holder.btn_edit.setTag(position);
		holder.btn_save.setTag(position);
		// Every bind starts in view mode, so a recycled view does not carry another row's edit mode.
		holder.linearlayout_l1.setVisibility(View.GONE);
		holder.linearlayout_l2.setVisibility(View.VISIBLE);
		setBackGroud(holder, false);

	}

	/**
	 * The same flag goes to all four EditTexts: true when editing starts, false on every bind.
	 */
	public void setBackGroud(ViewHolder holder, Boolean value) {

		cu.setEidtbleBackGroud(holder.product_name, value);
		cu.setEidtbleBackGroud(holder.product_zhijing, value);
		cu.setEidtbleBackGroud(holder.product_mpa, value);
		cu.setEidtbleBackGroud(holder.product_xinceng, value);
	}


}
