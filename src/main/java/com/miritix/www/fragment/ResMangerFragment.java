/*
 * Pages through the user's own resource listings (ZgdzwzGetMyResourceList), split into two tabs by
 * ResourceType "1" and "2". Pull-down steps back one page, pull-up steps forward, and a tab change
 * or a returned search resets to page 1. Search filters live in the intent field: getDatas reads
 * them from it, and onActivityResult replaces it with the search screen's result. Swipe delete
 * asks for the trade password through AlertDialog_PSW and, once confirmed, sends ZgdzwzDelResource
 * with the stored sid. Tapping a row opens FaBuResDetailActivity in "update" mode.
 */
package com.miritix.www.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenu;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuCreator;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuItem;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuListView;
import com.miritix.www.R;
import com.miritix.www.activity.FaBuResDetailActivity;
import com.miritix.www.activity.ResMangerSearchActivity;
import com.miritix.www.adapter.ResManagerInfoAdapter;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.interfaces.DialogCallBack;
import com.miritix.www.model.Constant;
import com.miritix.www.tools.EncryptionUtil;
import com.miritix.www.tools.ToastUtil;
import com.miritix.www.view.AlertDialog_PSW;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页资源管理fragment
 * 
 */
public class ResMangerFragment extends BaseFramgent implements
		SwipeMenuListView.OnMenuItemClickListener, DialogCallBack, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, AsyncTaskCompleteListener<JSONObject>,
		AdapterView.OnItemClickListener {

	/**
	 * These type codes are sent as ResourceType. onCheckedChanged maps the first tab to "1" and
	 * any other tab to "2".
	 */
	private static final String XIANHUOCAIGOU = "2";
	private static final String XIANHUOXIANSHOU = "1";
	private static final String TOKEN = "getdata";
	private static final String DEL_TOKEN = "deldata";
	private static final String TAG = "ResMangerFragment";

	/**
	 * Page numbers start at 1. Pull-down never goes below 1, while pull-up keeps advancing until
	 * isLastPage is set.
	 */
	private int current_page = 1;
	private String current_type = "1";
	private String sid;
	private AlertDialog_PSW dialog_psw;
	private Handler handler;
	private PullToRefreshSwipeListView mySwipeListView;
	private SwipeMenuCreator creator;
	private Button btn_search;
	// 判断是否是最后一页数据
	private boolean isLastPage = false;
	private ResManagerInfoAdapter adapter;
	private SwipeMenuListView listView;// 下拉刷新
	private RadioGroup rg_Resourcetype_tab_top_menu;
	/**
	 * Until a search returns, this is an empty Intent, so every Search* extra that getDatas reads
	 * is null.
	 */
	private Intent intent;
	/**
	 * The bundle is reused for every row tap: onItemClick clears it and fills it again.
	 */
	private Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is created in onCreate so it exists before the refresh listeners post their
		// delayed loads.
		handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_resmanger_layout, null);
		bundle = getArguments();
		init(mView);
		initValue();
		// Without a ResourceType argument a fresh Bundle is made, so onItemClick always has one to
		// clear. current_type then keeps its default of "1".
		if (null == bundle || null == bundle.getString("ResourceType")) {
			bundle = new Bundle();
		} else {
			String type = bundle.getString("ResourceType");
			// The listener is already set by initValue, so checking a tab here can fire
			// onCheckedChanged and load page 1. For example, type "2" checks the second tab, which
			// sets current_type to "2" and fetches.
			if (type.equals(XIANHUOCAIGOU)) {
				RadioButton rb = (RadioButton)rg_Resourcetype_tab_top_menu.getChildAt(1);
				rb.setChecked(true);
			} else {
				RadioButton rb = (RadioButton)rg_Resourcetype_tab_top_menu.getChildAt(0);
				rb.setChecked(true);
			}
			// Any value other than "2" selects the first tab, but the raw argument value is kept
			// as current_type.
			current_type = type;
		}
		return mView;
	}

	@Override
	public void onStop() {
		super.onStop();
		// The search button belongs to the activity, so it is hidden when this fragment stops and
		// shown again in onResume.
		btn_search.setVisibility(View.GONE);
	}

	// 初始化组件
	private void init(View v) {
		dialog_psw = new AlertDialog_PSW(getActivity());
		initView(v);
		// listView must be taken from the refresh view before initSwipeMenuCreator and initValue
		// use it.
		listView = mySwipeListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		adapter = ResManagerInfoAdapter.newInstance(getActivity());

		// 初始化菜单创建器
		initSwipeMenuCreator();
	}

	// 初始化布局
	private void initView(View v) {
		// Both the search button and the back button are looked up in the hosting activity, not in
		// this fragment's view.
		btn_search = (Button) getActivity().findViewById(R.id.opt);
		rg_Resourcetype_tab_top_menu = (RadioGroup) v
				.findViewById(R.id.Resourcetype_tab_top_menu);
		mySwipeListView = (PullToRefreshSwipeListView) v
				.findViewById(R.id.resmanger);
		// 初始化PTR的组件
		initSwipeListView();
	}

	// 初始化数值
	private void initValue() {
		// 切换标签时重新加载数据
		rg_Resourcetype_tab_top_menu.setOnCheckedChangeListener(this);
		getActivity().findViewById(R.id.back).setVisibility(View.VISIBLE);
		btn_search.setVisibility(View.VISIBLE);
		btn_search.setOnClickListener(this);
		btn_search.setBackground(getResources().getDrawable(R.drawable.search));
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads the current page with the current type and filters, which also
		// refreshes the list after returning from the detail screen.
		btn_search.setVisibility(View.VISIBLE);
		// 加载数据
		getDatas(current_page, current_type);
	}

	// 初始化PTR布局
	private void initSwipeListView() {
		// Mode BOTH enables the two listeners below: pull-down loads the previous page and pull-up
		// loads the next.
		mySwipeListView.setMode(PullToRefreshBase.Mode.BOTH);
		mySwipeListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<SwipeMenuListView> refreshView) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// 下拉加载上一页
								if (current_page == 1) {
									ToastUtil.showToastID(getActivity(),
											R.string.arrive_top,
											Toast.LENGTH_SHORT);
								} else {
									current_page = current_page - 1;
									getDatas(current_page, current_type);
								}
								mySwipeListView.onRefreshComplete();
							}
						}, Constant.DELAYMILLIS);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<SwipeMenuListView> refreshView) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// 上拉加载更多
								if (isLastPage) {
									ToastUtil.showToastID(getActivity(),
											R.string.arrive_buttom,
											Toast.LENGTH_SHORT);
								} else {
									current_page = current_page + 1;
									getDatas(current_page, current_type);
								}
								mySwipeListView.onRefreshComplete();
							}
						}, Constant.DELAYMILLIS);
					}
				});
	}

	// 初始化菜单创建器
	private void initSwipeMenuCreator() {
		creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()
						.getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(90);
				// set a icon
				deleteItem.setIcon(getResources().getDrawable(R.drawable.ic_delete));
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(this);
	}

	@Override
	public void onTaskComplete(JSONObject json, String token) {
		if (json != null) {
			try {
				// Here Success is compared as a string with Constant.SUCCESS.
				if (json.getString("Success").equals(Constant.SUCCESS)) {
					if (token.equals(TOKEN)) {
						JSONArray arrs = json.getJSONArray("SalesDetails");
						// An empty array beyond page 1 marks the end and leaves the shown rows
						// alone, but current_page stays advanced. For example, a pull-up from page
						// 2 that returns nothing leaves page 2's rows on screen with current_page
						// 3. An empty page 1 is shown as an empty list.
						if (arrs.length() == 0 && current_page > 1) {
							isLastPage = true;
							ToastUtil.showToastID(getActivity(),
									R.string.nomore, Toast.LENGTH_SHORT);
						} else {
							isLastPage = false;
							adapter.setList(arrs);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							ToastUtil
									.showToastStr(
											getActivity(),
											wu.decode2String(json
													.getString("Message")),
											Toast.LENGTH_SHORT);
						}
					} else if (token.equals(DEL_TOKEN)) {
						// After a delete is confirmed, the same page is fetched again so the list
						// reflects the removal.
						getDatas(current_page, current_type);
						ToastUtil.showToastStr(getActivity(),
								wu.decode2String(json.getString("Message")),
								Toast.LENGTH_SHORT);
					}
				} else {
					ToastUtil.showToastStr(getActivity(),
							wu.decode2String(json.getString("Message")),
							Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			ToastUtil.showToastID(getActivity(), R.string.jiekouwenti,
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 获取数据
	 * 
	 * @param page
	 * @param type
	 */
	private void getDatas(int page, String type) {
		// The intent is created on first use, so getDatas works before any search has set filters.
		if (intent == null) {
			intent = new Intent();
		}
		this.params.clear();
		this.params.put("mod", "orderbuy");
		this.params.put("action", "ZgdzwzGetMyResourceList");
		this.params.put("ResourceType", type);
		// These five filter values come from the extras of the current search result, and each is
		// null when no search has run.
		this.params.put("SearchStatus", this.intent
				.getStringExtra("SearchStatus"));
		this.params.put("SearchPinMing", this.intent
				.getStringExtra("SearchPinMing"));
		this.params.put("SearchCaiZhi", this.intent
				.getStringExtra("SearchCaiZhi"));
		this.params.put("SearchGuiGe", this.intent
				.getStringExtra("SearchGuiGe"));
		this.params.put("SearchTradeType", this.intent
				.getStringExtra("SearchTradeType"));
		this.params.put("Page", page + "");
		// Constant.Records sets how many rows each page request asks for.
		this.params.put("Records", Constant.Records + "");
		this.httpRequestHelper.sendHTData2Server(this, TOKEN, this.params,
				true);
	}

	/**
	 * 删除数据
	 * 
	 * @param SalesDetailID
	 * @param psw
	 */
	private void deldata(String SalesDetailID, String psw) {
		params.clear();
		params.put("mod", "orderbuy");
		params.put("action", "ZgdzwzDelResource");
		params.put("DeleteFlag", "1");
		params.put("SalesDetailID", SalesDetailID);
		params.put("ComfirmPass", psw);
		httpRequestHelper.sendHTData2Server(this, DEL_TOKEN, params, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e(TAG, "点击的是===" + position);
		// Clearing the bundle drops the ResourceType argument and any earlier row's values before
		// this row's values are added.
		bundle.clear();
		JSONObject json = adapter.getItem(position - 1);
		try {
			bundle.putString("key_flag", "update");
			bundle.putString("SaleDetailID", json.getString("SaleDetailID"));
			// 状态
			bundle.putInt("Status", json.getInt("Status"));
			bundle.putString("title",
					getResources().getString(R.string.ziyuanguanli));
			// The row's extras are also added to this.intent, the same object getDatas later reads
			// its filter values from.
			this.intent.putExtras(bundle);

			Intent detailIntent = new Intent();
			detailIntent.putExtras(bundle);
			detailIntent.setClass(this.getActivity(), FaBuResDetailActivity.class);
			getActivity().startActivity(detailIntent);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			dialog_psw.setCallBack(this);
			dialog_psw.showDialog();
			dialog_psw.setTitle("警告！！");
			dialog_psw.setMsg("请输入交易密码");
			// The swipe callback's position indexes the adapter unchanged, and it supplies the
			// SaleDetailID stored in sid for the delete.
			JSONObject json = adapter.getItem(position);
			try {
				sid = json.getString("SaleDetailID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void callback(Map<String, Object> map, View v, int type) {
		// 用交易密码删除资源
		deldata(sid, EncryptionUtil.md5(map.get("psd").toString()));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the first radio button maps to "1", and every other one maps to "2". Switching tabs
		// always starts again at page 1.
		if (group.getChildAt(0).getId() == checkedId) {
			current_type = XIANHUOXIANSHOU;
		} else {
			current_type = XIANHUOCAIGOU;
		}
		current_page = 1;
		getDatas(current_page, current_type);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.opt:
			Intent intent = new Intent();
			intent.setClass(getActivity(), ResMangerSearchActivity.class);
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the search launch in onClick. Only a SUCCESS result replaces the
		// filters and restarts from page 1.
		if (requestCode == 1 && resultCode == ResMangerSearchActivity.SUCCESS) {
			this.intent = data;
			current_page = 1;
			getDatas(current_page, current_type);
		}
	}
}
