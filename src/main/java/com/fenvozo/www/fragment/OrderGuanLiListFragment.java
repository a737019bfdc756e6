/*
 * Shows a paged order list under three status tabs, using a pull-to-refresh list. Changing the tab
 * sets type and resets page to 1. A tab change, onResume and both pull gestures all call getData,
 * which fills the shared params map and sends it through the HTTP helper, with this fragment as
 * listener. onTaskComplete matches the reply by token, updates the tab counts from ResultNum, and
 * replaces the adapter's rows with the returned page. Tapping a row opens a detail screen chosen
 * by the current type.
 */
package com.fenvozo.www.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvozo.www.R;
import com.fenvozo.www.adapter.DingDanListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miritix.www.activity.OrderDetailOpt_WeiQueRenActivity;
import com.miritix.www.activity.OrderDetailOpt_WeiWanChengActivity;
import com.miritix.www.fragment.BaseFramgent;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.model.Constant;
import com.miritix.www.tools.MyRunnable;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderGuanLiListFragment extends BaseFramgent implements AsyncTaskCompleteListener<JSONObject>,
																                PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener,RadioGroup.OnCheckedChangeListener{

	private DingDanListAdapter adapter;
	private RadioGroup rg_Danding;
	/* 下拉刷新ListView */
	private PullToRefreshListView pullToRefresh;
	/* 刷新后展示的内容 */
	private ListView listView = null;
	private Context cxt;
	/**
	 * page starts at 1 for the current page, type is "1", "2" or "3" for the three tabs, and
	 * isLastPage is set by onTaskComplete when a page comes back empty.
	 */
	private int page = 1;
	private String type = "1";
	private boolean isLastPage = false;
	/**
	 * Token sent with each request, so onTaskComplete can tell which request a reply belongs to.
	 */
	private static final String TOKEN_DATA = "getdata";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cxt = getActivity();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ordermanger_list, null);
		init(view);
		return view;
	}

	private void init(View view) {
		initView(view);
		initListener();
		// initView registers the tab listener before initValue checks the first tab. So the check
		// fires onCheckedChanged and requests page 1 of type "1" while the view is still being
		// created.
		initValue(view);
	}

	private void initView(View view) {
		tv_title = (TextView)getActivity().findViewById(R.id.titleaname);
		tv_title.setText(getResources().getString(R.string.dingdanguanli));
		pullToRefresh = (PullToRefreshListView) view
				.findViewById(R.id.dingdan_listview);
		// BOTH enables pull-down, which steps back a page, and pull-up, which steps forward a
		// page.
		pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pullToRefresh.getRefreshableView();
		adapter = new DingDanListAdapter(cxt);
		rg_Danding = (RadioGroup) view.findViewById(R.id.dingdan_menu);
		rg_Danding.setOnCheckedChangeListener(this);
	}

	private void initListener() {
		pullToRefresh.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	private void initValue(View view) {
		listView.setAdapter(adapter);
		((RadioButton)rg_Danding.getChildAt(0)).setChecked(true);
	}
	@Override
	public void onResume() {
		super.onResume();
		Log.e("OrderGuanLiListFragment","订单列表交易");
			// Reloads the current tab and page on every resume, for example after returning from a
			// detail screen.
			getData(page);
	}
	private void getData(int page) {
		// params is a shared map, cleared so keys from an earlier request are not sent again. Page
		// is put as an int, and the page size comes from Constant.Records.
		params.clear();
		params.put("mod", "ZoneAppOrder");
		params.put("action","ZoneAppGetOrderList");
		params.put("ZoneMid",handInfo.getZoneMid());
		params.put("Mode", pu.getProperty("Mode"));
		params.put("Type", type+"");
		params.put("Page", page);
		params.put("Records", Constant.Records + "");
		httpRequestHelper.sendHTData2Server(this,TOKEN_DATA, params, true);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down never goes below page 1. Example: page 3 requests 2, and page 1 requests 1
		// again.
		if(page>1)
			page--;
		getData(page);
		pullToRefresh.postDelayed(new MyRunnable(pullToRefresh), Constant.DELAYMILLIS);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up advances only while isLastPage is false. Example: if page 2 came back empty,
		// page stays at 2, so the next pull-up asks for 2 again while the list still shows page
		// 1's rows.
		if(!isLastPage)
			page++;
		getData(page);
		pullToRefresh.postDelayed(new MyRunnable(pullToRefresh), Constant.DELAYMILLIS);
	}

	@Override
	public void onTaskComplete(JSONObject result, String token) {
		try {
			if(result !=null){
				if(result.getInt("Success") ==SUCCESS){
					JSONArray arr;
					// A missing or empty-string Results field is treated as an empty array.
					if(result.isNull("Results")||result.getString("Results").equals(""))
						arr = new JSONArray();
					else
						arr = result.getJSONArray("Results"); 
					if(token.equals(TOKEN_DATA)){
						// ResultNum must hold at least three counts. If it is missing, the
						// JSONException is caught below and the list is left unchanged.
						JSONArray ResultNum = result.getJSONArray("ResultNum");
						setNum(ResultNum);
						if(arr.length() ==0){
							isLastPage= true;
							wu.showMsg_By_String(getResources().getString(R.string.nomore));
							// An empty reply clears the list only on page 1, which means the tab
							// has no orders. On later pages, the previous rows stay visible.
							if(page ==1){
								adapter.setData(arr);
								adapter.notifyDataSetChanged();
							}
							return;
						}
							wu.showMsg_By_String(getResources().getString(R.string.shujugengxinchenggong));
							isLastPage = false;
							// Each page replaces the adapter's data instead of being appended to
							// it.
							adapter.setData(arr);
							adapter.notifyDataSetChanged();
					}
				}else{
					// The server message is decoded by decode2String, which is where
					// UnsupportedEncodingException can arise.
					wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
				}
			}else{
				wu.showMsg_By_String(getResources().getString(R.string.jiekouwenti));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets each of the first three radio buttons to its label plus a count in brackets. Example: a
	 * count of "5" is shown as the label followed by "(5)".
	 */
	private void setNum(JSONArray arr) throws Resources.NotFoundException, JSONException {
		((RadioButton)rg_Danding.getChildAt(0)).setText(getResources().getString(R.string.weiquerenorder)+"("+arr.getString(0)+")");
		((RadioButton)rg_Danding.getChildAt(1)).setText(getResources().getString(R.string.weiwanchengorder)+"("+arr.getString(1)+")");
		((RadioButton)rg_Danding.getChildAt(2)).setText(getResources().getString(R.string.yiwanchengorder)+"("+arr.getString(2)+")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
			// The refreshable list counts a header row at position 0, so the adapter index is
			// position - 1.
			JSONObject json = (JSONObject) adapter.getItem(position - 1);
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			try {
				// If "id" is missing, the exception is only printed, and the activity still starts
				// without ddid.
				bundle.putString("ddid", json.getString("id"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Tab "1" opens the unconfirmed-order screen. Tabs "2" and "3" share the other detail
			// screen, which is told which one through "status".
			if(type.equals("1"))
				intent.setClass(getActivity(), OrderDetailOpt_WeiQueRenActivity.class);
			else{
				bundle.putString("status", type);
				intent.setClass(getActivity(), OrderDetailOpt_WeiWanChengActivity.class);
			}
			intent.putExtras(bundle);
			startActivity(intent);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id that matches none of the three children leaves type unchanged, but page is still
		// reset and reloaded.
		if(checkedId ==group.getChildAt(0).getId())
			type = "1";
		else if(checkedId ==group.getChildAt(1).getId())
			type = "2";
		else if(checkedId ==group.getChildAt(2).getId())
			type = "3";
		// Loads page 1 of the new tab; later pulls and resumes go on from there.
		page = 1;
		getData(page);
	}
	
}
