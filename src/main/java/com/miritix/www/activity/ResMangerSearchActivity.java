/*
 * Collects search filters for published resources and returns them to the caller as Intent extras.
 * Two dropdown TextViews share one PopWindow and one GroupSingleByJsonArrayAdapter. onClick
 * refills the adapter from a Constant map, initSpinerPopWindow shows it under the tapped view, and
 * callback writes the picked item's value as the view's text and its ID as the view's tag. The
 * search button reads those tags and the three text fields, then finishes with result code
 * SUCCESS. Any dropdown left unpicked is sent as an empty string.
 */
package com.miritix.www.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.adapter.GroupSingleByJsonArrayAdapter;
import com.miritix.www.interfaces.ListViewCallBack;
import com.miritix.www.model.Constant;
import com.miritix.www.tools.CommonUtils;
import com.miritix.www.view.PopWindow;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResMangerSearchActivity extends BaseActivity implements
		View.OnClickListener, ListViewCallBack {
	/**
	 * Passed to setResult as the result code instead of RESULT_OK, so the caller has to compare
	 * against this value.
	 */
	public static final int SUCCESS = 1240;
	private final static String TAG = "ResMangerSearchFragment";
	/**
	 * 状态下拉框
	 */
	private TextView tv_status;
	/**
	 * 报价方式下拉框
	 */
	private TextView tv_baojiafangshi;
	/**
	 * 品名输入框
	 */
	private EditText et_pinming;
	/**
	 * 材质输入框
	 */
	private EditText et_caizhi;
	/**
	 * 规格输入框
	 */
	private EditText et_guige;
	private Button btn_search;

	private GroupSingleByJsonArrayAdapter gAdapter;

	protected PopWindow mSpinerPopWindow;

	private CommonUtils cu;
	private Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cu = CommonUtils.newInstance(this);
		setContentView(R.layout.activity_resmanger_search_layout);
		init();
		if (bundle == null) {
			bundle = new Bundle();
		}
	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.titleaname);
		tv_title.setText("发布资源搜索");
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		tv_status = (TextView) findViewById(R.id.status);
		tv_baojiafangshi = (TextView) findViewById(R.id.baojiafangshi);
		et_caizhi = (EditText) findViewById(R.id.caizhi);
		et_guige = (EditText) findViewById(R.id.guige);
		et_pinming = (EditText) findViewById(R.id.pinming);
		tv_baojiafangshi.setOnClickListener(this);
		tv_status.setOnClickListener(this);
		mSpinerPopWindow = new PopWindow(this);
		gAdapter = new GroupSingleByJsonArrayAdapter(this);
		// The popup is bound to this activity's callback once, here; later taps only swap the
		// adapter's contents and retarget the popup.
		mSpinerPopWindow.setAdatper(gAdapter);
		mSpinerPopWindow.setOnListViewListListener(this);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			if (tv_status.getId() == v.getId()) {
				// Both dropdowns reuse gAdapter, so its data is replaced on every tap before the
				// popup is shown.
				gAdapter.setValue(cu.map2JsonArr(Constant.status_map));
				initSpinerPopWindow(mSpinerPopWindow, v, gAdapter, v.getWidth());
			} else if (tv_baojiafangshi.getId() == v.getId()) {
				gAdapter.setValue(cu.map2JsonArr(Constant.baojiafangshi_map));
				initSpinerPopWindow(mSpinerPopWindow, v, gAdapter, v.getWidth());
			} else if (btn_search.getId() == v.getId()) {
				Intent it = new Intent();
				// A tag is set only by callback, so null means nothing was picked. For example,
				// picking an item whose ID is 5 makes SearchStatus "5".
				if (tv_status.getTag() == null) {
					it.putExtra("SearchStatus", "");
				} else {
					it.putExtra("SearchStatus", tv_status.getTag() + "");
				}
				it.putExtra("SearchPinMing", et_pinming.getText() + "");
				it.putExtra("SearchCaiZhi", et_caizhi.getText() + "");
				it.putExtra("SearchGuiGe", et_guige.getText() + "");
				if (tv_baojiafangshi.getTag() == null) {
					it.putExtra("SearchTradeType", "");
				} else {
					it.putExtra("SearchTradeType",
							tv_baojiafangshi.getTag() + "");
				}
				setResult(SUCCESS, it);
				finish();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	private void initSpinerPopWindow(PopWindow pw, View v, BaseAdapter adapter,
			int width) {
		// 设置弹出框 的 lview;
		pw.setTargetView(v);
		pw.setAdatper(adapter);
		adapter.notifyDataSetChanged();
		pw.setWidth(width);
		// Shifts the popup left by half its width: with a 300 px wide view it opens 150 px left of
		// the view's left edge.
		pw.showAsDropDown(v, -width / 2, 0);
	}

	@Override
	public void callback(View v, Object obj) {
		try {
			// obj must be JSON text. If "value" is missing nothing changes; if only "ID" is
			// missing, the text updates but the tag keeps its old value, so the search still sends
			// the earlier ID.
			JSONObject json = new JSONObject(obj.toString());
			((TextView) v).setText(json.getString("value"));
			v.setTag(json.getString("ID") + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (btn_back != null) {
			btn_back.setVisibility(View.GONE);
		}
	}
}
