/*
 * Shows one not-yet-completed order and lets the current party confirm its current step or send it
 * back. onResume requests the detail for the "ddid" extra, and onTaskComplete routes each response
 * by token. Detail and refresh responses go through setInfoValue, which fills the header, the
 * resource list (via the creator), the status history rows and the dialog set-up. A submit
 * response shows the server message and reloads the detail. The fields isSeller and status,
 * rewritten on every load, decide which row gets the confirm button, which dialog fields appear
 * and which SetInfo JSON is sent. Confirmations come from the order dialog, the password dialog or
 * a SFH_JieSuan_DetailActivity result, and all end in HshjConfirmNotCompleteOrder.
 */
package com.miritix.www.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.miritix.www.R;
import com.miritix.www.dialog.BaseDaiLog;
import com.miritix.www.dialog.OrderOptDown2UpAlertDialog;
import com.miritix.www.dialog.OrderStatusAlertDialog;
import com.miritix.www.dialog.PassWordAlertDialog;
import com.miritix.www.dialog.WarningAlertDialog;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.model.Creator;
import com.miritix.www.model.DingDanWeiWanChengCreator;
import com.miritix.www.model.PermanentSavedObject;
import com.miritix.www.tools.EncryptionUtil;
import com.miritix.www.tools.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as click listener, network callback and both dialog button
 * listeners, so UI events, popup-menu clicks and server responses all arrive at methods of this
 * one object.
 */
