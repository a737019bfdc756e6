/*
 * Lets a main account edit its product list: rows are fetched from the server, edited in the
 * adapter, and sent back in one batch with a trade password. onCreate closes the screen for a
 * saved user whose isHshj is "2" or isMain is "0", then requests the list before building the
 * views. Replies reach onTaskComplete by token: "getdata" fills the adapter through switchdata2,
 * while "adddata" and "deldata" show the server message and refetch. New rows carry id "-1", and
 * switchdata turns every row into the upload form, tagging it as add or update and setting isnull
 * when any field is blank. Deletion goes through the swipe menu, which stores a one-row payload in
 * jsonarr until the password dialog calls back.
 */
package com.fenvozo.www.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.fenvozo.www.R;
import com.fenvozo.www.adapter.ProductManagerAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenu;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuCreator;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuItem;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuListView;
import com.miritix.www.activity.BaseActivity;
import com.miritix.www.dialog.WarningAlertDialog;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.model.Constant;
import com.miritix.www.interfaces.DialogCallBack;
import com.miritix.www.model.PermanentSavedObject;
import com.miritix.www.model.UserInfo;
import com.miritix.www.tools.EncryptionUtil;
import com.miritix.www.view.AlertDialog_PSW;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductManagerActivity extends BaseActivity implements AsyncTaskCompleteListener<JSONObject>, AdapterView.OnItemClickListener, View.OnClickListener,
	SwipeMenuListView.OnMenuItemClickListener,DialogCallBack{
	private Button btn_ok;

	private Button btn_submit;
	private List<JSONObject> list;
	private SwipeMenuCreator creator;// 用于滑动左滑之后
	private String isHshj;
	private Handler handler;
	private String wid;
	private String isMain;
	private PermanentSavedObject permanentSavedObject = null;
	private PullToRefreshSwipeListView mySwipeListView;
	private SwipeMenuListView listView;
	private ProductManagerAdapter adapter;
	/**
	 * Holds the single delete entry built by onMenuItemClick; callback sends it once the password
	 * is entered.
	 */
	private JSONArray jsonarr;
	private AlertDialog_PSW dialog_psw;
	
	private static final String DEL_DATA = "deldata";
	private static final String ADD_DATA = "adddata";
	private static final String TAG = "ProductManagerActivity";
	private static final String TOKEN_DATA = "getdata";
	/**
	 * Operator codes written into each uploaded row, for new, edited and removed rows in that
	 * order.
	 */
	private static final String ADDCODE = "1";
	private static final String UPDATECODE = "2";
	private static final String DELETECODE = "3";
	/**
	 * Blank-field flag, reset and recomputed by every switchdata call; dataisnull returns it after
	 * that recomputation.
	 */
	private boolean isnull = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_product_manager);
		super.onCreate(savedInstanceState);
		yanzhen();
		// The list request goes out before init builds the views; its reply is handled in
		// onTaskComplete, which fills the adapter that init creates.
		getData();
		init();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
		btn_back.setVisibility(View.VISIBLE);
		dialog = new WarningAlertDialog(this);
		handler = new Handler();
		initview();
		
	}
	/*验证是否为华商惠界号*/
	private void yanzhen() {
		permanentSavedObject = (PermanentSavedObject) spu.getInfo("info_user");
		if (permanentSavedObject != null) {
			UserInfo userInfo = permanentSavedObject.getUser();
			isMain = userInfo.getIsMain();
			isHshj = userInfo.getIsHshj();
		}
		// Either condition closes the screen; with no saved user both fields stay null and the
		// screen stays open.
		if("2".equals(isHshj) || "0".equals(isMain)) {
			this.finish();
			wu.showMsg_By_ID("nozhulevel");
		}
		
	}

	private void initview() {

		tv_title = (TextView) findViewById(R.id.titleaname);
		tv_title.setText(getResources().getString(R.string.chanpinweihu1));
		dialog_psw = new AlertDialog_PSW(this);

		mySwipeListView = (PullToRefreshSwipeListView) findViewById(R.id.productlist_listview1);

		mySwipeListView.setMode(PullToRefreshBase.Mode.BOTH);
		mySwipeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<SwipeMenuListView> refreshView) {
				// Both pull directions reload the whole list, since product requests carry no
				// page; the refresh indicator is cleared as soon as the request is sent.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						getData();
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

						getData();
						mySwipeListView.onRefreshComplete();
					}
				}, Constant.DELAYMILLIS);
			}

		});
		listView = mySwipeListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_add);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		adapter = ProductManagerAdapter.newInstance(this);
		initSwipeMenuCreator();// 设置左滑菜单
		listView.setAdapter(adapter);
	}

	private void initSwipeMenuCreator() {
		// 用于滑动左滑之后的效果设置
		creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				deleteItem.setWidth(90);
				deleteItem.setIcon(wu.getDrawable("ic_delete"));
				menu.addMenuItem(deleteItem);
			}
		};
		// Each row gets a single menu item, so a tap on it reaches onMenuItemClick with index 0.
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 获取产品列表
	 */
	private void getData() {
		params.clear();
		params.put("action", "HshjProductList");
		params.put("mod", "HshjInfo");
		httpRequestHelper.sendHTData2Server(this, TOKEN_DATA, params, false);
	}

	/**
	 * 检查是否有空栏
	 */
	private boolean dataisnull() {
		// Exceptions are only logged, so on a parse error the result is whatever isnull held when
		// switchdata stopped.
		try {
			JSONArray arr = adapter.getArr();
			switchdata(arr);// 同时更新 isnull
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isnull;

	}

	private JSONArray switchdata(JSONArray arr) throws JSONException, UnsupportedEncodingException {
		JSONArray arrlist = new JSONArray();
		Log.i("infoswitch", arr.toString());
		
		// Reset here so a blank found on an earlier call does not block later checks.
		isnull = false;
		for (int i = 0; i < arr.length(); i++) {
			JSONObject json = new JSONObject();
			// Maps adapter keys to upload keys: pinming becomes Name, mpa becomes MPa, dim becomes
			// Dim, and XinCengWeight keeps its name.
			json.put("id", arr.getJSONObject(i).getString("id"));
			json.put("Name", arr.getJSONObject(i).getString("pinming"));
			json.put("MPa", arr.getJSONObject(i).getString("mpa"));
			json.put("XinCengWeight", arr.getJSONObject(i).getString("XinCengWeight"));
			json.put("Dim", arr.getJSONObject(i).getString("dim"));
			// A row counts as blank when any of its four text fields is the empty string; the id
			// is not checked.
			if (arr.getJSONObject(i).getString("pinming").equals("") ||arr.getJSONObject(i).getString("mpa").equals("") ||arr.getJSONObject(i).getString("XinCengWeight").equals("") ||arr.getJSONObject(i).getString("dim").equals("")  ) {
				isnull = true;
			}
			// Rows made by addm carry id "-1" and go out with ADDCODE, all others with UPDATECODE;
			// e.g. rows with ids "5" and "-1" are sent with Operator "2" and "1".
			if ("-1".equals(arr.getJSONObject(i).getString("id"))) {
				json.put("Operator", ADDCODE);
			} else {
				json.put("Operator", UPDATECODE);
			}
			arrlist.put(json);
		}
		Log.i("info4", arrlist.toString());
		return arrlist;
	}


	/**
	 * 修改
	 * 
	 * @param jypwd
	 */
	private void product_msgupdatedo(String jypwd)
			throws UnsupportedEncodingException, JSONException {
		// Every row in the adapter is uploaded, each tagged with its Operator code, not only the
		// rows the user touched.
		JSONArray arr = adapter.getArr();
		JSONArray arrlist = switchdata(arr);//修改哪些数据
		Log.e("info3", arrlist.toString());
		params.clear();// 清参
		params.put("action", "HshjUpdateProduct");
		params.put("mod", "HshjInfo");
		params.put("TradePassword", jypwd);
		params.put("Resources", arrlist.toString());
		// Sent under the ADD_DATA token even for updates, so the reply goes to the branch that
		// shows the message and refetches.
		httpRequestHelper.sendHTData2Server(this, ADD_DATA, params, true);
	}

	/**
	 * 删除
	 * 
	 * @param json
	 * @param jypwd
	 */
	private void product_msgdeletedo(JSONArray json, String jypwd)
			throws UnsupportedEncodingException, JSONException {
		// Uses the same action as the update; the DELETECODE operator in each entry marks it as a
		// removal.
		params.clear();// 清参
		params.put("action", "HshjUpdateProduct");
		params.put("mod", "HshjInfo");
		params.put("TradePassword", jypwd);
		params.put("Resources", json.toString());
		httpRequestHelper.sendHTData2Server(this, DEL_DATA, params, true);
	}

	/**
	 * Builds an empty row with the adapter's own keys and id "-1", which switchdata later tags as
	 * an add.
	 */
	private JSONObject addm() {
		list = new ArrayList<JSONObject>();
		JSONObject json = new JSONObject();
		try {
			json.put("id", "-1");
			json.put("pinming", "");
			json.put("dim","");
			json.put("mpa","");
			json.put("XinCengWeight","");
			list.add(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void onTaskComplete(final JSONObject result, String token) {

		try {
			if (result != null) {
					// Success is read as an int here and compared with the inherited SUCCESS
					// value.
					if (result.getInt("Success") == SUCCESS) {
						if (token.equals(TOKEN_DATA)) {
							if(result.getJSONArray("Results") != null){
								solveGetData(result.getJSONArray("Results"));
							}else{
								isnull = false;
							}
						} else if(token.equals(ADD_DATA)){
							wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
							// The refetch runs Constant.DELAYMILLIS after the server message is
							// shown.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									getData();
									mySwipeListView.onRefreshComplete();
								}
							}, Constant.DELAYMILLIS);
						} else if(token.equals(DEL_DATA)){
							wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									getData();
									mySwipeListView.onRefreshComplete();
								}
							}, Constant.DELAYMILLIS);
						}
					

					} else {
						wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
					}
			} else {
				// A null result is treated as a failed call, and a fixed interface-error string is
				// shown.
				wu.showMsg_By_String(getResources().getString(R.string.jiekouwenti));//接口问题
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Load-side counterpart of switchdata: it keeps the adapter's lower-case keys and decodes each
	 * text field with wu.decode2String, copying the id as is.
	 */
	private JSONArray switchdata2(JSONArray arr) throws JSONException, UnsupportedEncodingException {
		JSONArray arrlist = new JSONArray();
		
		
		for (int i = 0; i < arr.length(); i++) {
			JSONObject json = new JSONObject();
			json.put("id", arr.getJSONObject(i).getString("id"));
			json.put("pinming", wu.decode2String(arr.getJSONObject(i).getString("pinming")));
			json.put("mpa", wu.decode2String(arr.getJSONObject(i).getString("mpa")));
			json.put("XinCengWeight", wu.decode2String(arr.getJSONObject(i).getString("XinCengWeight")));
			json.put("dim", wu.decode2String(arr.getJSONObject(i).getString("dim")));
			arrlist.put(json);
		}
		return arrlist;
	}

	private void solveGetData(JSONArray arr) {
		JSONArray arra = new JSONArray();
		// An empty server list, or one that fails to convert, leaves arra as a new empty array, so
		// the adapter is cleared rather than left with old rows.
		if(arr.length() >= 1){
			try {
				 arra = switchdata2(arr);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.i("infookkkkkk", arra.toString());
		}
		adapter.setArr(arra);
		adapter.notifyDataSetChanged();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_add:
			// With rows present, a blank row is appended only when no existing row has an empty
			// field, so the last added row must be filled before another can be added.
			JSONArray arr = adapter.getArr();
			if (arr != null) {
					boolean hasBlank = dataisnull();// dataisnull為true說明有空欄
						if (hasBlank == false) {
							JSONObject json = addm();
							arr.put(json);
							adapter.setArr(arr);
							adapter.notifyDataSetChanged();
						} else {
							wu.showMsg_By_String(getResources().getString(R.string.addcantnull));//添加的值不可留空。
				}
			} else {
				// With no array in the adapter yet, a fresh array holding one blank row is set.
				JSONArray arrs = new JSONArray();
				JSONObject json = addm();
				arrs.put(json);
				adapter.setArr(arrs);
				adapter.notifyDataSetChanged();
			}

			break;

		case R.id.btn_submit:
			// Submission is refused while any row has a blank field; otherwise the password dialog
			// opens and its callback uploads all rows.
			boolean hasBlank = dataisnull();
			
			if (hasBlank == false) {
				dialog_psw.setCallBack(new DialogCallBack() {

					@Override
					public void callback(Map<String, Object> map, View v,int type) {
						try {
							// The text entered under the "psd" key is passed through
							// EncryptionUtil.md5 and sent as TradePassword.
							product_msgupdatedo(EncryptionUtil.md5(map.get("psd")
									.toString()));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			
				dialog_psw.showDialog();
				dialog_psw.setTitle("警告！！");
				dialog_psw.setMsg("请输入交易密码");
			} else {
				wu.showMsg_By_String(getResources().getString(R.string.cantnull));//修改的值不可留空。
			}
			break;

		default:
			break;
		}

	}
	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		JSONObject jsonobj;
		switch (index) {
		case 0:
			// The activity itself answers this dialog, so the reply goes to callback below, which
			// sends jsonarr; the entry is built here on the UI thread before that answer can run.
			dialog_psw.setCallBack(this);
			dialog_psw.showDialog();
			dialog_psw.setTitle("警告！！");
			dialog_psw.setMsg("请输入交易密码");
			JSONObject item = (JSONObject) adapter.getItem(position);
			String id;
			try {
				id = item.getString("id");
				// The delete entry keeps only the id; the text fields are sent empty and Operator
				// is DELETECODE.
				jsonobj = new JSONObject();
				jsonobj.put("id", id);
				jsonobj.put("Name", "");
				jsonobj.put("Dim", "");
				jsonobj.put("MPa", "");
				jsonobj.put("XinCengWeight", "");
				jsonobj.put("Operator", DELETECODE);
				jsonarr = new JSONArray();
				jsonarr.put(jsonobj);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		}

	}
	@Override
	public void callback(Map<String, Object> map, View v, int type) {
		try {
			product_msgdeletedo(jsonarr, EncryptionUtil.md5(map.get("psd")
					.toString()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
