/*
 * Loads the product category list from the server when the view is built and shows it in a grid;
 * tapping a cell opens HTMLActivity with that item's data. onCreateView sends the request through
 * the shared params and helper from BaseFramgent. onTaskComplete builds the adapter and attaches
 * the click listener only when the reply reports success. A tap therefore never reaches
 * onItemClick before productAdapter exists.
 */
package com.fenvozo.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvozo.www.R;
import com.fenvozo.www.adapter.ProductListAdapter;
import com.miritix.www.activity.HTMLActivity;
import com.miritix.www.fragment.BaseFramgent;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 产品简介
 * 
 *
 */
public class ChanPinJieShaoFragment extends BaseFramgent implements
		AsyncTaskCompleteListener<JSONObject>, AdapterView.OnItemClickListener {
	private GridView gridview;// 网络图获取
	private static final String TOKEN_CODE = "getcode";// 获取产品列表
	private View view = null;// view
	private ArrayList<HashMap<String, Object>> list_data;// 填充数据
	private ProductListAdapter productAdapter;// 产品adapter
	/**
	 * One Intent is reused for every tap; each tap writes the same extra keys again, so each
	 * launch carries the latest values.
	 */
	private Intent intent;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_chanpinjianjie, null);
		gridview = (GridView) wu.getSpecialWidget(view, "gridView1");
		list_data = new ArrayList<HashMap<String, Object>>();
		// The title view lives in the host activity's layout, not in this fragment's view.
		tv_title = (TextView) getActivity().findViewById(R.id.titleaname);
		intent = new Intent();
		// A request goes out each time the view is created; the reply arrives later in
		// onTaskComplete.
		try {
			SendRequest();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return view;
	}
	/***
	 * http回调函数
	 */
	@Override
	public void onTaskComplete(JSONObject result, String token) {
		// A null result is reported as a network problem, while a reply whose code is not SUCCESS
		// is ignored without a message.
		if (result == null) {
			wu.showMsg_By_String("网络出问题");
		} else {
			try {
				int code = result.getInt("Success");
				if (code == SUCCESS) {
					// A missing Results key throws JSONException, which is only printed, so the
					// grid stays empty.
					JSONArray jsonarr = result.getJSONArray("Results");
					productAdapter = new ProductListAdapter(getActivity(), jsonarr);
					gridview.setAdapter(productAdapter);
					gridview.setOnItemClickListener(this);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/***
	 * http 请求
	 * 
	 * @throws UnsupportedEncodingException
	 */
	private void SendRequest() throws UnsupportedEncodingException {
		// params is shared through the base class, so it is cleared first to drop keys left by
		// earlier requests.
		params.clear();
		params.put("action", "ZoneAppGetCategoryList");
		params.put("mod", "ZoneAppInfo");
		httpRequestHelper.sendHTData2Server(this, TOKEN_CODE, params, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The item's string form travels as the json extra, tagged with type product for
		// HTMLActivity.
		bundle.putString("json", ""+productAdapter.getItem(position).toString());
		bundle.putString("type", "product");
		intent.setClass(getActivity(), HTMLActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
