/*
 * Screen for creating or editing a published resource listing: a form of terms (pricing, pickup,
 * warehouse, dates, payment) above a swipe list of resource rows. A new listing starts from intent
 * extras with one blank row. An existing one is loaded with getData, and its response in
 * onTaskComplete builds the views, then fills rows and terms. Every server call refills the shared
 * params map and is answered through onTaskComplete, which picks its branch by the token string
 * passed with the request. Gaining focus on the password field runs isNull over the form and
 * itemHas over the rows; the submit buttons then require a non-empty password before fabu_Res or
 * ZgdzwzOnOffResource sends the request.
 */
package com.miritix.www.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenu;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuCreator;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuItem;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuLayout;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuListView;
import com.miritix.www.R;
import com.miritix.www.adapter.FaBuResAdapter;
import com.miritix.www.adapter.GroupMultiAdapter;
import com.miritix.www.adapter.GroupSingleByJsonArrayAdapter;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.interfaces.DialogCallBack;
import com.miritix.www.interfaces.ListViewCallBack;
import com.miritix.www.model.Constant;
import com.miritix.www.model.PermanentSavedObject;
import com.miritix.www.model.StopDiGuiException;
import com.miritix.www.tools.DateTimePickDialogUtil2;
import com.miritix.www.tools.EncryptionUtil;
import com.miritix.www.tools.ToastUtil;
import com.miritix.www.view.AlertDialog_PSW;
import com.miritix.www.view.PopWindow;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, radio changes, swipe-menu clicks, popup selections, dialog
 * results and request completion, so each callback below tells its source apart by view, group id
 * or token.
 */
