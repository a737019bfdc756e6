/*
 * Shows one order's settlement detail from JSON passed in the Intent and returns the user's
 * decision to the caller. onCreate runs initBundle, init and initShow in that order: the JSON must
 * be parsed and the views found before initShow can switch sections by DDStatus. onResume then
 * fills the dates, the manager info and one row per resource, once. Confirm returns result 1 with
 * getInfo's value JSON plus the password, return sends 2 with only the password, and cancel
 * returns RESULT_OK. What getInfo collects and which row fields stay editable depend on both
 * DDStatus and IsSeller.
 */
package com.miritix.www.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.model.Creator;
import com.miritix.www.model.DingDanWeiWanCheng_ShouHuo_JSCreator;
import com.miritix.www.tools.DateTimePickDialogUtil;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SFH_JieSuan_DetailActivity extends BaseActivity implements
		View.OnClickListener {
	private DateTimePickDialogUtil dtpd;
	private TextView tv_date;
	private TextView tv_datetitle;
	private TextView tv_peisongdate;
	private TextView tv_peisongTitle;
	private LinearLayout ll_chepaiView;
	private LayoutInflater inflater;
	private LinearLayout ll_resdetail = null;
	private Creator sh_creator;
	private SimpleDateFormat format;
	/**
	 * Rows built by showRes, in the same order as in ll_resdetail. getInfo serialises them, and
	 * onResume uses an empty list as its run-once signal.
	 */
	private List<View> views;
	private Bundle bundle;
	private JSONObject res_json;
	private LinearLayout ll_manager;
	private TextView tv_managerName;
	private TextView tv_managerPhone;
	private TextView tv_managertitle;
	private Button btn_call;
	private Button update_tuihui;
	private Button update_sure;
	private Button update_cancle;
	private EditText et_peisongchepai;
	private EditText et_psw;
	private String status = null;
	private String dateTitle = null;
	/**
	 * Stays -1 unless IsSeller is read. Any value other than SELLER or BUYER makes getInfo send an
	 * empty JSON and leaves the rows fully editable.
	 */
	private int isSeller = -1;
	public static final String BUNDLE_RES = "res";
	public static final String BUNDLE_PSD = "psw";
	public static final String BUNDLE_DATETITLE = "dateTitle";
	public static final int SELLER = 1;
	public static final int BUYER = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sfh_jiesuan_detail);
		super.onCreate(savedInstanceState);
		// If initBundle throws, init and initShow are skipped, so no views are bound and views
		// stays null.
		try {
			initBundle();
			init();
			initShow();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化Bundle参数
	 * 
	 * @throws JSONException
	 */
	private void initBundle() throws JSONException {
		bundle = getIntent().getExtras();
		// The res extra must be a JSON object string holding DDStatus, IsSeller, Resources and
		// ManageInfo. A missing DDStatus or IsSeller throws here; the other two are read later.
		res_json = new JSONObject(bundle.getString(BUNDLE_RES));
		status = res_json.getString("DDStatus");
		isSeller = res_json.getInt("IsSeller");
		dateTitle = bundle.getString(BUNDLE_DATETITLE);
	}

	/**
	 * 根据订单状态，控制显示逻辑
	 * 
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	private void initShow() throws UnsupportedEncodingException, JSONException {
		// Status 1012 matches no branch and keeps the layout's default visibility. Any status not
		// listed here hides the manager section, both dates, the plate row and the return button.
		if (status.equals("1032")) {
			tv_date.setVisibility(View.GONE);
			tv_datetitle.setVisibility(View.GONE);
			// showManamger also toggles update_tuihui, so the explicit calls after it in each
			// branch decide the button's final visibility.
			showManamger(View.VISIBLE);
			update_tuihui.setVisibility(View.VISIBLE);
		} else if (status.equals("1022")) {// 等待收货
			showManamger(View.VISIBLE);
			if (res_json.getInt("JiaoHuoFangShi") == 2) {
				// Only the row's visibility depends on appMode; the plate field is still filled
				// and locked whenever JiaoHuoFangShi is 2.
				if (appMode.equals("2"))
					ll_chepaiView.setVisibility(View.VISIBLE);
				cu.setEidtbleBackGroud(et_peisongchepai, false);
				et_peisongchepai.setText(wu.decode2String(res_json.getJSONObject("NextExecuteStatus").getString("value")));
			}
			update_tuihui.setVisibility(View.VISIBLE);
		} else if (status.equals("1013")) {// 等待提货
			showManamger(View.VISIBLE);
			// When appMode is neither "1" nor "2", the return button keeps the VISIBLE set by
			// showManamger.
			if (appMode.equals("2")){
				update_tuihui.setVisibility(View.GONE);
			}else if(appMode.equals("1")){
				update_tuihui.setVisibility(View.VISIBLE);
			}
			

		} else if (status.equals("1021")) {
			tv_peisongdate.setVisibility(View.VISIBLE);
			tv_peisongTitle.setVisibility(View.VISIBLE);
			if (res_json.getInt("JiaoHuoFangShi") == 2) {
				if(appMode.equals("2"))
				ll_chepaiView.setVisibility(View.VISIBLE);
			}
		} else if (!status.equals("1012")) {
			showManamger(View.GONE);
			tv_peisongdate.setVisibility(View.GONE);
			tv_peisongTitle.setVisibility(View.GONE);
			ll_chepaiView.setVisibility(View.GONE);
			update_tuihui.setVisibility(View.GONE);
			tv_date.setVisibility(View.GONE);
			tv_datetitle.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示管理员信息
	 */
	private void showManamger(int show) {
		update_tuihui.setVisibility(show);
		ll_manager.setVisibility(show);
		tv_managertitle.setVisibility(show);
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// Runs only until the resource rows are built, so returning to the screen (e.g. after
			// a call) keeps the picked dates and the edited rows.
			if (views.isEmpty())
				initValue();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 完整初始化方法
	 * 
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	@SuppressLint("SimpleDateFormat")
	private void init() throws UnsupportedEncodingException, JSONException {
		sh_creator = new DingDanWeiWanCheng_ShouHuo_JSCreator(this);
		views = new ArrayList<View>();
		inflater = LayoutInflater.from(this);
		// The picker and format use the same pattern, so the default dates set in initValue and
		// the picked dates share one text form.
		dtpd = new DateTimePickDialogUtil(this, "yyyy-MM-dd");
		format = new SimpleDateFormat("yyyy-MM-dd");
		initView();
		initManagerView();
		initPeiSongView();
		initLinstener();
	}

	/**
	 * 初始化view组件
	 * 
	 */
	private void initView() {
		tv_datetitle = (TextView) findViewById(R.id.datetitle);
		tv_date = (TextView) findViewById(R.id.date);
		ll_resdetail = (LinearLayout) findViewById(R.id.ll_resdetail);
		update_tuihui = (Button) findViewById(R.id.update_tuihui);
		update_sure = (Button) findViewById(R.id.update_sure);
		update_cancle = (Button) findViewById(R.id.update_cancle);
		et_psw = (EditText) findViewById(R.id.psw);
		update_tuihui = (Button) findViewById(R.id.update_tuihui);
		tv_title=(TextView)findViewById(R.id.titleaname);
		tv_title.setText(getResources().getString(R.string.weiwanchengorder));
		btn_back.setVisibility(View.VISIBLE);
		
	}

	/**
	 * 初始化管理员view组件
	 * 
	 */
	private void initManagerView() {
		ll_manager = (LinearLayout) findViewById(R.id.ll_manger);
		tv_managertitle = (TextView) findViewById(R.id.managertitle);
		tv_managerName = (TextView) findViewById(R.id.managername);
		tv_managerPhone = (TextView) findViewById(R.id.managerphone);
		btn_call = (Button) findViewById(R.id.call);
	}

	/**
	 * 初始化配送View
	 */
	private void initPeiSongView() {
		tv_peisongdate = (TextView) findViewById(R.id.peisongdate);
		tv_peisongTitle = (TextView) findViewById(R.id.peisongtitle);
		ll_chepaiView = (LinearLayout) findViewById(R.id.chepaiView);
		et_peisongchepai = (EditText) findViewById(R.id.peisongchengpai);
	}

	/**
	 * 初始化点击事件
	 */
	private void initLinstener() {
		update_tuihui.setOnClickListener(this);
		update_sure.setOnClickListener(this);
		tv_peisongdate.setOnClickListener(this);
		tv_date.setOnClickListener(this);
		btn_call.setOnClickListener(this);
		tv_peisongTitle.setOnClickListener(this);
		update_cancle.setOnClickListener(this);
	}

	/**
	 * 初始化视图组件的值
	 * 
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 * 
	 */
	private void initValue() throws UnsupportedEncodingException, JSONException {
		// Both dates default to today in yyyy-MM-dd form. The title comes from the dateTitle extra
		// and is null when that extra is absent.
		tv_date.setText(format.format(new java.util.Date()));
		tv_peisongdate.setText(format.format(new java.util.Date()));
		tv_datetitle.setText(dateTitle);
		showRes(res_json.getJSONArray("Resources"));
		initMangerValue();
	}

	private void initMangerValue() throws JSONException,
			UnsupportedEncodingException {
		JSONObject json = res_json.getJSONObject("ManageInfo");
		// Name and phone are filled only when Mobile is present and not JSON null; otherwise the
		// layout's defaults remain.
		if (!json.isNull("Mobile")) {
			tv_managerName.setText(wu.decode2String(json.getString("ARealName")));
			tv_managerPhone.setText(json.getString("Mobile"));
		}
	}

	public void onClick(View v) {
		try {
			int id = v.getId();
			if (id == R.id.date) {
				// Both date fields open the same picker, pointed at whichever view was tapped.
				dtpd.setTargetView(v, null);
				dtpd.showTime();
			} else if (id == R.id.peisongdate) {
				dtpd.setTargetView(v, null);
				dtpd.showTime();
			} else if (id == R.id.update_sure) {
				// A blank or whitespace-only password is rejected, but the untrimmed text is what
				// gets sent.
				if (et_psw.getText().toString().trim().length() == 0) {
					wu.showMsg_By_String("请输入密码");
				} else {
					Intent i = getInfo();
					i.putExtra(BUNDLE_PSD, et_psw.getText().toString());
					// Result code 1 carries getInfo's value JSON and the password; the return
					// button below uses 2 with only the password.
					setResult(1, i);
					finish();
				}
			} else if (id == R.id.update_tuihui) {
				if (et_psw.getText().toString().trim().length() == 0) {
					wu.showMsg_By_String("请输入密码");
				} else {
					Intent i = new Intent();
					i.putExtra(BUNDLE_PSD, et_psw.getText().toString());
					setResult(2, i);
					finish();
				}
			} else if (id == R.id.call) {
				call(res_json.getJSONObject("ManageInfo"));
			} else if (id == R.id.update_cancle) {
				// Cancel uses RESULT_OK with no data, so the caller tells it apart from confirm
				// and return only by the code.
				setResult(RESULT_OK);
				finish();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取页面信息,用Json组装
	 * 
	 * @return
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	private Intent getInfo() throws JSONException, UnsupportedEncodingException {
		// Fields depend on role and status. A buyer at 1013 sends TiHuoDate and at 1022 sends
		// ShouHuoDate. A seller at 1012 sends RuKuDate with Resources. A seller at 1021 sends
		// Resources, FaHuoDate, YuJiPeiSongDate, and ChePaiNo when JiaoHuoFangShi is 2. A seller
		// at 1031 sends Resources only. Every other pair yields {}.
		JSONObject json = new JSONObject();
		Intent resIntent = new Intent();
		if (isSeller == BUYER) {
			if (status.equals("1013")) {
				json.put("TiHuoDate", tv_date.getText().toString());
			} else if (status.equals("1022")) {
				json.put("ShouHuoDate", tv_date.getText().toString());
			}
		} else if (isSeller == SELLER) {
			if (status.equals("1012")) {
				json.put("RuKuDate", tv_date.getText().toString());
				json.put("Resources",
						sh_creator.Views2JsonArrs(views, false));
			} else if (status.equals("1021")) {
				json.put("Resources",
						sh_creator.Views2JsonArrs(views, false));
				json.put("FaHuoDate", tv_date.getText().toString());
				json.put("YuJiPeiSongDate", tv_peisongdate.getText().toString());
				// The plate is sent whenever JiaoHuoFangShi is 2, even when appMode kept its row
				// hidden in initShow.
				if (res_json.getInt("JiaoHuoFangShi") == 2){
					json.put("ChePaiNo", et_peisongchepai.getText() + "");
				}
			} else if (status.equals("1031")) {
				json.put("Resources",
						sh_creator.Views2JsonArrs(views, false));
			}
		}
		resIntent.putExtra("value", json.toString());
		return resIntent;
	}

	private void call(final JSONObject json)
			throws UnsupportedEncodingException, JSONException {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle("是否拨打" + wu.decode2String(json.getString("ARealName")));
		b.setMessage(json.getString("Mobile"));
		b.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				try {
					// The number is read again from the same ManageInfo object when the button is
					// tapped. ACTION_CALL dials directly and needs the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + json.getString("Mobile")));
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		b.setNeutralButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		b.create();
		b.show();
	}

	/**
	 * 显示资源
	 * 
	 * @param arr
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	private void showRes(JSONArray arr) throws JSONException,
			UnsupportedEncodingException {
		ll_resdetail.removeAllViews();
		// 与界面上显示的资源项保持一致
		views.clear();
		for (int index = 0; index < arr.length(); index++) {
			// Each row is locked by setEdit before its values are set, then added both to the
			// layout and to views, keeping their orders equal.
			View view = inflater.inflate(R.layout.item_sfh_js_res, null);
			setEdit(view);
			JSONObject json = arr.getJSONObject(index);
			// Each resource object is passed through sh_creator.deCodeBase64 before the creator
			// fills the row with it.
			sh_creator.setViewValue(view, sh_creator.deCodeBase64(json));
			ll_resdetail.addView(view);
			views.add(view);
		}
	}

	/**
	 * 设置编辑框可编辑状态
	 * 
	 * @param v
	 */
	private void setEdit(View v) {
		// Buyers get the whole row locked. Sellers lose only dingdan_jiage at 1021 or 1012 and
		// only dingdan_shuliang at 1031. Any other seller status leaves the row editable.
		if (isSeller == BUYER) {
			sh_creator.setEditAble(v, false);
		} else if (isSeller == SELLER) {
			if (status.equals("1021") || status.equals("1012")) {
				EditText edit = (EditText) v.findViewById(R.id.dingdan_jiage);
				edit.setBackground(getResources().getDrawable(
						R.drawable.yuanjiao_corners_bg_white_white));
				edit.setEnabled(false);
			} else if (status.equals("1031")) {
				EditText edit = (EditText) v.findViewById(R.id.dingdan_shuliang);
				edit.setBackground(getResources().getDrawable(
						R.drawable.yuanjiao_corners_bg_white_white));
				edit.setEnabled(false);
			}
		}
	}
}