public class OrderDetailOpt_WeiWanChengActivity extends BaseActivity implements View.OnClickListener,
		AsyncTaskCompleteListener<JSONObject>, BaseDaiLog.OnSureButtonListener,
		BaseDaiLog.OnTuiHuiButtonListener {
	private static final String TAG = "OrderDetailOpt_WeiQueRenFragment";
	private String ddid = null;
	private static final String TOKEN_GETDETAIL = "getdatail";
	/**
	 * BURER and SELLER are compared with isSeller, which holds the IsSeller value from the detail
	 * JSON. Any other value matches neither, so no button, dialog field or SetInfo is produced.
	 */
	private static final int BURER = 0;
	private static final int SELLER = 1;
	private static final String TOKEN_REFRESH = "refresh";
	private static final String TOKEN_SUBMIT = "submit";
	private LinearLayout ll_order_res_title = null;
	private LinearLayout ll_order_opt_title = null;

	/**
	 * Only TYPE_WWC is compared in this class. Any other "status" extra gets the completed-order
	 * title in initBaseOrderView.
	 */
	public static final String TYPE_WQR = "1";
	public static final String TYPE_WWC = "2";
	public static final String TYPE_YWC = "3";

	private PassWordAlertDialog dialog_psw;
	private Creator creator;
	private TextView tv_OrderNo = null;
	private TextView tv_CompanyName = null;
	private TextView tv_order_Date = null;
	private String status = null;
	private LinearLayout ll_orderInfo = null;
	private Button btn_StatusSure;
	private OrderStatusAlertDialog order_dialog;
	private LayoutInflater inflater;
	/**
	 * isSeller starts at -1, which matches no case. Until the first detail response arrives,
	 * showBtn, initDiaLog and setInfocreator all take their default branches.
	 */
	private int isSeller = -1;
	/**
	 * resBundle is created once and reused as the extras for SFH_JieSuan_DetailActivity, so keys
	 * written by an earlier load stay until they are overwritten.
	 */
	private Bundle resBundle = null;
	/**
	 * valueIntent holds the latest Intent returned by onActivityResult. The SetInfo builders read
	 * its "value" extra for several statuses.
	 */
	private Intent valueIntent = null;

	private ScrollView scrollView;
	private Button btn_refresh;
	private Button btn_submit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate. init then looks views up in this layout,
		// so it has to run after both calls.
		this.setContentView(R.layout.activity_orderdetail_weiwancheng_opt);
		super.onCreate(savedInstanceState);

		init();// 初始化布局文件
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// The detail is reloaded in onResume, so each return to this screen fetches it again,
			// including a return from SFH_JieSuan_DetailActivity. The intent must carry a "ddid"
			// extra.
			ddid = this.getIntent().getExtras().getString("ddid");
			HshjNotCompleteOrderDetail(ddid, TOKEN_GETDETAIL);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void init() {

		dialog = new WarningAlertDialog(this);
		creator = new DingDanWeiWanChengCreator(this);
		dialog_psw = new PassWordAlertDialog(this);
		// The password dialog's listener is set once here. The order dialog's listeners are set
		// again on every load in initDiaLog.
		dialog_psw.setonSureButtonListener(this);
		order_dialog = new OrderStatusAlertDialog(this);

		inflater = LayoutInflater.from(this);
		resBundle = new Bundle();
		valueIntent = new Intent();
		initView();
		initListener();

	}

	private void initView() {
		btn_submit = (Button) this.findViewById(R.id.submit);
		btn_back.setVisibility(View.VISIBLE);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		// 初始化订单基本信息
		initBaseOrderView();
		// 初始化Res的View
		initResView();
		// 初始化title
		initTitleView();
		// 设置按钮监听
		initResLiner();
		// 初始化设置默认值
		setDefaultValue();

	}

	private void initBaseOrderView() {
		tv_order_Date = (TextView) this.findViewById(R.id.order_Date);
		tv_CompanyName = (TextView) this.findViewById(R.id.CompanyName);
		tv_OrderNo = (TextView) this.findViewById(R.id.OrderNo);
		ll_orderInfo = (LinearLayout) this.findViewById(R.id.ll_orderInfo);
		tv_title = (TextView) findViewById(R.id.titleaname);
		// The intent must also carry a "status" extra, which only chooses the title text.
		if (this.getIntent().getExtras().getString("status").equals(TYPE_WWC)) {
			tv_title.setText(getResources().getString(
					R.string.weiwanchengorder, ""));
		} else {
			tv_title.setText(getResources().getString(R.string.yiwanchengorder,
					""));
		}
		btn_opt = (Button) findViewById(R.id.opt);
		btn_refresh = (Button) findViewById(R.id.refresh);
	}

	private LinearLayout ll_res_add = null;

	// 初始化操作订单区域的View
	private void initResView() {
		ll_res_add = (LinearLayout) this.findViewById(R.id.res_add);
	}

	// 初始化title的布局
	private void initTitleView() {
		ll_order_res_title = (LinearLayout) this
				.findViewById(R.id.order_restitle);
		ll_order_opt_title = (LinearLayout) this
				.findViewById(R.id.order_opttitel);
	}

	// 设置操作和刷新按钮的监听
	private void initResLiner() {
		btn_opt.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
	}

	/**
	 * Order matters here. isSeller is set first because the status rows call showBtn, which
	 * switches on it. status is stored before initDiaLog because the buyer and seller dialog
	 * builders read the field, not a parameter. A missing key throws JSONException, which leaves
	 * the screen partly filled.
	 */
	private void setInfoValue(JSONObject json) throws JSONException,
			UnsupportedEncodingException {
		isSeller = json.getInt("IsSeller");

		initBaseViewValue(json);
		// 初始化添加资源的Layout
		creator.setViewValue(ll_res_add, json2Map(json));
		status = json.getString("DDStatus");
		initOrderStatusValue(json.getJSONArray("ExecuteStatusList"), status);
		initDiaLog(json);
	}

	// 讲JSONObject 转化为map格式
	private Map<String, Object> json2Map(JSONObject json) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("TotalShuLiang", json.getString("TotalShuLiang"));
		map.put("TotalMoney", json.getString("TotalMoney"));
		map.put("Resources", json.getJSONArray("Resources"));
		return map;
	}

	private void initOrderStatusValue(JSONArray arr, String status)
			throws JSONException, UnsupportedEncodingException {
		// Clearing first makes a refresh replace the history rows instead of appending to them.
		ll_orderInfo.removeAllViews();

		for (int index = 0; index < arr.length(); index++) {
			JSONObject json = arr.getJSONObject(index);
			// Only the last entry gets isLast true, so at most one row, the newest, can show a
			// confirm button. With three entries, indices 0 and 1 get false and index 2 gets true.
			if (index == arr.length() - 1) {
				initStatusView(json, status, true);
			} else {

				initStatusView(json, status, false);
			}
		}

	}

	@SuppressLint("InflateParams")
	private void initStatusView(JSONObject json, String status,
			boolean isLast) throws JSONException, UnsupportedEncodingException {
		View view = inflater.inflate(R.layout.item_orderstatus_layout, null);
		// 判断如果是对方的就换下色
		if (json.getInt("isSeller") == 2) {
			view.setBackgroundColor(getResources().getColor(R.color.gary));
		}
		TextView tv_orderInfo = (TextView) view.findViewById(R.id.orderinfo);
		// btn_StatusSure is overwritten for every row, so showBtn acts on the button of the row
		// just inflated. After the loop it points at the last row's button.
		btn_StatusSure = (Button) view.findViewById(R.id.order_sure);
		setStatusView(tv_orderInfo, json, solveBtn(status, isLast));
		ll_orderInfo.addView(view);
	}

	private boolean solveBtn(String status, boolean isLast) {
		return showBtn(status, isLast);
	}

	// 默认状态下显示的按钮
	private boolean showBtn(String status, boolean isLast) {
		boolean b = false;
		switch (isSeller) {
		case BURER:
			b = showBuyerBtn(status, isLast);
			break;
		case SELLER:
			b = showSellerBtn(status, isLast);
			break;
		default:
			break;
		}
		return b;
	}

	/**
	 * The button is registered and made visible only for the last row and one of these statuses.
	 * Otherwise it is left untouched and keeps the visibility the item layout gives it.
	 */
	private boolean showBuyerBtn(String status, boolean isLast) {
		boolean b = false;
		if (isLast
				&& (status.equals("1001") || status.equals("1013")
						|| status.equals("1005") || status.equals("1022")
						|| status.equals("1032") || status.equals("1041")
						|| status.equals("1043") || status.equals("1052"))) {

			btn_StatusSure.setOnClickListener(this);
			// 可见
			btn_StatusSure.setVisibility(View.VISIBLE);
			b = true;
		}
		return b;
	}

	/**
	 * This is the seller counterpart of showBuyerBtn, with its own set of statuses and the same
	 * rule that only the last row qualifies.
	 */
	private boolean showSellerBtn(String status, boolean isLast) {
		boolean b = false;
		if (isLast
				&& (status.equals("1002") || status.equals("1011")
						|| status.equals("1006") || status.equals("1012")
						|| status.equals("1021") || status.equals("1031")
						|| status.equals("1042") || status.equals("1044") || status
							.equals("1051"))) {

			btn_StatusSure.setOnClickListener(this);

			// 可见
			btn_StatusSure.setVisibility(View.VISIBLE);
			b = true;
		}
		return b;
	}

	// 设置状态的View
	private void setStatusView(TextView orderInfo, JSONObject value,
			boolean canShowDialog) throws JSONException,
			UnsupportedEncodingException {
		// isNull is true both for a missing key and for a JSON null, and either case becomes null
		// here.
		String Field1Text = value.isNull("Field1Text") ? null : value
				.getString("Field1Text");
		String Field2Text = value.isNull("Field2Text") ? null : value
				.getString("Field2Text");
		String Field3Text = value.isNull("Field3Text") ? null : value
				.getString("Field3Text");
		String Field4Text = value.isNull("Field4Text") ? null : value
				.getString("Field4Text");

		// After filtering, each part is its decoded text plus a space, or a single space. If the
		// decoded Field1Text is X and the rest are null, a plain row reads "X " followed by three
		// spaces.
		Field1Text = filterNull(Field1Text);
		Field2Text = filterNull(Field2Text);
		Field3Text = filterNull(Field3Text);
		Field4Text = filterNull(Field4Text);

		// Field1Text + Field2Text + Field3Text + Field4Text
		if (canShowDialog) {
			orderInfo.setText(Field1Text);
			order_dialog.setTitle(Field1Text);

		} else {
			orderInfo.setText(Field1Text + Field2Text + Field3Text
					+ Field4Text);
		}
	}

	private String filterNull(String info) throws UnsupportedEncodingException {
		return info != null ? wu.decode2String(info) + " " : " ";

	}

	// 初始化设置订单基本数据
	private void initBaseViewValue(JSONObject json)
			throws UnsupportedEncodingException, JSONException {
		// Only CompanyName goes through decode2String. Date and OrderNo are shown exactly as
		// received.
		tv_CompanyName.setText(wu.decode2String(json.getString("CompanyName")));
		tv_order_Date.setText(json.getString("Date"));
		tv_OrderNo.setText(json.getString("OrderNo"));
	}

	private void initListener() {
		btn_submit.setOnClickListener(this);
		btn_opt.setOnClickListener(this);
		// The listener only watches drag moves. Returning false lets the ScrollView keep its
		// normal scrolling.
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					int scrollY = v.getScrollY(); // 获取到滚动高度
					int height = v.getHeight(); // 获取可滚动的整个布局的高度
					int rheight = ll_res_add.getHeight(); // 获取可滚动的里面资源的高度
					int sheight = scrollView.getChildAt(0).getMeasuredHeight(); // 获取整个可滚动高度

					// Which header is pinned depends on scrollY compared with the resource list
					// height. With rheight 600, scrollY 0 hides both, 300 shows the resource
					// title, and 600 or more shows the operation title.
					if (scrollY == 0) {
						ll_order_res_title.setVisibility(View.GONE);
						ll_order_opt_title.setVisibility(View.GONE);
					} else if (scrollY < rheight) {
						ll_order_res_title.setVisibility(View.VISIBLE);
						ll_order_opt_title.setVisibility(View.GONE);

					} else if (scrollY >= rheight) {
						ll_order_opt_title.setVisibility(View.VISIBLE);
						ll_order_res_title.setVisibility(View.GONE);

					}
					break;
				}
				return false;
			}
		});
	}

	private void setDefaultValue() {
		btn_opt.setVisibility(View.VISIBLE);
		btn_refresh.setVisibility(View.VISIBLE);
	}

	// 获取未完成订单详情
	private void HshjNotCompleteOrderDetail(String id, String token)
			throws UnsupportedEncodingException, JSONException {
		// params is shared with the confirm request, so it is cleared first to keep keys from an
		// earlier request out of this one. The token is passed through so onTaskComplete can tell
		// a first load from a refresh.
		params.clear();
		params.put("mod", "ZoneAppOrder");
		params.put("action", "ZoneAppNotCompleteOrderDetail");
		permanentSavedObject = (PermanentSavedObject) spu.getInfo("info_user");
		params.put("ZoneMid", handInfo.getZoneMid());
		params.put("Mode", pu.getProperty("Mode"));
		params.put("DDId", id);
		httpRequestHelper.sendHTData2Server(this, token, params, true);

	}

	// 根据 status 判断买家或是卖家，对未完成订单进行确认操作。
	private void HshjConfirmNotCompleteOrder(String psw, String opt,
			String status) throws UnsupportedEncodingException, JSONException {
		// The checks run in this order: empty password, then a "-1" SetInfo (the builder has
		// already shown its own prompt), then the invoice number. The invoice check runs for every
		// status, so text in the invoice field can block any confirmation. A null SetInfo passes
		// these checks.
		if (psw.trim().length() == 0) {
			wu.showMsg_By_String("输入密码");
			return;
		} else if (setInfocreator(status) != null
				&& setInfocreator(status).equals("-1")) {
			return;
		} else if (!filterFaPiaoNo(order_dialog.getFaPiaoNo()))
			return;

		order_dialog.dismiss();
		params.clear();
		params.put("mod", "ZoneAppOrder");
		params.put("action", "ZoneAppConfirmNotCompleteOrder");
		params.put("DDId", ddid);
		params.put("DDStatus", status);

		params.put("SetInfo", setInfocreator(status));
		params.put("Operator", opt);
		// Passwd is added after the log call, so the logged map does not include it. The password
		// is then sent as its MD5 digest.
		Log.e(TAG, "此时的数据" + params.toString());
		params.put("Passwd", EncryptionUtil.md5(psw));
		httpRequestHelper.sendHTData2Server(this, TOKEN_SUBMIT, params, true);

	}

	// 发票号码过滤
	private boolean filterFaPiaoNo(String fapiaoString) {
		boolean b = true;
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"; // 表示需要过滤的字符
		Pattern p = Pattern.compile(regEx); // 创建 Pattern 对象
		Matcher m = p.matcher(fapiaoString); // 创建 Matcher 对象
		if (m.find()) {
			wu.showMsg_By_String("发票号码中不能含有特殊字符!");
			b = false;
		}
		return b;

	}

	/**
	 * Returns null when isSeller is neither party or when the status has no branch in the chosen
	 * builder.
	 */
	private String setInfocreator(String status) throws JSONException,
			UnsupportedEncodingException {
		String setInfo = null;
		switch (isSeller) {
		case BURER:
			setInfo = setBuyerInfo(status);
			break;
		case SELLER:
			setInfo = setSellerInfo(status);
			break;
		default:
			break;
		}
		return setInfo;
	}

	/**
	 * Returns a JSON string, the "value" extra of the last result, "-1" when a required field is
	 * blank, or null for other statuses. For 1052 the JSON is empty, "{}".
	 */
	private String setBuyerInfo(String status) throws JSONException {
		String info = null;
		JSONObject json = new JSONObject();
		if (status.equals("1001")) {
			json.put("PayOutYuFuKuanDate", order_dialog.getDate());
			info = json.toString();
		} else if (status.equals("1005")) {
			if (order_dialog.getChePaiNo().trim().equals("")) {
				info = "-1";
				ToastUtil.showToastStr(this, "请输入车牌号", Toast.LENGTH_SHORT);
			} else {
				json.put("ChePaiNo", order_dialog.getChePaiNo());
				info = json.toString();
			}
		} else if (status.equals("1013")) {
			info = valueIntent.getStringExtra("value");
		} else if (status.equals("1022")) {
			info = valueIntent.getStringExtra("value");
		} else if (status.equals("1052")) {
			info = json.toString();
		}

		return info;
	}

	/**
	 * Same contract as setBuyerInfo, for the seller's statuses. For 1051 both the amount and the
	 * invoice number must be non-empty. Backslashes are stripped from the JSON text, so an escaped
	 * slash "\/" is sent as "/".
	 */
	private String setSellerInfo(String status) throws JSONException,
			UnsupportedEncodingException {
		String info = null;
		JSONObject json = new JSONObject();
		if (status.equals("1002")) {
			json.put("PayInYuFuKuanDate", order_dialog.getDate());
			info = json.toString();
		} else if (status.equals("1006")) {

		} else if (status.equals("1011")) {
			json.put("PaiChanDate", order_dialog.getDate());
			info = json.toString();
		} else if (status.equals("1012")) {
			info = valueIntent.getStringExtra("value");
		} else if (status.equals("1021")) {
			info = valueIntent.getStringExtra("value");
		} else if (status.equals("1031")) {
			info = valueIntent.getStringExtra("value");
		} else if (status.equals("1051")) {
			if (order_dialog.getFaPiaoJinE().equals("")) {
				wu.showMsg_By_String("请输入开票金额");
				info = "-1";
			} else if (order_dialog.getFaPiaoNo().equals("")) {
				wu.showMsg_By_String("请输入发票号");
				info = "-1";
			} else {
				json.put("KaiPiaoMoney", order_dialog.getFaPiaoJinE());
				json.put("KaiFaPiao", order_dialog.getFaPiaoNo());
				info = json.toString().replace("\\", "");

			}
		}

		return info;
	}

	// 显示Dialog提示框
	private void initDiaLog(JSONObject json) throws JSONException,
			UnsupportedEncodingException {
		order_dialog.setonSureButtonListener(this);
		order_dialog.setonTuiHuiButtonListener(this);
		// Every field is first switched off with the seven-argument overload, then the branch
		// below turns on only what its status needs, so fields from a previous status do not carry
		// over.
		order_dialog.setShow(false, false, false, false, false, false, false);
		switch (isSeller) {
		case BURER:
			initBuyerDiaLog(json);
			break;
		case SELLER:
			initSellerDiaLog(json);
			break;
		default:
			break;
		}
	}

	/**
	 * "#0.00" always prints two decimals and at least one integer digit. For example, 12.5 becomes
	 * "12.50".
	 */
	private DecimalFormat df = new DecimalFormat("#0.00");

	private void initBuyerDiaLog(JSONObject json) throws JSONException,
			UnsupportedEncodingException {
		if (status.equals("1001")) {
			order_dialog.setDateTitle("日期");
			order_dialog.setShow(true, true, false, false);
			order_dialog.setPSDMsg("请输入支付密码");
			order_dialog.setInfo("预付款金额是:" + json.getString("YuFuKuan") + "元");
		} else if (status.equals("1013")) {
			resBundle.putString(SFH_JieSuan_DetailActivity.BUNDLE_RES, json.toString());
			resBundle.putString(SFH_JieSuan_DetailActivity.BUNDLE_DATETITLE, "提货日期:");
		} else if (status.equals("1005")) {
			// 填车牌号码
			order_dialog.setPSDMsg("请输入交易密码");
			// appMode "2" and "1" differ only in the last flag. Any other value leaves the dialog
			// in the all-off state set by initDiaLog.
			if (appMode.equals("2")) {
				order_dialog.setShow(false, false, false, false, false, false,
						true);
			} else if (appMode.equals("1")) {
				order_dialog.setShow(false, false, false, false, false, false,
						false);
			}
		} else if (status.equals("1022")) {
			resBundle.putString(SFH_JieSuan_DetailActivity.BUNDLE_RES, json.toString());
			resBundle.putString(SFH_JieSuan_DetailActivity.BUNDLE_DATETITLE, "收货日期:");

		} else if (status.equals("1032")) {
			resBundle.putString(SFH_JieSuan_DetailActivity.BUNDLE_RES, json.toString());
		} else if (status.equals("1041")) {
			order_dialog.setPSDMsg("请输入支付密码");
			// Math.abs shows a negative WeiKuan as a positive refund amount. For example, -12.5 is
			// shown as "12.50".
			order_dialog.setInfo("退款金额是:" + df.format(Math.abs(json.getDouble("WeiKuan")))
					+ "元");
			order_dialog.setShow(true, false, false, false, false, false);

		} else if (status.equals("1043")) {
			order_dialog.setPSDMsg("请输入支付密码");
			order_dialog.setShow(true, false, false, false, false, false);
			order_dialog.setInfo("付款金额是:" + json.getString("WeiKuan") + "元");
		} else if (status.equals("1052")) {
			order_dialog.setPSDMsg("请输入交易密码");
			order_dialog.setGuanLiYuanValue(json.getJSONObject("ManageInfo"),
					"管理员:");
			// The invoice number and received amount are read from value2 and value of
			// NextExecuteStatus.
			JSONObject fapiaojson = json.getJSONObject("NextExecuteStatus");
			order_dialog.setFaPiao(
					"发票号是:" + fapiaojson.getString("value2"),
					"收票金额:" + fapiaojson.getString("value"));
			order_dialog.setShow(false, false, false, false, true, true);

		}

	}

	private void initSellerDiaLog(JSONObject json) throws JSONException,
			UnsupportedEncodingException {
		if (status.equals("1002")) {
			order_dialog.setDateTitle("日期");
			order_dialog.setPSDMsg("请输入支付密码");
			order_dialog.setInfo("预付款收款金额是:" + json.getString("YuFuKuan") + "元");
			order_dialog.setShow(true, true, false, false);

		} else if (status.equals("1006")) {
			order_dialog.setPSDMsg("请输入交易密码");
			if (appMode.equals("2")) {
				order_dialog
						.setShow(false, false, false, false, true, false, true);
			} else if (appMode.equals("1")) {
				order_dialog.setShow(false, false, false, false, true, false,
						false);
			}
			// The plate number comes from NextExecuteStatus.value. It is decoded and passed to the
			// dialog with the flag false.
			JSONObject chepai = json.getJSONObject("NextExecuteStatus");
			order_dialog.setChePaiNo(wu.decode2String(chepai.getString("value")),
					false);
			order_dialog.setGuanLiYuanValue(json.getJSONObject("Buyer"), "采购方:");
		} else if (status.equals("1011")) {
			order_dialog.setDateTitle("排产日期");
			order_dialog.setPSDMsg("请输入交易密码");
			order_dialog.setShow(false, true, false, false);

		} else if (status.equals("1012")) {
			resBundle.putString(SFH_JieSuan_DetailActivity.BUNDLE_RES, json.toString());
			resBundle.putString(SFH_JieSuan_DetailActivity.BUNDLE_DATETITLE, "入库日期:");
			resBundle.putString(SFH_JieSuan_DetailActivity.BUNDLE_RES, json.toString());

		} else if (status.equals("1021")) {
			resBundle.putString(SFH_JieSuan_DetailActivity.BUNDLE_RES, json.toString());
			resBundle.putString(SFH_JieSuan_DetailActivity.BUNDLE_DATETITLE, "发货日期:");

		} else if (status.equals("1031")) {
			resBundle.putString(SFH_JieSuan_DetailActivity.BUNDLE_RES, json.toString());
		} else if (status.equals("1042")) {
			order_dialog.setPSDMsg("请输入支付密码");
			order_dialog.setInfo("退款金额是:" + df.format(Math.abs(json.getDouble("WeiKuan")))
					+ "元");
			order_dialog.setShow(true, false, false, false);

		} else if (status.equals("1044")) {
			order_dialog.setPSDMsg("请输入支付密码");
			Log.e(TAG, "收到的尾款："+json.get("WeiKuan"));
			Log.e(TAG, "收到的尾款："+json.getDouble("WeiKuan"));
			order_dialog.setInfo("收款金额是:" + json.getString("WeiKuan") + "元");
			order_dialog.setShow(true, false, false, false);

		} else if (status.equals("1051")) {
			// The invoice number starts blank, and the amount is prefilled from
			// NextExecuteStatus.value with two decimals, so setSellerInfo sees a non-empty amount
			// unless the user clears it.
			order_dialog.setFaPiao("",
					df.format(json.getJSONObject("NextExecuteStatus")
							.getDouble("value")));
			order_dialog.setPSDMsg("请输入交易密码");
			order_dialog.setShow(false, false, false, true);
		}

	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.submit:
				dialog_psw.showDialog(v);
				break;
			// The seller statuses 1031, 1021 and 1012 and the buyer statuses 1013, 1022 and 1032
			// open SFH_JieSuan_DetailActivity with resBundle, and the answer comes back in
			// onActivityResult. Every other actionable status opens the order dialog.
			case R.id.order_sure:
				if (isSeller == SELLER
						&& (status.equals("1031") || status.equals("1021") || status
								.equals("1012"))) {

					Intent intent = new Intent();
					intent.setClass(this, SFH_JieSuan_DetailActivity.class);
					intent.putExtras(resBundle);
					startActivityForResult(intent, 1);
				} else if (isSeller == BURER
						&& (status.equals("1013") || status.equals("1022") || status
								.equals("1032"))) {
					Intent intent = new Intent();
					intent.setClass(this, SFH_JieSuan_DetailActivity.class);
					intent.putExtras(resBundle);
					startActivityForResult(intent, 1);

				} else {
					order_dialog.showDialog();
				}
				break;
			case R.id.opt:
				menuWindow = new OrderOptDown2UpAlertDialog(
						OrderDetailOpt_WeiWanChengActivity.this, this);
				menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

				break;
			// The popup menu receives this activity as its listener, so these ids come from
			// menuWindow, which is dismissed after the jump.
			case R.id.hetong:
				jump2Html(HTMLActivity.TYPE_HETONG);
				menuWindow.dismiss();

				break;
			case R.id.fahuodan:
				jump2Html(HTMLActivity.TYPE_HUODAN);
				menuWindow.dismiss();
				break;
			case R.id.chakanorder:
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("ddid", ddid);
				bundle.putString("title", "订单详情");
				bundle.putString(OrderDetailOpt_WeiQueRenActivity.LAIYUAN, OrderDetailOpt_WeiQueRenActivity.LAIYUAN_WEIWANCHENG);
				intent.putExtras(bundle);
				intent.setClass(this, OrderDetailOpt_WeiQueRenActivity.class);
				startActivity(intent);
				menuWindow.dismiss();
				break;
			case R.id.refresh:
				// 刷新界面

				HshjNotCompleteOrderDetail(ddid, TOKEN_REFRESH);
				break;
			default:
				break;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private OrderOptDown2UpAlertDialog menuWindow;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// valueIntent is replaced before confirming, so the SetInfo builders read "value" from
		// this result. requestCode is not checked. Result 1 confirms with Operator "1", result 2
		// sends Operator "2", and any other code only stores the data.
		valueIntent = data;

		try {

			if (resultCode == 1) {
				HshjConfirmNotCompleteOrder(data.getStringExtra(SFH_JieSuan_DetailActivity.BUNDLE_PSD),
						"1", status);
			} else if (resultCode == 2) {
				HshjConfirmNotCompleteOrder(data.getStringExtra(SFH_JieSuan_DetailActivity.BUNDLE_PSD),
						"2", status);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void jump2Html(String type) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("DDId", ddid);

		// In appMode "2" the contract opens ShowPDF_Activity with only DDId. Every other case goes
		// to HTMLActivity with the type added.
		if (type.equals(HTMLActivity.TYPE_HETONG) && appMode.equals("2")) {
			intent.setClass(this, ShowPDF_Activity.class);
		} else {
			bundle.putString(HTMLActivity.TYPE, type);
			intent.setClass(this, HTMLActivity.class);
		}
		intent.putExtras(bundle);
		startActivity(intent);

	}

	@Override
	public void onTaskComplete(JSONObject result, String token) {
		try {
			if (result != null) {
				// A successful submit shows the server message and reloads the detail, so status,
				// buttons and dialog move on to the next step. A failure shows the decoded
				// Message, and a null result shows a fixed error string.
				if (result.getInt("Success") == SUCCESS) {
					if (token.equals(TOKEN_SUBMIT)) {
						wu.showMsg_By_String(wu.decode2String(result
								.getString("Message")));
						HshjNotCompleteOrderDetail(ddid, TOKEN_GETDETAIL);
					} else if (token.equals(TOKEN_GETDETAIL)) {
						setInfoValue(result.getJSONObject("Results"));
					} else if (token.equals(TOKEN_REFRESH)) {
						setInfoValue(result.getJSONObject("Results"));
						wu.showMsg_By_String(getString(R.string.shujugengxinchenggong));
					}

				} else {
					wu.showMsg_By_String(wu.decode2String(result
							.getString("Message")));
				}
			} else {
				wu.showMsg_By_String(getResources().getString(
						R.string.jiekouwenti));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onSureclick(View v) {
		try {
			// The password dialog reports its own click with the id R.id.submit, which selects its
			// password. Any other view takes the order dialog's password. Both paths confirm with
			// Operator "1".
			HshjConfirmNotCompleteOrder(v.getId() == R.id.submit ? dialog_psw.getPassWord()
					: order_dialog.getPSD(), "1", status);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTuiHuiclick(View v) {
		try {
			// The send-back button exists only on the order dialog, so its password is always used
			// here, with Operator "2".
			HshjConfirmNotCompleteOrder(order_dialog.getPSD(),
					"2", status);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