public class FaBuResDetailActivity extends BaseActivity implements ListViewCallBack, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, SwipeMenuListView.OnMenuItemClickListener, DialogCallBack,
		AsyncTaskCompleteListener<JSONObject> {

	private static final String TAG = "FaBuResDetailsFragment";

	private TextView tv_StartTime;
	private TextView tv_EndTime;
	private RadioGroup rg_PayType;
	private RadioGroup rg_CanQiaTan;
	private RadioGroup rg_DeliveryType;
	private TextView tv_BaojiaStyle;
	private TextView tv_ShouQuanJiaoYiType;
	private TextView tv_PickupStyle;
	private TextView tv_cangkuming;
	private TextView tv_CanBargain;

	private LinearLayout fl_rootview;

	private FaBuResAdapter adapter;
	private LinearLayout ll_parentView;
	private SwipeMenuCreator creator;
	private ImageButton btn_add_res;
	private ImageButton btn_download_res;
	protected PopWindow mSpinerPopWindow;
	private GroupSingleByJsonArrayAdapter gAdapter;
	private Button btn_submit;
	private Button btn_submit2;
	private TextView tv_DeliveryDate;
	private EditText et_YuFuRate;
	private EditText et_city;
	private EditText et_Heave;
	private AlertDialog_PSW dialog_psw;
	private EditText et_psw;
	private LinearLayout pic_ll;
	private Button btn_submit3;
	private DateTimePickDialogUtil2 dtpd;
	/**
	 * pinming values compared in initTitle to pick the title layout and the adapter row layout;
	 * any other value falls back to the GANGCAI layouts.
	 */
	private String PM_MEITAN = "1";
	private String PM_JIAOTAN = "2";
	private String PM_SHUILI = "3";
	private String PM_JINSHU = "4";
	private String PM_KUANGSHI = "5";
	private GroupMultiAdapter gmAdapter;
	private View header;
	private View header2;
	/**
	 * "-1" marks a detail ID with no server row; a new listing keeps it and passes it to fabu_Res
	 * as the SID.
	 */
	private String SaleDetailID = "-1";
	/**
	 * Set by canDel for the row chosen in the swipe menu, and read later by the DialogCallBack
	 * callback to build the delete request.
	 */
	private String del_SaleDetailID = "-1";
	private String pinming;
	private String fabu_type;
	private String type;
	/**
	 * Written into rows added by addResDetail; initDatas replaces it with the first loaded row's
	 * SalesID when the response has StoreType.
	 */
	private String SalesID = "-1";
	private LinearLayout ll_jjmode;
	/**
	 * Compared with both type and fabu_type: with fabu_type XIANHUOXIAOSHOU, fabu_Res sends a
	 * single row as flat parameters, while other values send all rows packed into Resources.
	 */
	private static final String XIANHUOCAIGOU = "2";
	private static final String XIANHUOXIAOSHOU = "1";
	private static final String GONGCHENGWULIU = "3";

	/**
	 * BAOCUNBUSHANGJIA is sent as ShangJiaStatus by the third submit button and, as a loaded
	 * fabu_type, leaves the rows editable in initDatas.
	 */
	private static final String BAOCUNBUSHANGJIA = "0";
	private static final String SHANGJIA = "1";
	private static final String XIAJIA = "2";
	private static final String FLAG_JINGJIA = "2";
	/**
	 * Compared with status from the KEY_STATUS extra: FLAG_WSJ and FLAG_YXJ show btn_submit,
	 * FLAG_YSJ shows btn_submit2 and locks the rows.
	 */
	private static final int FLAG_WSJ = 1;
	private static final int FLAG_YXJ = 3;
	private static final int FLAG_YSJ = 2;
	private TextView tv_JJMode;
	/**
	 * Read in initBtn; Bundle.getInt gives 0 when the extra is absent, which matches none of the
	 * flags.
	 */
	private int status;
	private PullToRefreshSwipeListView mySwipeListView;
	private SwipeMenuListView res_listView;
	/**
	 * Each request passes one of these tokens and onTaskComplete chooses its branch by it;
	 * TOKEN_STUTAS has no branch there.
	 */
	private static final String TOKEN_SHANGJIA = "shangjia";
	private static final String TOKEN_XIAJIA = "xiajia";
	private static final String TOKEN_STUTAS = "ZgdzwzGetMyResourceStatus";
	private static final String TOKEN_WARE = "getware";
	private static final String TOKEN_DATA = "getdate";
	private static final String TOKEN_DEL = "deldate";
	private static final String TOKEN_BUBAOCUN = "bubaocun";
	private static final String TOKEN_GETLASTDATA = "ZgdzwzGetLastResources";
	private Bundle bundle;

	/**
	 * Intent extra keys read in init, init(View) and initBtn; KEY_FLAG must be present, since init
	 * calls equals on its value.
	 */
	public static final String KEY_SID = "SaleDetailID";
	public static final String TITLE = "title";
	public static final String KEY_FLAG = "key_flag";
	public static final String KEY_FLAG_UPDATE = "update";
	public static final String KEY_FLAG_SUBMIT = "submit";
	public static final String KEY_STATUS = "Status";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_fabuziyuan_detail_layout);
		// The extras are required: init reads KEY_FLAG from them straight away.
		bundle = getIntent().getExtras();
		init();

	}

	private void init() {
		// The base-info header is inflated before init(View), because initListView adds it as the
		// first header row.
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		header = View.inflate(this, R.layout.fabuziyuan_baseinfo_layout, null);

		// 新发布
		if (bundle.getString(KEY_FLAG).equals(KEY_FLAG_SUBMIT)) {
			// In the submit path pinming must be set before init(rootView), since initTitle inside
			// it selects the layouts from pinming.
			this.pinming = bundle.getString("pinzhong");
			this.type = bundle.getString("type");
			init(rootView);
			btn_submit3.setVisibility(View.VISIBLE);
			btn_submit.setVisibility(View.VISIBLE);
			fabu_type = bundle.getString("fabutype");
			// XIANHUOXIAOSHOU listings hide the add and download-last buttons, keeping only the
			// single starting row.
			if (fabu_type.equals(XIANHUOXIAOSHOU)) {
				btn_add_res.setVisibility(View.GONE);
				btn_download_res.setVisibility(View.GONE);
			} else {
				btn_add_res.setVisibility(View.VISIBLE);
				btn_download_res.setVisibility(View.VISIBLE);
			}
			try {
				// The list is cleared before addResDetail reads it back, so the new listing starts
				// from the blank row it builds.
				adapter.setList(null);
				adapter.setList(addResDetail(SalesID));
				initAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Edit path: no views are built here; onTaskComplete builds them once the TOKEN_DATA
			// response supplies the pinming.
			SaleDetailID = bundle.getString(KEY_SID);
			getData(SaleDetailID);
		}
	}

	/**
	 * Builds the popup, adapters and views; it must run after pinming is set and before any list
	 * or form values are written.
	 */
	private void init(View parentView) {
		tv_title = (TextView) findViewById(R.id.titleaname);
		tv_title.setText(bundle.getString(TITLE));
		mySwipeListView = (PullToRefreshSwipeListView) parentView.findViewById(R.id.res_list);
		mySwipeListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		mSpinerPopWindow = new PopWindow(this);
		mSpinerPopWindow.setOnListViewListListener(this);
		gAdapter = new GroupSingleByJsonArrayAdapter(this);
		gmAdapter = new GroupMultiAdapter(this);
		adapter = FaBuResAdapter.newInstance(this);
		pic_ll = (LinearLayout) parentView.findViewById(R.id.pic_ll);
		initRootView(parentView);
	}

	/**
	 * The menu holds one delete item, so onMenuItemClick only has to handle index 0.
	 */
	private void initSwipeMenuCreator() {
		creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(90);
				// set a icon
				deleteItem.setIcon(getResources().getDrawable(R.drawable.ic_delete));
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		res_listView.setMenuCreator(creator);
		// listener item click event
		res_listView.setOnMenuItemClickListener(this);
		// set SwipeListener
		res_listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
				Log.e(TAG, "开始:" + position);
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
				Log.e(TAG, "结束:" + position);
			}
		});
	}

	/**
	 * Order matters: the list and its headers come first, then the buttons, since initTitle,
	 * initBtn and setStuts use the list, the adapter and the buttons found here.
	 */
	private void initRootView(View parentView) {
		ll_parentView = (LinearLayout) parentView.findViewById(R.id.parentView);
		res_listView = mySwipeListView.getRefreshableView();
		res_listView.removeAllViewsInLayout();
		initListView();
		fl_rootview = (LinearLayout) parentView.findViewById(R.id.rootview);
		et_psw = (EditText) parentView.findViewById(R.id.psw);
		// The focus stays only if isNull finds no empty visible field and itemHas finds every row
		// complete; because of &&, the rows are checked only after the form passes.
		et_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					try {
						Log.e("ss2", itemHas(res_listView) + "");

						if (!isNull(fl_rootview, false) && itemHas(res_listView)) {
							et_psw.requestFocus();
						} else {
							et_psw.clearFocus();
						}
					} catch (Exception e) {
						// isNull reports its first empty field by throwing StopDiGuiException,
						// which lands here and drops the focus.
						et_psw.clearFocus();
						e.printStackTrace();
					}

				}
			}
		});
		btn_submit = (Button) parentView.findViewById(R.id.submit);
		btn_submit2 = (Button) parentView.findViewById(R.id.submit2);
		btn_submit3 = (Button) parentView.findViewById(R.id.submit3);
		btn_add_res = (ImageButton) parentView.findViewById(R.id.add_res);
		btn_download_res = (ImageButton) parentView.findViewById(R.id.download_res);

		initTitle(pinming);
		initBtn();
		initPop(parentView);
		initShiJianKongJian(parentView);
		initJiBenKonajian(parentView);
		initRadiGroup(parentView);
		setStuts();
	}

	/**
	 * Removing before adding keeps a single base-info header when the list is set up again.
	 */
	private void initListView() {

		res_listView.removeHeaderView(header);
		res_listView.addHeaderView(header);

		res_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// header and header2 are header rows 0 and 1, so firstVisibleItem > 1 (e.g. 2)
				// means both have scrolled away and the pinned title copy is shown; at 0 or 1 it
				// is hidden.
				if (firstVisibleItem > 1) {
					ll_parentView.setVisibility(View.VISIBLE);
				} else {
					ll_parentView.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * An unrecognised pinming falls back to the GANGCAI layout. The old header2 and pinned title are
	 * removed before new ones are added, so repeated calls keep one title row in the list and one
	 * pinned above it.
	 */
	private void initTitle(String pinming) {
		int titleId;
		int itemId;
		if (pinming.equals(PM_MEITAN)) {
			titleId = R.layout.title_fabu_meitan_res_info_layout;
			itemId = FaBuResAdapter.MEITAN;
		} else if (pinming.equals(PM_JIAOTAN)) {
			titleId = R.layout.title_fabu_jiaotan_res_layout;
			itemId = FaBuResAdapter.JIAOTAN;
		} else if (pinming.equals(PM_JINSHU)) {
			titleId = R.layout.title_fabu_jinshu_res_info_layout;
			itemId = FaBuResAdapter.JINSHU;
		} else if (pinming.equals(PM_SHUILI)) {
			titleId = R.layout.title_fabu_shuili_res_info_layout;
			itemId = FaBuResAdapter.SHUILI;
		} else if (pinming.equals(PM_KUANGSHI)) {
			titleId = R.layout.title_fabu_kuangshi_res_info_layout;
			itemId = FaBuResAdapter.TIEKUANGSHI;
		} else {
			titleId = R.layout.title_fabu_gangcai_res_info_layout;
			itemId = FaBuResAdapter.GANGCAI;
		}
		// The adapter row layout is switched together with the title layout, keyed by the same
		// pinming.
		adapter.setLayout(itemId);
		if (header2 != null)
			res_listView.removeHeaderView(header2);
		header2 = View.inflate(this, titleId, null);
		res_listView.addHeaderView(header2);

		ll_parentView.removeAllViews();
		// The pinned copy is inflated separately, because one view cannot be both a list header
		// and a child of ll_parentView.
		ll_parentView.addView(cu.CreateViewByInflater(titleId, null), 0);
	}

	private void initBtn() {

		btn_add_res.setOnClickListener(this);
		btn_download_res.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_submit2.setOnClickListener(this);
		btn_submit3.setOnClickListener(this);
		// status is read here, before setStuts uses it.
		status = bundle.getInt(KEY_STATUS);
	}

	/**
	 * Installs the swipe menu for every status; a status matching none of the flags leaves both
	 * submit buttons as init set them.
	 */
	private void setStuts() {
		initSwipeMenuCreator();
		if (status == FLAG_WSJ || status == FLAG_YXJ) {
			btn_submit.setVisibility(View.VISIBLE);
		} else if (status == FLAG_YSJ) {
			btn_submit2.setText(getResources().getString(R.string.submit_xiajia));
			btn_submit2.setVisibility(View.VISIBLE);
		}
	}

	private void initJiBenKonajian(View parentView) {
		et_YuFuRate = (EditText) parentView.findViewById(R.id.YuFuRate);
		et_city = (EditText) parentView.findViewById(R.id.city);
		ll_jjmode = (LinearLayout) parentView.findViewById(R.id.ll_jjmode);
	}

	private void initPop(View parentView) {
		tv_BaojiaStyle = (TextView) parentView.findViewById(R.id.BaojiaStyle);
		tv_ShouQuanJiaoYiType = (TextView) parentView.findViewById(R.id.ShouQuanJiaoYiType);
		tv_PickupStyle = (TextView) parentView.findViewById(R.id.PickupStyle);
		tv_cangkuming = (TextView) parentView.findViewById(R.id.cangkuming);
		tv_CanBargain = (TextView) parentView.findViewById(R.id.CanBargain);
		et_Heave = (EditText) parentView.findViewById(R.id.heave);

		tv_BaojiaStyle.setOnClickListener(this);
		tv_cangkuming.setOnClickListener(this);
		tv_PickupStyle.setOnClickListener(this);
		tv_CanBargain.setOnClickListener(this);
	}

	private void initShiJianKongJian(View parentView) {
		tv_StartTime = (TextView) parentView.findViewById(R.id.StartTime);
		tv_EndTime = (TextView) parentView.findViewById(R.id.EndTime);
		tv_DeliveryDate = (TextView) parentView.findViewById(R.id.DeliveryDate);
		tv_JJMode = (TextView) parentView.findViewById(R.id.JJMode);
		tv_StartTime.setOnClickListener(this);
		tv_EndTime.setOnClickListener(this);
		tv_DeliveryDate.setOnClickListener(this);
		tv_JJMode.setOnClickListener(this);
		dtpd = new DateTimePickDialogUtil2(this);
		dtpd.setSingleTime(tv_DeliveryDate);
	}

	private void initRadiGroup(View parentView) {
		rg_PayType = (RadioGroup) parentView.findViewById(R.id.PayType);
		// The listener is set before the first PayType button is checked, so that check runs
		// onCheckedChanged and sets YuFuRate to "100".
		rg_PayType.setOnCheckedChangeListener(this);
		rg_CanQiaTan = (RadioGroup) parentView.findViewById(R.id.CanQiaTan);
		rg_DeliveryType = (RadioGroup) parentView.findViewById(R.id.DeliveryType);

		((RadioButton) rg_PayType.getChildAt(0)).setChecked(true);
		((RadioButton) rg_CanQiaTan.getChildAt(0)).setChecked(true);
		((RadioButton) rg_DeliveryType.getChildAt(0)).setChecked(true);
	}

	/**
	 * A null result is ignored. A Success value other than Constant.SUCCESS shows the server
	 * Message, and JSON or encoding errors are only printed.
	 */
	@Override
	public void onTaskComplete(JSONObject result, String token) {
		if (result != null) {
			try {
				if (result.getString("Success").equals(Constant.SUCCESS)) {
					if (token.equals(TOKEN_WARE)) {
						// An empty warehouse list offers a jump to JiaoHuoDiZhiActivity, but the
						// popup below is still filled and shown with the empty list.
						if (result.getJSONArray("Results").length() == 0) {

							AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("警告")
									.setMessage("是否跳转到交货地添加页面");
							builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									Intent intent = new Intent();
									intent.setClass(FaBuResDetailActivity.this, JiaoHuoDiZhiActivity.class);
									startActivity(intent);
								}
							}).setNegativeButton("取消", null).show();
						}
						gmAdapter.setList(result.getJSONArray("Results"));
						initSpinerPopWindow(mSpinerPopWindow, tv_cangkuming, gmAdapter,
								((ViewGroup) tv_cangkuming.getParent()).getWidth());
					} else if (token.equals(TOKEN_DATA)) {
						// pinming comes from the response here, so the views are built before
						// initDatas and initValue write into them.
						pinming = result.getString("RescoureType");
						init(rootView);
						initDatas(result);
						initValue(result);
					} else if (token.equals(TOKEN_XIAJIA)) {
						ToastUtil.showToastID(this, R.string.xiajiachenggong, Toast.LENGTH_SHORT);
						finish();
					} else if (token.equals(TOKEN_SHANGJIA)) {
						ToastUtil.showToastID(this, R.string.shangjiachenggong, Toast.LENGTH_SHORT);
						finish();
					} else if (token.equals(TOKEN_GETLASTDATA)) {
						// Resources is passed through decode2Byte and unzipString and the text
						// parsed as a JSONArray; an empty array only shows a toast and keeps the
						// current rows.
						String str_json = cu.unzipString(wu.decode2Byte(result.getString("Resources")));
						JSONArray arr = new JSONArray(str_json);
						if (arr.length() < 1) {
							ToastUtil.showToastID(this, R.string.shangcifabuweikong, Toast.LENGTH_SHORT);
						} else {
							pinming = result.getString("ResourceType");
							// Only the title and the rows are replaced; the terms fields keep
							// their values.
							initTitle(pinming);
							initDatas(result);
						}
					} else if (token.equals(TOKEN_DEL)) {
						// TOKEN_DEL only shows the server message; the row list is not changed
						// here.
						ToastUtil.showToastStr(this, wu.decode2String(result.getString("Message")), Toast.LENGTH_SHORT);
					} else if (token.equals(TOKEN_BUBAOCUN)) {
						ToastUtil.showToastID(this, R.string.baocunchenggong, Toast.LENGTH_SHORT);
						finish();
					}
				} else {
					ToastUtil.showToastStr(this, wu.decode2String(result.getString("Message")), Toast.LENGTH_SHORT);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hides the JJMode row first; initValue shows it again when BaojiaStyle is "2". StoreType wins
	 * over Type, and with StoreType the first row must exist, since its SalesID is read.
	 */
	private void initDatas(JSONObject result) throws JSONException, UnsupportedEncodingException {
		ll_jjmode.setVisibility(View.GONE);
		String str_json = cu.unzipString(wu.decode2Byte(result.getString("Resources")));
		JSONArray arr = new JSONArray(str_json);
		if (!result.isNull("StoreType")) {
			fabu_type = result.getString("StoreType");
			SalesID = arr.getJSONObject(0).getString("SalesID");
		} else if (!result.isNull("Type")) {
			fabu_type = result.getString("Type");
		}
		// Example: fabu_type "0" (BAOCUNBUSHANGJIA) leaves the rows editable; "1" shows the add
		// button and makes the rows read-only.
		if (!fabu_type.equals(BAOCUNBUSHANGJIA)) {
			btn_add_res.setVisibility(View.VISIBLE);
			adapter.setEidt(false);

		} else {
			adapter.setEidt(true);
		}

		// FLAG_YSJ overrides the choice above: rows read-only, add button hidden, list touch
		// listener removed.
		if (status == FLAG_YSJ) {
			res_listView.setOnTouchListener(null);
			btn_add_res.setVisibility(View.GONE);
			adapter.setEidt(false);
		}
		adapter.setList(arr);
		initAdapter(adapter);
	}

	/**
	 * Example: SalesType "5" becomes XIANHUOXIAOSHOU ("1"), "2" becomes XIANHUOCAIGOU ("2"); any
	 * other value is kept as sent.
	 */
	private void initValue(JSONObject result) throws JSONException, UnsupportedEncodingException {
		if (!result.isNull("Heavy"))
			et_Heave.setText(result.getString("Heavy"));
		type = result.getString("SalesType");
		if (type.equals("5")) {
			type = XIANHUOXIAOSHOU;
		} else if (type.equals("2")) {
			type = XIANHUOCAIGOU;
		}
		et_YuFuRate.setText(result.getString("YuFuRate"));
		et_city.setText(wu.decode2String(result.getString("City")));
		tv_BaojiaStyle.setText(Constant.baojiafangshi_map.get(result.getString("BaojiaStyle")));
		if (result.getString("BaojiaStyle").equals("2")) {
			ll_jjmode.setVisibility(View.VISIBLE);
		}
		tv_ShouQuanJiaoYiType.setText(Constant.shouquanjiaoyi_map.get(result.getString("ShouQuanJiaoYiType")));
		tv_PickupStyle.setText(Constant.tihuofangshi_map.get(result.getString("PickupStyle")));
		// The JJMode label map is chosen by type: jingjiamoshi_map2 for XIANHUOXIAOSHOU,
		// jingjiamoshi_map otherwise.
		if (type.equals(XIANHUOXIAOSHOU)) {
			tv_JJMode.setText(Constant.jingjiamoshi_map2.get(result.getString("JJMode")));
		} else {
			tv_JJMode.setText(Constant.jingjiamoshi_map.get(result.getString("JJMode")));
		}
		tv_cangkuming.setText(wu.decode2String(result.getString("WareId")));
		tv_CanBargain.setText(Constant.yijia_map.get(result.getString("CanBargain")));
		// Tags hold the codes that fabu_Res later sends, while texts hold display labels; the
		// warehouse tag is set to an empty string, not to WareId.
		tv_BaojiaStyle.setTag(result.getString("BaojiaStyle"));
		tv_ShouQuanJiaoYiType.setTag(result.getString("ShouQuanJiaoYiType"));
		tv_PickupStyle.setTag(result.getString("PickupStyle"));
		tv_JJMode.setTag(result.getString("JJMode"));
		tv_cangkuming.setTag("");
		tv_CanBargain.setTag(result.getString("CanBargain"));
		tv_StartTime.setText(result.getString("StartTime"));
		tv_EndTime.setText(result.getString("EndTime"));
		tv_DeliveryDate.setText(result.getString("DeliveryDate"));
		whichRadioButtonChecked(rg_CanQiaTan, result.getString("CanQiaTan"));
		whichRadioButtonChecked(rg_DeliveryType, result.getString("DeliveryType"));
		whichRadioButtonChecked(rg_PayType, result.getString("PayType"));
	}

	/**
	 * Each group is treated as two choices: if the first button's tag equals the value it is
	 * checked, and any other value checks the second button.
	 */
	private void whichRadioButtonChecked(RadioGroup rg, String tag) {
		if (rg.getChildAt(0).getTag().equals(tag)) {
			((RadioButton) rg.getChildAt(0)).setChecked(true);
		} else {
			((RadioButton) rg.getChildAt(1)).setChecked(true);
		}
	}

	/**
	 * Receives the row chosen in the popup: the warehouse view shows the decoded City and stores
	 * ID as its tag; other views show value, store ID and then run lianDong.
	 */
	@Override
	public void callback(View view, Object data) {

		JSONObject json = (JSONObject) data;
		try {

			if (view == tv_cangkuming) {
				((TextView) view).setText(wu.decode2String(json.getString("City")));
				view.setTag(json.getString("ID"));
			} else {
				((TextView) view).setText(json.getString("value"));
				view.setTag(json.getString("ID"));
				lianDong((TextView) view);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only tv_BaojiaStyle has dependents: tag FLAG_JINGJIA ("2") shows the JJMode row and sets
	 * CanBargain to tag "1"; any other tag hides the row and sets tag "2". Other views pass
	 * through unchanged.
	 */
	private void lianDong(TextView tv) {
		if (tv == tv_BaojiaStyle) {
			if (tv.getTag().toString().equals(FLAG_JINGJIA)) {
				if (tv.getTag().toString().equals(FLAG_JINGJIA)) {
					ll_jjmode.setVisibility(View.VISIBLE);
				}
				tv_CanBargain.setText("可议价");
				tv_CanBargain.setEnabled(true);
				tv_CanBargain.setTag("1");
			} else {
				ll_jjmode.setVisibility(View.GONE);
				tv_CanBargain.setText("不可议价");
				tv_CanBargain.setEnabled(true);
				tv_CanBargain.setTag("2");
			}
		}
	}

	/**
	 * Popup choices are rebuilt from the Constant maps on each click; the warehouse list is
	 * fetched from the server and shown later in onTaskComplete.
	 */
	@Override
	public void onClick(View v) {

		int id = v.getId();

		try {
			if (id == tv_BaojiaStyle.getId()) {
				gAdapter.setValue(cu.map2JsonArr(Constant.baojia_map));
				initSpinerPopWindow(mSpinerPopWindow, v, gAdapter, v.getWidth());
			} else if (id == tv_PickupStyle.getId()) {
				gAdapter.setValue(cu.map2JsonArr(Constant.tihuofangshi_map));
				initSpinerPopWindow(mSpinerPopWindow, v, gAdapter, v.getWidth());
			} else if (id == tv_CanBargain.getId()) {
				gAdapter.setValue(cu.map2JsonArr(Constant.yijia_map));
				initSpinerPopWindow(mSpinerPopWindow, v, gAdapter, v.getWidth());
			} else if (id == tv_JJMode.getId()) {
				// jingjiamoshi_map is used only for XIANHUOCAIGOU; every other type gets
				// jingjiamoshi_map2.
				if (type.equals(XIANHUOCAIGOU)) {
					gAdapter.setValue(cu.map2JsonArr(Constant.jingjiamoshi_map));
					initSpinerPopWindow(mSpinerPopWindow, v, gAdapter, v.getWidth());
				} else {
					gAdapter.setValue(cu.map2JsonArr(Constant.jingjiamoshi_map2));
					initSpinerPopWindow(mSpinerPopWindow, v, gAdapter, v.getWidth());
				}
			} else if (id == tv_cangkuming.getId()) {
				// The user object is reloaded from spu before its Mid is read.
				permanentSavedObject = (PermanentSavedObject) spu.getInfo("info_user");
				ZgdzwzGetWare(TOKEN_WARE, permanentSavedObject.getUser().getMid());
			} else if (id == tv_StartTime.getId()) {
				// Start and end use a format with hours and minutes; the delivery date uses a
				// date-only format.
				dtpd.setDateFormat("yyyy-MM-dd HH:mm");
				dtpd.setTargetView(v, tv_EndTime);
				dtpd.showTime();
			} else if (id == tv_EndTime.getId()) {
				dtpd.setDateFormat("yyyy-MM-dd HH:mm");
				dtpd.setTargetView(v, null);
				dtpd.showTime();
			} else if (id == tv_DeliveryDate.getId()) {
				dtpd.setDateFormat("yyyy-MM-dd");
				dtpd.setTargetView(v, null);
				dtpd.showTime();
			} else if (id == btn_submit.getId()) {
				// All three submit buttons require a non-empty password; the request carries its
				// MD5.
				if (et_psw.getText().length() > 0) {
					fabu_Res(TOKEN_SHANGJIA, SHANGJIA, SaleDetailID);
				} else {
					ToastUtil.showToastID(this, R.string.shurumima, Toast.LENGTH_SHORT);
				}
			} else if (id == btn_submit2.getId()) {
				if (et_psw.getText().length() > 0) {
					ZgdzwzOnOffResource(XIAJIA, SaleDetailID);
				} else {
					ToastUtil.showToastID(this, R.string.shurumima, Toast.LENGTH_SHORT);
				}
			} else if (id == btn_submit3.getId()) {
				if (et_psw.getText().length() > 0) {
					fabu_Res(TOKEN_BUBAOCUN, BAOCUNBUSHANGJIA, SaleDetailID);
				} else {
					ToastUtil.showToastID(this, R.string.shurumima, Toast.LENGTH_SHORT);
				}
			} else if (id == btn_add_res.getId()) {
				// The button takes focus here and drops it again inside addResDetail before the
				// new row is built.
				btn_add_res.setFocusable(true);
				btn_add_res.setFocusableInTouchMode(true);
				btn_add_res.requestFocus();
				btn_add_res.requestFocusFromTouch();
				// The new blank row goes on top of the current rows, and the adapter is set again
				// so the list redraws.
				adapter.setList(addResDetail(SalesID));
				initAdapter(adapter);
			} else if (id == btn_download_res.getId()) {
				getLastRes();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * The popup is as wide as the given width and shifted left by half of it, e.g. width 300
	 * places it 150 pixels left of the anchor's left edge.
	 */
	@SuppressLint({ "NewApi", "NewApi" })
	private void initSpinerPopWindow(PopWindow popWindow, View v, BaseAdapter adapter, int width) {
		popWindow.setTargetView(v);
		popWindow.setAdatper(adapter);
		adapter.notifyDataSetChanged();
		popWindow.setWidth(width);
		popWindow.showAsDropDown(v, -width / 2, 0);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only rg_PayType has this listener. First button: YuFuRate "100" and editable; any other
		// button: "0" and disabled.
		int groupID = group.getId();
		if (groupID == rg_PayType.getId()) {
			if (checkedId == group.getChildAt(0).getId()) {
				et_YuFuRate.setText("100");
				et_YuFuRate.setEnabled(true);
			} else {
				et_YuFuRate.setText("0");
				et_YuFuRate.setEnabled(false);
			}
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		Log.e(TAG, "店家了");
		switch (index) {
		case 0:
			try {
				canDel(position);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		}
		pic_ll.setVisibility(View.VISIBLE);
	}

	@SuppressLint("NewApi")
	private void canDel(int position) throws JSONException {
		JSONArray arr = adapter.getList();
		if (arr.length() == 1) {
			ToastUtil.showToastID(this, R.string.delinfo, Toast.LENGTH_SHORT);
		} else {
			JSONObject json = arr.getJSONObject(position);
			if (!json.isNull(KEY_SID)) {
				del_SaleDetailID = json.getString(KEY_SID);
			} else {
				del_SaleDetailID = "-1";
			}

			if (del_SaleDetailID.equals("-1")) {
				arr.remove(position);
				ToastUtil.showToastID(this, R.string.shanchuchenggong, Toast.LENGTH_SHORT);
			} else {
				ToastUtil.showToastStr(this, "原始资源不可删除", Toast.LENGTH_SHORT);
			}
			adapter.setList(arr);
			adapter.notifyDataSetChanged();
			// The adapter is set again so the list redraws without the removed row.
			res_listView.setAdapter(adapter);
		}

	}

	/**
	 * Sends the delete request for del_SaleDetailID as last set by canDel, with the MD5 of the
	 * password entered in the dialog under "psd".
	 */
	@Override
	public void callback(Map<String, Object> map, View v, int type) {
		delRes(del_SaleDetailID, EncryptionUtil.md5(map.get("psd").toString()));
	}

	/**
	 * Builds a new array of filterBase64 copies in the same order; the adapter's array itself is
	 * not changed.
	 */
	private JSONArray createNoBase64(JSONArray arr) throws JSONException, UnsupportedEncodingException {
		JSONArray jsonarr = new JSONArray();
		for (int i = 0; i < arr.length(); i++) {
			JSONObject json = arr.getJSONObject(i);
			jsonarr.put(i, filterBase64(json));
		}

		return jsonarr;
	}

	/**
	 * Always sets the adapter field whatever is passed; padpater is only notified.
	 */
	private void initAdapter(BaseAdapter padpater) {
		res_listView.setAdapter(adapter);
		padpater.notifyDataSetChanged();
	}

	/**
	 * Copies only the listed keys that are present and non-null: text fields through
	 * decode2String, numbers and IDs as they are, and "yongtu" under "Yongtu". Any exception ends
	 * the copying silently, so a partial object can be returned.
	 */
	private JSONObject filterBase64(JSONObject jsontmp) throws UnsupportedEncodingException, JSONException {

		JSONObject json = new JSONObject();
		try {
			if (!jsontmp.isNull("ResourceName"))
				json.put("ResourceName", wu.decode2String(jsontmp.getString("ResourceName")));
			if (!jsontmp.isNull("Material"))
				json.put("Material", wu.decode2String(jsontmp.getString("Material")));
			if (!jsontmp.isNull("Specification"))
				json.put("Specification", wu.decode2String(jsontmp.getString("Specification")));
			if (!jsontmp.isNull("Vd"))
				json.put("Vd", wu.decode2String(jsontmp.getString("Vd")));
			if (!jsontmp.isNull("Ad"))
				json.put("Ad", wu.decode2String(jsontmp.getString("Ad")));
			if (!jsontmp.isNull("Std"))
				json.put("Std", wu.decode2String(jsontmp.getString("Std")));
			if (!jsontmp.isNull("CSR"))
				json.put("CSR", wu.decode2String(jsontmp.getString("CSR")));
			if (!jsontmp.isNull("Factory"))
				json.put("Factory", wu.decode2String(jsontmp.getString("Factory")));

			if (!jsontmp.isNull("strength"))
				json.put("strength", wu.decode2String(jsontmp.getString("strength")));
			if (!jsontmp.isNull("xincengWeight"))
				json.put("xincengWeight", wu.decode2String(jsontmp.getString("xincengWeight")));
			if (!jsontmp.isNull("Price"))
				json.put("Price", jsontmp.getString("Price"));
			if (!jsontmp.isNull("Number"))
				json.put("Number", jsontmp.getString("Number"));

			if (!jsontmp.isNull("SalesID"))
				json.put("SalesID", jsontmp.getString("SalesID"));
			if (!jsontmp.isNull(KEY_SID))
				json.put("SaleDetailID", jsontmp.getString("SaleDetailID"));
			if (!jsontmp.isNull("yongtu"))
				json.put("Yongtu", jsontmp.getString("yongtu"));
			if (!jsontmp.isNull("Fe"))
				json.put("Fe", jsontmp.getString("Fe"));
			if (!jsontmp.isNull("SiO2"))
				json.put("SiO2", jsontmp.getString("SiO2"));
			if (!jsontmp.isNull("AL2O3"))
				json.put("AL2O3", jsontmp.getString("AL2O3"));
			if (!jsontmp.isNull("P"))
				json.put("P", jsontmp.getString("P"));
			if (!jsontmp.isNull("S"))
				json.put("S", jsontmp.getString("S"));
			if (!jsontmp.isNull("H2O"))
				json.put("H2O", jsontmp.getString("H2O"));
			if (!jsontmp.isNull("ShipName"))
				json.put("ShipName", wu.decode2String(jsontmp.getString("ShipName")));
		} catch (Exception e) {
		}
		return json;
	}

	/**
	 * Builds the publish request from the form and the rows. The token decides the response
	 * branch: TOKEN_SHANGJIA and TOKEN_BUBAOCUN both toast and finish. Any exception is printed.
	 */
	private void fabu_Res(String token, String stutas, String sid) throws UnsupportedEncodingException {
		String Resources = null;
		JSONArray arr = adapter.getList();
		try {
			params.clear();
			params.put("mod", "orderbuy");
			params.put("action", "ZgdzwzPublishResource");
			// Example: fabu_type "2" sends every filtered row as one packed string in Resources;
			// fabu_type "1" sends row 0's fields as top-level parameters with the SID, and
			// Resources stays null.
			if (!fabu_type.equals(XIANHUOXIAOSHOU)) {
				Resources = wu.encodeString2Base2(cu.compress(createNoBase64(arr).toString()));
			} else {
				params.putAll(cu.json2Map(filterBase64(arr.getJSONObject(0))));
				params.put(KEY_SID, sid);
			}
			params.put("ComfirmPass", EncryptionUtil.md5(cu.filterNullTextView(et_psw)));
			params.put("TradeType", type);
			params.put("Type", fabu_type);
			params.put("RescoureType", pinming);
			params.put("Resources", Resources);
			params.put("Heavy", cu.filterNullTextView(et_Heave));
			params.put("City", et_city.getText().toString());
			// Codes come from view tags, while City, dates and rates come from the text fields.
			params.put("BaojiaStyle", cu.filterNullTagView(tv_BaojiaStyle));
			params.put("JJMode", cu.filterNullTagView(tv_JJMode));
			params.put("CanBargain", cu.filterNullTagView(tv_CanBargain));
			params.put("StartTime", tv_StartTime.getText().toString());
			params.put("EndTime", tv_EndTime.getText().toString());
			params.put("ShouQuanJiaoYiType", cu.filterNullTagView(tv_ShouQuanJiaoYiType));
			params.put("PayType", cu.filterNullTagView(rg_PayType));
			params.put("YuFuRate", et_YuFuRate.getText().toString());
			params.put("CanQiaTan", cu.filterNullTagView(rg_CanQiaTan));
			params.put("PickupStyle", cu.filterNullTagView(tv_PickupStyle));
			params.put("DeliveryType", cu.filterNullTagView(rg_DeliveryType));
			params.put("DeliveryDate", tv_DeliveryDate.getText());

			params.put("WareId", cu.filterNullTagView(tv_cangkuming));

			params.put("ShangJiaStatus", stutas);// 1是上架0是保存

			// The user is loaded from spu if no earlier warehouse click has loaded it.
			if (permanentSavedObject == null) {
				permanentSavedObject = (PermanentSavedObject) spu.getInfo("info_user");
			}
			params.put("Mid", permanentSavedObject.getUser().getMid());
			httpRequestHelper.sendHTData2Server(FaBuResDetailActivity.this, token, params, true);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns a new array with a blank row first and the adapter's current rows after it, e.g. [A,
	 * B] becomes [blank, A, B], and a null list gives [blank]. The blank row has SID "-1", so
	 * canDel can remove it locally.
	 */
	private JSONArray addResDetail(String sid) throws JSONException {
		JSONArray arr = adapter.getList();
		JSONArray valuearr = new JSONArray();
		btn_add_res.clearFocus();
		btn_add_res.setFocusable(false);
		btn_add_res.setFocusableInTouchMode(false);

		if (arr == null) {
			arr = new JSONArray();
		}

		JSONObject obj = new JSONObject();

		obj.put("SalesID", sid);
		obj.put(KEY_SID, "-1");
		obj.put("ResourceName", "");
		obj.put("Material", "");
		obj.put("Specification", "");
		obj.put("Vd", "");
		obj.put("Ad", "");
		obj.put("Std", "");
		obj.put("CSR", "");
		obj.put("strength", "");
		obj.put("xincengWeight", "");
		obj.put("yongtu", "0");
		obj.put("Factory", "");
		obj.put("ShipName", "");
		obj.put("Fe", "");
		obj.put("SiO2", "");
		obj.put("AL2O3", "");
		obj.put("P", "");
		obj.put("S", "");
		obj.put("H2O", "");
		obj.put("Price", "");
		obj.put("Number", "");

		// the new empty row goes first, existing rows follow
		for (int i = 0; i < arr.length(); i++) {
			valuearr.put(i + 1, arr.getJSONObject(i));
		}
		valuearr.put(0, obj);
		return valuearr;

	}

	/**
	 * Sent by btn_submit2 with XIAJIA; the response comes back under TOKEN_XIAJIA, which toasts
	 * and finishes.
	 */
	private void ZgdzwzOnOffResource(String type, String sid) {
		params.clear();
		params.put("mod", "orderbuy");
		params.put("action", "ZgdzwzOnOffResource");
		params.put(KEY_SID, sid);
		params.put("XiaJia", type);// 1是上架2是下架
		params.put("ComfirmPass", EncryptionUtil.md5(cu.filterNullTextView(et_psw)));
		httpRequestHelper.sendHTData2Server(FaBuResDetailActivity.this, TOKEN_XIAJIA, params, true);

	}

	/**
	 * Loads one listing; the reply under TOKEN_DATA builds and fills the whole screen.
	 */
	private void getData(String sid) {
		params.clear();
		params.put("mod", "orderbuy");
		params.put("action", "ZgdzwzGetResourceInfo");
		params.put("SalesDetailID", sid);
		httpRequestHelper.sendHTData2Server(FaBuResDetailActivity.this, TOKEN_DATA, params, true);
	}

	/**
	 * The reply under TOKEN_GETLASTDATA replaces the title and rows but not the terms.
	 */
	private void getLastRes() {
		params.clear();
		params.put("mod", "orderbuy");
		params.put("action", "ZgdzwzGetLastResources");
		httpRequestHelper.sendHTData2Server(FaBuResDetailActivity.this, TOKEN_GETLASTDATA, params, true);
	}

	private void delRes(String SalesDetailID, String psw) {
		params.clear();
		params.put("mod", "orderbuy");
		params.put("action", "ZgdzwzDelResource");
		params.put("DeleteFlag", "1");
		params.put("SalesDetailID", SalesDetailID);
		params.put("ComfirmPass", psw);
		httpRequestHelper.sendHTData2Server(FaBuResDetailActivity.this, TOKEN_DEL, params, true);
	}

	/**
	 * Walks the view tree depth first. A TextView with empty trimmed text whose parent is visible
	 * takes its parent's first child as label, drops the label's last character (e.g. "City:"
	 * becomes "City"), shows the message and throws StopDiGuiException. Returns false when nothing
	 * empty is found; an empty field inside a nested group is reported only by the exception.
	 */
	public boolean isNull(ViewGroup view, Boolean b) {
		for (int i = 0; i < view.getChildCount() && !b; i++) {
			View childView = view.getChildAt(i);

			if (childView instanceof TextView) {
				// The empty statement skips the heave field, so it is the one text field allowed
				// to stay blank.
				if (childView.getId() == R.id.heave);
				else {

					String str = ((TextView) childView).getText().toString();

					if (str.trim().length() == 0 && ((ViewGroup) childView.getParent()).getVisibility() == View.VISIBLE) {
						TextView tv = ((TextView) ((ViewGroup) childView.getParent()).getChildAt(0));
						String info = tv.getText().toString();
						wu.showMsg_By_String(info.substring(0, info.length() - 1) + "不能为空");
						tv.setFocusable(true);
						b = true;
						// leaves the whole recursion at the first empty field
						throw new StopDiGuiException("递归终止");
					}
				}
			} else if (childView instanceof ViewGroup) {
				isNull((ViewGroup) childView, b);
			}
		}

		return b;
	}

	/**
	 * Checks every row of the adapter: a row on screen in its laid-out view, a row scrolled off
	 * screen in a view the adapter binds for it. It returns false for an empty list, and stops at
	 * the first incomplete row.
	 */
	private boolean itemHas(ListView list) throws JSONException {
		boolean b = false;
		Log.e("listview", "长度：" + list.getChildCount());
		for (int i = 0; i < adapter.getCount(); i++) {
			// Row i is child i plus header rows minus the first visible position: with 2 headers
			// and first visible 0, row 0 is child 2; with first visible 3, row 1 is child 0.
			// Off-screen rows give null, so the adapter builds a view instead.
			View layout = list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
			b = itemHasValue(layout instanceof SwipeMenuLayout ? layout : adapter.getView(i, null, list));
			if (!b) {
				return b;
			}
		}
		return b;
	}

	/**
	 * Checks the fields in a fixed order and stops at the first empty one; fields the row layout
	 * lacks are skipped, so each product layout checks only its own columns, and a layout with
	 * none of them passes.
	 */
	private boolean itemHasValue(View layout) {
		boolean b = true;

		TextView tv = (TextView) layout.findViewById(R.id.ResourceName);
		if (tv != null) {
			String msg = "资源名称";
			b = hasValue(tv, msg);
		}

		tv = (TextView) layout.findViewById(R.id.Material);
		if (tv != null && b)
			b = hasValue(tv, "材质");

		tv = (TextView) layout.findViewById(R.id.specification);
		if (tv != null && b)
			b = hasValue(tv, "规格");

		tv = (TextView) layout.findViewById(R.id.CSR);
		if (tv != null && b)
			b = hasValue(tv, "反应后强度");

		tv = (TextView) layout.findViewById(R.id.Vd);
		if (tv != null && b)
			b = hasValue(tv, "挥发分");

		tv = (TextView) layout.findViewById(R.id.Ad);
		if (tv != null && b)
			b = hasValue(tv, "灰分");

		tv = (TextView) layout.findViewById(R.id.Std);
		if (tv != null && b)
			b = hasValue(tv, "全硫分");

		tv = (TextView) layout.findViewById(R.id.strength);
		if (tv != null && b)
			b = hasValue(tv, "强度");

		tv = (TextView) layout.findViewById(R.id.xincengWeight);
		if (tv != null && b)
			b = hasValue(tv, "镀层重量");

		tv = (TextView) layout.findViewById(R.id.Factory);
		if (tv != null && b)
			b = hasValue(tv, "厂家");

		tv = (TextView) layout.findViewById(R.id.Price);
		if (tv != null && b)
			b = hasValue(tv, "价格");

		tv = (TextView) layout.findViewById(R.id.Number);
		if (tv != null && b)
			b = hasValue(tv, "数量");

		tv = (TextView) layout.findViewById(R.id.yongtu);
		if (tv != null && b)
			b = hasValue(tv, "用途");
		return b;

	}

	/**
	 * Empty means blank after trimming; the toast fills the meiyoutianxie string with the field
	 * label, and the field then gets focus.
	 */
	private boolean hasValue(TextView tv, String msg) {
		boolean b = true;
		if (tv.getText().toString().trim().length() < 1) {
			ToastUtil.showToastStr(FaBuResDetailActivity.this, getResources().getString(R.string.meiyoutianxie, msg), Toast.LENGTH_SHORT);
			tv.requestFocus();
			tv.setFocusable(true);
			b = false;

		}
		return b;
	}

}
