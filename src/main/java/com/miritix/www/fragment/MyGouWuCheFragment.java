/*
 * Runs the purchase cart screen: it loads cart items from the server, sends price and quantity
 * edits made in the adapter, and deletes selected items or turns them into an order. Every request
 * clears and refills the inherited params map, then sends it with a token. onTaskComplete reads
 * that token to decide how to handle the reply. After a delete, reloadCart re-fetches the list
 * after a delay. After an order is created, a dialog offers either to switch to the
 * order-management tab or to reload the cart. The host activity's opt button is set to "一键下单" when
 * items load, ordering the whole cart, and is hidden in onStop.
 */
package com.miritix.www.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miritix.www.R;
import com.miritix.www.activity.HTMLActivity;
import com.miritix.www.adapter.MyGouWuCheAdapter;
import com.miritix.www.dialog.BaseDaiLog;
import com.miritix.www.dialog.WarningAlertDialog;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.interfaces.DialogCallBack;
import com.miritix.www.model.Constant;
import com.miritix.www.model.PermanentSavedObject;
import com.miritix.www.tools.MyRunnable;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGouWuCheFragment extends BaseFramgent implements AsyncTaskCompleteListener<JSONObject>,
		PullToRefreshBase.OnRefreshListener2<ListView>, DialogCallBack, View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = "MyGouWuCheFragment";
	private Button btn_createOrder, btn_deleteOrder;// 生成订单按钮
	private CheckBox cb_selectAll;
	private PullToRefreshListView pullToRefresh;
	private TextView tv_zongjiage, tv_zongshuliang;
	private MyGouWuCheAdapter adapter;
	/**
	 * These action names also serve as request tokens, so onTaskComplete can tell delete and
	 * create replies apart.
	 */
	private static final String ACTION_DEL = "ZgdzwzCarDelete", ACTION_CREATE = "ZgdzwzCarToOrderAndBuyJJ";

	/**
	 * TOKEN_UPDATE is the token both for item updates and for cart reloads, so both replies go
	 * through the same branch that refreshes the list.
	 */
	private static final String TOKEN_UPDATE = "ZgdzwzCarUpdate", TOKEN_GETLIST = "getlist";
	private Handler handler;
	private RadioGroup rg_tab_buttom_menu;
	/**
	 * One-based page number sent as "Page"; pulling down never takes it below 1.
	 */
	private int current_page = 1;
	/**
	 * Set only when a list reply comes back empty; while true, pulling up re-requests the same
	 * page instead of the next.
	 */
	private boolean isLastPage = false;
	private ListView listView = null;
	// 删除订单后刷新购物车
	private Runnable reloadCart = new Runnable() {

		@Override
		public void run() {
			ZgdzwzCarList(TOKEN_UPDATE);
		}
	};
	private WarningAlertDialog warningDialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_gouwuche_layout, container, false);
		init(view);
		return view;
	}

	@SuppressLint("HandlerLeak")
	private void init(View view) {
		adapter = new MyGouWuCheAdapter(getActivity());
		// The adapter reports price or quantity edits through this fragment's callback, which
		// sends ZgdzwzCarUpdate.
		adapter.setOnCountOrPriceChangeListener(this);
		warningDialog = new WarningAlertDialog(getActivity());
		// The adapter must exist before initView, which hands it the total views, and initView
		// must run before setAdapter, because it assigns listView.
		initView(view);
		listView.setAdapter(adapter);
		handler = new Handler();
		// btn_opt lives in the host activity's layout, so it is shared with other screens of that
		// activity.
		btn_opt = (Button) getActivity().findViewById(R.id.opt);
		btn_opt.setOnClickListener(this);
	}

	/**
	 * 方法说明:方法说明:初始化各个view 方法名称:initView 传入参数:@param view 返回类型:void
	 */
	private void initView(View view) {
		cb_selectAll = (CheckBox) view.findViewById(R.id.select_all);
		pullToRefresh = (PullToRefreshListView) view.findViewById(R.id.shopcar_listview);
		pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefresh.setOnRefreshListener(this);
		listView = pullToRefresh.getRefreshableView();
		listView.setOnItemClickListener(this);
		tv_title = (TextView) getActivity().findViewById(R.id.titleaname);
		tv_zongshuliang = (TextView) view.findViewById(R.id.shuliang);
		tv_zongjiage = (TextView) view.findViewById(R.id.price);
		btn_createOrder = (Button) view.findViewById(R.id.shengchengdingdan);
		btn_deleteOrder = (Button) view.findViewById(R.id.shanchudingdan);
		btn_createOrder.setOnClickListener(this);
		btn_deleteOrder.setOnClickListener(this);
		// The adapter receives the total price and count views and the select-all box so it can
		// update them itself.
		adapter.setShuLiangPrice(tv_zongjiage, tv_zongshuliang);
		adapter.setSelectCb(cb_selectAll);
		rg_tab_buttom_menu = (RadioGroup) getActivity().findViewById(R.id.tab_buttom_menu);
		initTotalPriceAndCount();
	}

	private void initTotalPriceAndCount() {
		// Both totals start at "0.00" and are reset to it after every successful delete or order
		// creation.
		tv_zongshuliang.setText(getResources().getString(R.string.caigoushuliang, "0.00"));
		tv_zongjiage.setText(getResources().getString(R.string.caigoujiage, "0.00"));
	}

	private void initDiaLog() {
		warningDialog.showDialog();
		warningDialog.setMsg(getResources().getString(R.string.shifoutiaozhuan));
		warningDialog.setonSureButtonListener(new BaseDaiLog.OnSureButtonListener() {

			/**
			 * @see com.miritix.www.dialog.BaseDaiLog.OnSureButtonListener#onSureclick(android.view.View)
			 */
			@Override
			public void onSureclick(View v) {
				((RadioButton) rg_tab_buttom_menu.findViewById(R.id.dingdanguanli)).setChecked(true);
				warningDialog.dismiss();
			}
		});
		warningDialog.setonCancelButtonListener(new BaseDaiLog.OnCancelButtonListener() {

			@Override
			public void onCancellick(View v) {

				// Declining reloads the cart, which no longer holds the items that were just
				// ordered.
				ZgdzwzCarList(TOKEN_UPDATE);
				warningDialog.dismiss();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		tv_title.setText(getResources().getString(R.string.caigouche));

		// Fetches the list on every resume, so the cart is refreshed each time the screen is shown
		// again.
		ZgdzwzCarList(TOKEN_GETLIST);
	}

	@Override
	public void onTaskComplete(JSONObject result, String token) {
		try {
			if (result != null) {
				// The server's Message is decoded and shown for every non-null reply, whether it
				// succeeded or not.
				wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
				if (result.getInt("Success") == SUCCESS) {
					if (result.getInt("Success") == SUCCESS) {
						if (token.equals(TOKEN_GETLIST)) {

							JSONArray arr = result.getJSONArray("Results");
							// current_page never drops below 1, so any empty list reply marks the
							// last page and leaves the adapter's list and btn_opt unchanged.
							if (arr.length() == 0 && current_page >= 1) {
								isLastPage = true;
							} else {
								isLastPage = false;
								btn_opt.setVisibility(View.VISIBLE);
								btn_opt.setBackgroundColor(getResources().getColor(R.color.main_color));
								btn_opt.setText("一键下单");
								adapter.setList(arr);
							}
							// Notified even when nothing was replaced.
							adapter.notifyDataSetChanged();
						} else if (token.equals(ACTION_DEL)) {
							solveOrderOptSuccess();
							// After a delete, the selection and totals are reset first, and the
							// cart is reloaded only after Constant.DELAYMILLIS.
							handler.postDelayed(reloadCart, Constant.DELAYMILLIS);
						} else if (token.equals(ACTION_CREATE)) {
							solveOrderOptSuccess();
							initDiaLog();
						} else if (token.equals(TOKEN_UPDATE)) {
							// An update reply without a "Results" array changes nothing on screen.
							if (!result.isNull("Results")) {
								JSONArray arr = result.getJSONArray("Results");
								if (arr.length() == 0 && current_page >= 1) {
									// An empty cart clears the button's text but does not hide it.
									btn_opt.setText("");
								} else {
									btn_opt.setVisibility(View.VISIBLE);
									btn_opt.setBackgroundColor(getResources().getColor(R.color.main_color));
									btn_opt.setText("一键下单");
								}
								adapter.setList(arr);
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
			} else {
				wu.showMsg_By_String(getResources().getString(R.string.jiekouwenti));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 方法说明:解决各种操作成功后的处理 方法名称:solveOrderOptSuccess 传入参数: 返回类型:void
	 */
	private void solveOrderOptSuccess() {
		adapter.clearIds();
		initTotalPriceAndCount();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Stays on page 1 instead of going lower, yet still re-requests it.
		if (current_page > 1)
			current_page--;
		ZgdzwzCarList(TOKEN_GETLIST);
		pullToRefresh.postDelayed(new MyRunnable(pullToRefresh), Constant.DELAYMILLIS);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// On the last page the same page is requested again.
		if (!isLastPage)
			current_page++;
		ZgdzwzCarList(TOKEN_GETLIST);
		pullToRefresh.postDelayed(new MyRunnable(pullToRefresh), Constant.DELAYMILLIS);
	}

	@Override
	public void callback(Map<String, Object> map, View v, int type) {
		Log.e(TAG, "回调的参数是键值对：" + map.toString());
		ZgdzwzCarUpdate(map);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == btn_createOrder.getId()) {
			// 生成订单
			if (adapter.getIds().size() == 0) {
				wu.showMsg_By_String(getResources().getString(R.string.qingxuanze, ""));
			} else {
				// The selected cart ids are joined with commas into one "CarIds" value.
				ZgdzwzDelOrCarToOrder(ACTION_CREATE, cu.list2String(adapter.getIds(), ","));
			}
		} else if (id == btn_deleteOrder.getId()) {
			// 删除订单
			if (adapter.getIds().size() == 0) {
				wu.showMsg_By_String(getResources().getString(R.string.qingxuanze, "删除"));
			} else {
				ZgdzwzDelOrCarToOrder(ACTION_DEL, cu.list2String(adapter.getIds(), ","));
			}
		} else if (id == btn_opt.getId()) {
			// The opt button sends "-1" as the id list and ignores the current selection.
			ZgdzwzDelOrCarToOrder(ACTION_CREATE, "-1");
		}
	}

	// 查看购物车列表
	private void ZgdzwzCarList(String token) {
		// The stored user is loaded from spu on first use and then kept in the field for later
		// requests.
		if (permanentSavedObject == null) {
			permanentSavedObject = (PermanentSavedObject) spu.getInfo("info_user");
		}
		params.clear();
		params.put("mod", "orderbuy");
		params.put("action", "ZgdzwzCarList");
		params.put("CarType", "1");
		params.put("Page", current_page);
		params.put("Records", Constant.Records);
		params.put("Mid", permanentSavedObject.getUser().getMid());
		httpRequestHelper.sendHTData2Server(this, token, params, false);
	}

	/**
	 * 
	 * 方法说明:更新购物车里商品的价格和购买数量 方法名称:ZgdzwzCarUpdate 传入参数:@param map 返回类型:void
	 */
	private void ZgdzwzCarUpdate(Map<String, Object> map) {
		if (permanentSavedObject == null) {
			permanentSavedObject = (PermanentSavedObject) spu.getInfo("info_user");
		}
		params.clear();
		params.put("mod", "orderbuy");
		params.put("action", "ZgdzwzCarUpdate");
		params.put("CarType", "1");
		// The values are taken unchanged from the adapter's map under the same keys the server
		// expects.
		params.put("ID", map.get("ID"));
		params.put("BuyPrice", map.get("BuyPrice"));
		params.put("BuyQuantity", map.get("BuyQuantity"));
		params.put("Mid", permanentSavedObject.getUser().getMid());
		httpRequestHelper.sendHTData2Server(this, TOKEN_UPDATE, params, false);

	}

	/**
	 * 方法说明:删除或者生成订单把购物车中资源转入到订单栏 方法名称:ZgdzwzDelOrCarToOrder 传入参数:@param action 传入参数:@param ids
	 * 返回类型:void
	 */
	private void ZgdzwzDelOrCarToOrder(String action, String ids) {
		if (permanentSavedObject == null) {
			permanentSavedObject = (PermanentSavedObject) spu.getInfo("info_user");
		}
		params.clear();
		params.put("mod", "orderbuy");
		params.put("action", action);
		params.put("CarType", "1");
		params.put("CarIds", ids);
		params.put("Mid", permanentSavedObject.getUser().getMid());
		// The action doubles as the token, so the reply is routed to the delete or create branch.
		httpRequestHelper.sendHTData2Server(this, action, params, true);
	}

	@Override
	public void onStop() {
		super.onStop();
		// btn_opt belongs to the host activity, so it is cleared and hidden when this screen
		// stops; a list reply shows it again.
		btn_opt.setText("");
		btn_opt.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// As with the list's data rows, the adapter index is the list position minus one.
		JSONObject json = (JSONObject) adapter.getItem(position - 1);

		Bundle bundle = new Bundle();
		try {
			bundle.putString("type", "ziyuan");
			// The item's "SID" is passed to HTMLActivity as "ziyuanid", with "type" set to
			// "ziyuan".
			bundle.putString("ziyuanid", json.getString("SID"));
			Intent intent = new Intent();
			intent.setClass(getActivity(), HTMLActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
