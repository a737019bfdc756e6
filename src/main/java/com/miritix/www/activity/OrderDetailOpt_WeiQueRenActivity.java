/*
 * Displays one unconfirmed or unfinished order, lets the user edit its terms and then confirm or
 * cancel it with a trade password. onCreate picks a layout from the "Mode" property, wires views,
 * dialogs and adapters, and requests the order detail. Server replies arrive in onTaskComplete,
 * which dispatches on the request token. The detail reply fills the radio groups, whose
 * checked-change listeners then fire further requests for delivery warehouses, transport stations
 * and contacts. Edited values are held in view state and String fields, collected by
 * setParamValue, and sent as JSON when a confirmation passes canPass and the password dialog. Mode
 * "2" adds transport, metering and contact sections that mode "1" lacks.
 */
package com.miritix.www.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.adapter.GroupMultiAdapter;
import com.miritix.www.adapter.GroupSingleAdapter;
import com.miritix.www.adapter.LinkerGroupMultiAdapter;
import com.miritix.www.dialog.BaseDaiLog;
import com.miritix.www.dialog.PassWordAlertDialog;
import com.miritix.www.dialog.WarningAlertDialog;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.interfaces.ListViewCallBack;
import com.miritix.www.model.Constant;
import com.miritix.www.model.Creator;
import com.miritix.www.model.DingDanWeiQueRenCreator;
import com.miritix.www.model.JiaoHuoFangShi;
import com.miritix.www.model.PermanentSavedObject;
import com.miritix.www.model.UserInfo;
import com.miritix.www.tools.DateTimePickDialogUtil;
import com.miritix.www.tools.EncryptionUtil;
import com.miritix.www.tools.PropertiesUtils;
import com.miritix.www.view.PopWindow;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object is the click listener, radio listener, request callback, pop-up list callback and
 * password-dialog callback, so every handler dispatches on a view id or request token.
 */
public class OrderDetailOpt_WeiQueRenActivity extends BaseActivity implements View.OnClickListener ,
		RadioGroup.OnCheckedChangeListener,AsyncTaskCompleteListener<JSONObject> , ListViewCallBack,BaseDaiLog.OnSureButtonListener{

	private static final String TAG = "XinCaiGouFragment";
	//切换界面的key
	public static final String BUNDLE_RESTORE = "restore";
	/**
	 * Intent extra key giving the screen's entry source; when it equals LAIYUAN_WEIWANCHENG,
	 * setDefaultValue uses the passed title instead of the fixed unconfirmed-order title.
	 */
	public static final String LAIYUAN = "laiyuan";
	public static final String LAIYUAN_WEIWANCHENG = "weiwancheng";
	//获取订单详情
	private static final String TOKEN_GETDETAIL = "getdatail";
	//刷新
	private static final String TOKEN_REFRESH = "refresh";
	//提交
	private static final String TOKEN_SUBMIT = "submit";
	//取消订单
	private static final String TOKEN_CANCEL = "cancel";
	//获取对应网点
	private static final String TOKEN_OTHERYUNSHU = "GetMemberDhInfo";
	/**
	 * Request token for the sub-account list, whose reply fills linkerAdapter in mode 2.
	 */
	private static final String TOKEN_GETSUB = "GetSubAccountList";
	//获取客户列表
	private static final String TOKEN_CUSTOMERLIST = "HshjGetCustomerList";
	//获取交割仓库
	private static final String TOKEN_WARE = "getware";
	//Listview
	protected PopWindow mSpinerPopWindow;
	/**
	 * Backs the transport-station pop-up list; filled from the TOKEN_OTHERYUNSHU reply.
	 */
	private GroupSingleAdapter gAdapter;
	/**
	 * Created only in mode 2 (initGzj); lists the metering options from Constant.jiangliang_list.
	 */
	private GroupSingleAdapter jiliangAdapter;
	/**
	 * Holds the warehouse list from the TOKEN_WARE reply, shown when tv_Ware is tapped.
	 */
	private GroupMultiAdapter gmAdapter;
	/**
	 * Created only in mode 2; holds the contacts shown for the shipper or consignee name views.
	 */
	private LinkerGroupMultiAdapter linkerAdapter;
	//根布局
	private LinearLayout parentView;
	//交货方式
	private RadioGroup rg_jiaohuofangshi;
	//竞价分成
	private RadioGroup rg_fukuanxingshi;
	//零售分成
	private RadioGroup rg_fukuanleibie;
	//纠纷解决方式
	private RadioGroup rg_zhongcaixingshi;
	//运输方式
	private RadioGroup rg_yunshufangshi;
	//确认订单
	private Button btn_submit;
	//取消订单
	private Button btn_cancel;
	//刷新
	private Button btn_refresh;
	//添加交货地
	private Button btn_addjiaohuodi;
	//订单编号
	private TextView tv_OrderNo;
	//下单日期
	private TextView tv_Date;
	//公司名称
	private TextView tv_CompanyName;
	//交割仓库
	private TextView tv_Ware;
	//仲裁城市
	private TextView tv_ZhongCaiCitytitle;
	private EditText et_ZhongCaiCity;
	//交割日期
	private TextView tv_JiaoHuoDate;
	//签订日期
	private TextView tv_SignDate;
	//最晚的表的界面的动态增加资源
	private LinearLayout ll_res_add;
	//交货方式
	private String JiaoHuoFangShi;
	//纠纷解决方式
	private String ZhengYiJieJueFangShi;
	//付款方式
	private String FuKuanFangShi;
	//付款类型
	private String FuKuanXingShi;
	//运输方式
	private String YunShuFangshi = "";
	//预付款比例
	private EditText et_YuFuKuanPercent;
	//承兑天数
	private EditText et_ChengDuiDay;
	//签订地址
	private TextView et_SignAddress;
	//质量标准
	private EditText et_QualityStandard;
	//相关证书
	private EditText et_XiangGuanZhengShu;
	//付加条款
	private EditText et_FuJiaTiaoKuan;
	//备注;
	private TextView tv_beizhu;
	//确认订单的表格创建器
	private Creator creator;
	//日期对话框
	private DateTimePickDialogUtil dateDialog;
	/**
	 * Delivery-date picker: "yyyy-MM" in mode 1 and "yyyy-MM-dd" in mode 2, set by initHshj or
	 * initGzj, which must run before setDefaultValue uses it.
	 */
	private DateTimePickDialogUtil dateDialog2;
	//界面的所有子布局
	public List<View> views = null;
	// 是否可以更新
	private int canUpdate = 0;
	//动态添加布局
	private LayoutInflater inflater;
	/**
	 * Order id from the intent extras; reused by refresh, confirmation ("id") and cancellation
	 * ("DDId").
	 */
	String ddid = null ;
	//对方公司Id
	private String hshj_mid = null;
	/**
	 * 买方Id
	 */
	private String buyer_mid = null;
	//当前用户是否为卖方
	private int isSeller;
	//旧版的修改提示框
	private WarningAlertDialog warningDialog = null;
	//密码确认框
	private PassWordAlertDialog dialog_psw ;
	//进入的来源
	private String laiyuan;
	//交货方式的数据模型
	private JiaoHuoFangShi model_jhfs;

	/**
	 * Member id whose warehouses are loaded; setHshjSignPlace sets it to hshj_mid or buyer_mid
	 * from the checked delivery option, and onResume reloads warehouses only once it is non-null.
	 */
	private String mid = null;
	private LinearLayout ll_jiaohuoView;
	private LinearLayout ll_button_view;
	private LinearLayout ll_otherYunShuView;
	private LinearLayout ll_yunshu_view;

	//是否一致的View
	private TextView tv_ChengDuiDayIsSame;
	private TextView tv_FuJiaTiaoKuanIsSame;
	private TextView tv_FuKuanFangShiIsSame;
	private TextView tv_FuKuanXingShiIsSame;
	private TextView tv_JiLiangFangShiIsSame;
	private TextView tv_JiaoHuoAddressIsSame;
	private TextView tv_JiaoHuoDateIsSame;
	private TextView tv_JiaoHuoFangShiIsSame;
	private TextView tv_QualityStandardIsSame;
	private TextView tv_SignAddressIsSame;
	private TextView tv_SignDateIsSame;
	private TextView tv_XiangGuanZhengShuIsSame;
	private TextView tv_YuFuKuanPercentIsSame;
	private TextView tv_ZhengYiJieJueFangShiIsSame;

	/**
	 * These views are assigned only in initGzjView, so they stay null in mode 1; canPass checks
	 * several of them for null for that reason.
	 */
	private TextView tv_dingdanzhuangtai;
	private TextView tv_fahuolianxiren;
	private TextView tv_fahuorendianhua;
	private TextView tv_fahuoshenfenzheng;
	private TextView tv_jiaogecangku;
	private TextView tv_jiaogedizhi;
	private TextView tv_jiliangfangshi;
	private TextView tv_otheryunshuname;
	private TextView tv_otheryunshuzhanming;
	private TextView tv_shouhuolianxiren;
	private TextView tv_shouhuorendianhua;
	private TextView tv_shouhuoshenfenzheng;
	private TextView tv_totalprice;
	private TextView tv_totalshuliang;

	/**
	 * Mode-2 submit values; callback and setGzjTextViewValue fill them, and setParamValue sends
	 * them only when appMode is "2".
	 */
	private String FaHuoUserId = "";
	private String ShouHuoUserId = "";
	private String HuoCheZhan = "";
	private String MaTou = "";
	private String JiLiangFangShi = "";
	
	/**
	 * If the "Mode" property is neither "1" nor "2", no layout is set here.
	 */
	public void onCreate(Bundle savedInstanceState) {
		pu = PropertiesUtils.newInstance(this);
		// 根据模式加载布局
		if (pu.getProperty("Mode").equals("2")) {
			setContentView(R.layout.activity_orderdetail_weiqueren_opt);
		} else if (pu.getProperty("Mode").equals("1")) {
			setContentView(R.layout.activity_hshj_orderdetail_weiqueren_opt);
		}
		// super.onCreate runs after setContentView.
		super.onCreate(savedInstanceState);
		// init needs the layout in place because it looks up every view; the detail request below
		// needs ddid, which is read only after init.
		init();
		try {
			// 订单Id
			ddid = getIntent().getExtras().getString("ddid");
			// The reply arrives in onTaskComplete under TOKEN_GETDETAIL, which stores the party
			// ids and fills the screen.
			HshjGetOrderDetail(ddid,TOKEN_GETDETAIL);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onResume() {
		super.onResume();
		// 切换交货方式后的获取交割仓库
		if (mid != null) {
			// Returning from JiaoHuoDiZhiActivity, where a new address may have been added,
			// reloads the warehouse list; right after onCreate mid is normally still null because
			// it is set only when the detail reply checks a delivery option.
			ZgdzwzGetWare(TOKEN_WARE, mid);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 初始化
	 */
	private void init() { 
		// Order matters: the mode-specific init must create dateDialog2 and the mode-2 adapters
		// before initView, setDefaultValue and initListener use them.
		inflater = LayoutInflater.from(this);
		gAdapter = new GroupSingleAdapter(this);
		gmAdapter = new GroupMultiAdapter(this);
		mSpinerPopWindow = new PopWindow(this);
		mSpinerPopWindow.setOnListViewListListener(this);
		dateDialog = new DateTimePickDialogUtil(this, "yyyy-MM-dd");
		// The same DingDanWeiQueRenCreator fills resource items, collects them as JSON, validates
		// them and toggles editability for both modes.
		creator = new DingDanWeiQueRenCreator(this);
		views = new ArrayList<View>();
		//密码确认框初始化
		dialog_psw = new PassWordAlertDialog(this);
		dialog_psw.setonSureButtonListener(this);
		warningDialog = new WarningAlertDialog(this);
		
		//根据APP模式进行界面的初始化
		//模式2
		if (appMode.equals("2")) {
			// appMode decides which extra objects exist; code later in this class assumes mode "2"
			// when it touches jiliangAdapter, linkerAdapter or the transport views.
			initGzj();
		} 
		//模式1
		else if (appMode.equals("1")) {
			initHshj();
		}
		// initView finds the views, setDefaultValue needs tv_SignDate, tv_JiaoHuoDate and
		// tv_title, and listeners are attached last so the defaults set here fire no handlers.
		initView();
		setDefaultValue();
		initListener();
	}

	private void initHshj() {
		//交货日期只精确到年月
 		dateDialog2 = new DateTimePickDialogUtil(this, "yyyy-MM");
	}

	/**
	 * The inherited dialog field is created only in mode 2.
	 */
	private void initGzj() {
		dialog = new WarningAlertDialog(this);
		jiliangAdapter = new GroupSingleAdapter(this);
		linkerAdapter = new LinkerGroupMultiAdapter(this);
		dateDialog2 = new DateTimePickDialogUtil(this, "yyyy-MM-dd");
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		initIsSameView();
		parentView = (LinearLayout) findViewById(R.id.parentView);
		ll_res_add = (LinearLayout) findViewById(R.id.res_add);
		rg_jiaohuofangshi = (RadioGroup) findViewById(R.id.jiaohuofangshi);
		rg_fukuanxingshi = (RadioGroup) findViewById(R.id.FuKuanFangShi);
		rg_fukuanleibie = (RadioGroup) findViewById(R.id.FuKuanXingShi);
		rg_zhongcaixingshi = (RadioGroup) findViewById(R.id.ZhengYiJieJueFangShi);
		tv_CompanyName = (TextView) findViewById(R.id.CompanyName);
		tv_OrderNo = (TextView) findViewById(R.id.OrderNo);
		tv_Date = (TextView) findViewById(R.id.order_Date);
		tv_Ware = (TextView) findViewById(R.id.WareId);
		tv_beizhu = (TextView) findViewById(R.id.beizhu);
		tv_title = (TextView) findViewById(R.id.titleaname);
		tv_jiaogedizhi = (TextView) findViewById(R.id.jiaogedizhi);
		tv_JiaoHuoDate = (TextView) findViewById(R.id.JiaoHuoDate);
		et_SignAddress = (EditText) findViewById(R.id.SignAddress);
		tv_SignDate = (TextView) findViewById(R.id.SignDate);
		et_YuFuKuanPercent = (EditText) findViewById(R.id.YuFuKuanPercent);
		et_ChengDuiDay = (EditText) findViewById(R.id.ChengDuiDay);
		et_QualityStandard = (EditText) findViewById(R.id.QualityStandard);
		et_XiangGuanZhengShu = (EditText) findViewById(R.id.XiangGuanZhengShu);
		et_FuJiaTiaoKuan = (EditText) findViewById(R.id.FuJiaTiaoKuan);
		et_ZhongCaiCity = (EditText) findViewById(R.id.ZhongCaiCity);
		tv_ZhongCaiCitytitle = (TextView) findViewById(R.id.ZhongCaiCitytitle);
		btn_addjiaohuodi = (Button) findViewById(R.id.id_addjiaohuodi);
		btn_back.setVisibility(View.VISIBLE);
		// User info stored under "info_user"; its IsHshj, IsMain and mid values decide which
		// fields this user may edit throughout the screen.
		permanentSavedObject = (PermanentSavedObject) spu.getInfo("info_user");
		
		//模式2
		if (appMode.equals("2")) {
			initGzjView();
		}
		//模式1 无需初始化View;
		else if (appMode.equals("1")) {
			initHshjView();
		}
		
		//初始化按钮相关的view
		initButtonView();
	}
	/**
	 * 模式2的View初始化
	 */
	private void initGzjView() {
		// Mode-2-only containers: transport choice, the confirm/cancel button row, the station row
		// and the delivery area.
		ll_yunshu_view = (LinearLayout) findViewById(R.id.yunshu_view);
		ll_button_view = (LinearLayout) findViewById(R.id.button_view);
		ll_otherYunShuView = (LinearLayout) findViewById(R.id.otherYunShuView);
		ll_jiaohuoView = (LinearLayout) findViewById(R.id.jiaohuoView);
		rg_yunshufangshi = (RadioGroup) findViewById(R.id.yunshufangshi);
		tv_totalprice = (TextView) findViewById(R.id.totalprice);
		tv_totalshuliang = (TextView) findViewById(R.id.totalshuliang);
		tv_jiaogecangku = (TextView) findViewById(R.id.jiaogecangku);
		//卖方
		  tv_fahuolianxiren = (TextView) findViewById(R.id.fahuoname);
		  tv_fahuorendianhua = (TextView) findViewById(R.id.fahuorendianhua);
		//买方
		  tv_shouhuolianxiren = (TextView) findViewById(R.id.shouhuorenname);
		 
		tv_fahuoshenfenzheng = (TextView) findViewById(R.id.fahuorenshenfenzheng);
		tv_shouhuoshenfenzheng = (TextView) findViewById(R.id.shouhuorenshenfenzheng);
		//买方
		  tv_shouhuorendianhua = (TextView) findViewById(R.id.shouhuorendianhua);
		  
		  tv_otheryunshuname = (TextView) findViewById(R.id.otheryunshuname);
		  tv_otheryunshuzhanming = (TextView) findViewById(R.id.otheryunshuzhanming);
		  tv_jiliangfangshi = (TextView) findViewById(R.id.jiliangfangshi);
		  tv_dingdanzhuangtai = (TextView) findViewById(R.id.dingdanzhuangtai);
	}
	/**
	 *  模式1的界面初始化
	 */
	private void initHshjView() {
	}

	private void initButtonView() {
		// 初始化刷新的按钮
		btn_refresh = (Button) findViewById(R.id.refresh);
		// The refresh button re-requests the detail with TOKEN_REFRESH.
		btn_refresh.setVisibility(View.VISIBLE);
		btn_refresh.setOnClickListener(this);
		if (appMode.equals("2")) {
			// 交货方式
			setRadioButton(rg_jiaohuofangshi, cu.sortMapByKey(Constant.tihuofangshi_map));
		} else {

			// Every mode other than "2" gets the options from tihuofangshi_map2.
			setRadioButton(rg_jiaohuofangshi, cu.sortMapByKey(Constant.tihuofangshi_map2));
		}
		// 付款类型:比例分成或者是零售缴纳款
		setRadioButton(rg_fukuanxingshi, cu.sortMapByKey(Constant.FuKuanXingShi_map));
		// 竞价付款:一次或者是多次
		setRadioButton(rg_fukuanleibie, cu.sortMapByKey(Constant.FuKuanFangShi_map));
		// 争议解决方式:仲裁或者是诉讼
		setRadioButton(rg_zhongcaixingshi, cu.sortMapByKey(Constant.ZhengYiJieJueFangShi_map));
		// 确认订单按钮
		btn_submit = (Button) findViewById(R.id.dingdanqueren);
		
		//模式2
		if (appMode.equals("2")) {
			initGzjButtonView();
		}
		//模式1
		else if (appMode.equals("1")) {
			initHshjButtonView();
		}
		
	}
	/**
	 * 模式2的取消订单按钮初始化
	 */
	private void initGzjButtonView() {
		// 取消订单按钮
		btn_cancel = (Button) findViewById(R.id.quxiaodingdan);
		// Only mode 2 has a cancel button and a transport radio group; in mode 1 btn_cancel and
		// rg_yunshufangshi stay null.
		btn_cancel.setOnClickListener(this);
		// 运输方式
		setRadioButton(rg_yunshufangshi, cu.sortMapByKey(Constant.yunshufangshi));
	}

	/**
	 * 模式1无需初始化按钮
	 */
	private void initHshjButtonView() {
	}
	/**
	 * 初始化是否一致的View
	 */
	private void initIsSameView() {
		// These labels turn red in setIsSameValue when the server reports the two parties' values
		// differ.
		tv_FuKuanFangShiIsSame = (TextView) findViewById(R.id.FuKuanFangShiIsSame);
		tv_YuFuKuanPercentIsSame = (TextView) findViewById(R.id.YuFuKuanPercentIsSame);
		tv_JiaoHuoFangShiIsSame = (TextView) findViewById(R.id.JiaoHuoFangShiIsSame);
		tv_JiaoHuoAddressIsSame = (TextView) findViewById(R.id.JiaoHuoAddressIsSame);
		tv_JiaoHuoDateIsSame = (TextView) findViewById(R.id.JiaoHuoDateIsSame);
		tv_FuKuanXingShiIsSame = (TextView) findViewById(R.id.FuKuanXingShiIsSame);
		tv_ChengDuiDayIsSame = (TextView) findViewById(R.id.ChengDuiDayIsSame);
		tv_SignDateIsSame = (TextView) findViewById(R.id.SignDateIsSame);
		tv_SignAddressIsSame = (TextView) findViewById(R.id.SignAddressIsSame);
		tv_QualityStandardIsSame = (TextView) findViewById(R.id.QualityStandardIsSame);
		tv_XiangGuanZhengShuIsSame = (TextView) findViewById(R.id.XiangGuanZhengShuIsSame);
		tv_ZhengYiJieJueFangShiIsSame = (TextView) findViewById(R.id.ZhengYiJieJueFangShiIsSame);
		tv_FuJiaTiaoKuanIsSame = (TextView) findViewById(R.id.FuJiaTiaoKuanIsSame);
		//模式2的计量方式
		if(appMode.equals("2")){
		// The metering label exists only in the mode-2 layout.
		tv_JiLiangFangShiIsSame=(TextView) findViewById(R.id.JiLiangFangShiIsSame);
		}
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		// All radio groups share onCheckedChanged, which tells them apart by group id.
		rg_fukuanleibie.setOnCheckedChangeListener(this);
		rg_fukuanxingshi.setOnCheckedChangeListener(this);
		rg_jiaohuofangshi.setOnCheckedChangeListener(this);
		rg_zhongcaixingshi.setOnCheckedChangeListener(this);
		tv_JiaoHuoDate.setOnClickListener(this);
		tv_SignDate.setOnClickListener(this);
		tv_Ware.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_addjiaohuodi.setOnClickListener(this);
		//模式2
		if (appMode.equals("2")) {
			initGzjListener();
		}
		//模式1
		else if (appMode.equals("1")) {
		}
	}
	/**
	 *	 模式2的监听初始化
	 */
	private void initGzjListener() {
		tv_otheryunshuzhanming.setOnClickListener(this);
		tv_jiliangfangshi.setOnClickListener(this);
		// 运输方式
		rg_yunshufangshi.setOnCheckedChangeListener(this);
		((RadioButton) rg_yunshufangshi.getChildAt(0)).setChecked(true);
		// permanentSavedObject is normally already loaded by initView; it is reloaded here only if
		// it is still null.
		if (permanentSavedObject == null) {
			permanentSavedObject = (PermanentSavedObject) spu.getInfo("info_user");
		}
		// A user with IsHshj "1" may choose the shipper contact; any other user may choose the
		// consignee contact.
		if (permanentSavedObject.getUser().getIsHshj().equals("1")) {
			tv_fahuolianxiren.setOnClickListener(this);
		} else {
			tv_shouhuolianxiren.setOnClickListener(this);
		}
	}
	/**
	 *	 默认值
	 */
	private void setDefaultValue() {
		// 设置了初始化日期控件为当前时间
		dateDialog.setSingleTime(tv_SignDate);
		// Both date fields start at the current date before the order's own dates overwrite them.
		dateDialog2.setSingleTime(tv_JiaoHuoDate);
		// 设置标题是否未确认或未完成订单
		String stitle = getIntent().getExtras().getString("title");
		// 获取进入的来源
		laiyuan = getIntent().getExtras().getString(LAIYUAN);
		// A null source counts as the unconfirmed-order case, which also shows the remark view.
		if (laiyuan != null && laiyuan.equals(LAIYUAN_WEIWANCHENG)) {
			tv_title.setText(stitle);
			if (appMode.equals("2")) {
				tv_dingdanzhuangtai.setText(getResources().getString(R.string.dingdanzhuangtai, "未完成"));
			}
		} else {
			tv_title.setText("未确认订单");
			tv_beizhu.setVisibility(View.VISIBLE);
		}
		
		// Reloaded after the title logic, so later handlers see the latest stored user info.
		permanentSavedObject = (PermanentSavedObject) spu.getInfo("info_user");
	}

	/**
	 * Each call appends one resource row to both ll_res_add and views; views is the list that
	 * canPass, setParamValue and sovleShuLiang walk, so the two must be cleared and refilled
	 * together.
	 */
	private void addResItem(Map<String, Object> param) throws UnsupportedEncodingException {
		// 加载订单提交界面的item
		View itemView = null;
		// The item layout and filling differ by mode: mode 2 only lets creator fill it, and mode 1
		// also builds packaging buttons and price editability.
		if (appMode.equals("2")) {
			itemView = cu.CreateViewByInflater(R.layout.item_weiquerenorder_res_layout, null);
			addGzjResItem(itemView, param);
		}
		// 加载订单提交界面的item
		else if (appMode.equals("1")) {
			itemView = cu.CreateViewByInflater(R.layout.item_hshj_weiquerenorder_res_layout, null);
			addHshjResItem(itemView, param);
		}
		ll_res_add.addView(itemView);
		views.add(itemView);
	}

	private void addGzjResItem(View itemView, Map<String, Object> param) {
		creator.setViewValue(itemView, param);
	}

	private void addHshjResItem(View itemView, Map<String, Object> param) {
		// 设置包装方式的RadioButton的内容
		ViewGroup viewGroup = (ViewGroup) itemView.findViewById(R.id.fangshiView);
		TextView tv_bzfs = (TextView) itemView.findViewById(R.id.BaoZhuangFangShi2);
		// A null param passes null, so no packaging option is preselected.
		setBaoZhuangFangshi(viewGroup, param == null ? null : param.get("BaoZhuangFangShi1"), tv_bzfs);
		creator.setViewValue(itemView, param);
		// canUpdate comes from the detail reply and is already set before setTextViewValue builds
		// these items.
		if (canUpdate == 1) {
			sovlePeiceAndBaoZhuangFangShi(itemView, true);
		} else {
			sovlePeiceAndBaoZhuangFangShi(itemView, false);
		}
	}

	private void setBaoZhuangFangshi(ViewGroup viewGroup, Object object, final TextView tv_bzfs) {
		// -2 means no preselection, -1 means the order's packaging is not in R.array.fangshi, and
		// 0 or more is the index of the matching option.
		int index = -2;
		List<String> list = Arrays.asList(getResources().getStringArray(R.array.fangshi));
		if (object == null || object.equals("")) {
			index = -2;
		} else {
			// For a value missing from the array, the free-text view shows the raw value so it is
			// still visible.
			index = list.indexOf(object);
			if (index == -1) {
				tv_bzfs.setVisibility(View.VISIBLE);
				tv_bzfs.setText(object + "");
			}
		}
		// The button at index is preselected only when index is 0 or higher; the listener below
		// keeps a single choice among the generated buttons.
		wu.autoCreateRadioButton(viewGroup, 3, getResources().getStringArray(R.array.fangshi), index,
				new View.OnClickListener() {
					RadioButton tmp = null;

					@Override
					public void onClick(View v) {
						// On the first click, tmp is taken from the tag on the clicked button's
						// grandparent LinearLayout and unchecked; later clicks uncheck the last
						// button tapped if it differs from this one.
						if (tmp == null) {
							tmp = (RadioButton) ((LinearLayout) v.getParent().getParent()).getTag();
							if (tmp != null)
								tmp.setChecked(false);
						} else if (tmp != v) {
							tmp.setChecked(false);
						}
						tmp = (RadioButton) v;
						tv_bzfs.setText(tmp.getText());
						// Choosing "其他" clears the free-text view and shows it for typing; any
						// other choice copies its text there but hides the view.
						if (tmp.getText().equals("其他")) {
							tv_bzfs.setText("");
							tv_bzfs.setVisibility(View.VISIBLE);
						} else {

							// INVISIBLE rather than GONE keeps the free-text view's space in the
							// row.
							tv_bzfs.setVisibility(View.INVISIBLE);
						}
					}
				});
	}

	@SuppressLint("NewApi")
	private void sovlePeiceAndBaoZhuangFangShi(View itemView, Boolean canUpdate) {
		TextView tv_Price = (TextView) itemView.findViewById(R.id.Price);
		TextView tv_QuantityUnit = (TextView) itemView.findViewById(R.id.wqr_ShuLiang);
		// When editable, tapping the price opens initDiaLog with type 1 to enter a counter price.
		if (canUpdate) {
			tv_Price.setOnClickListener(this);
			// A seller cannot change the delivered quantity, so the field is disabled and shown
			// with the plain white background.
			if (isSeller == 1) {
				//卖方时交割数量不可更改
				tv_QuantityUnit.setEnabled(false);
				tv_QuantityUnit.setBackground(getResources().getDrawable(R.drawable.yuanjiao_corners_bg_white_white));
			}
		} else {
			// Read-only orders only get the plain background; the price stays unclickable.
			tv_Price.setBackground(getResources().getDrawable(R.drawable.yuanjiao_corners_bg_white_white));
		}
	}

	/**
	 * 设置支持不同Adapte类型的Listview
	 * @param spinerPopWindow
	 * @param view
	 * @param adapter
	 * @param width
	 */
	@SuppressLint("NewApi")
	private void initSpinerPopWindow(final PopWindow spinerPopWindow, final View view, BaseAdapter adapter, int width) {
		// One PopWindow is reused for every list; the target view is set each time so callback
		// knows which field the chosen item belongs to.
		spinerPopWindow.setTargetView(view);
		spinerPopWindow.setAdatper(adapter);
		adapter.notifyDataSetChanged();

		// 设置当前listview的宽度
		spinerPopWindow.setWidth(width);
		// The x offset of -width/2 shifts the list left by half its width, e.g. a width of 600
		// gives an offset of -300.
		spinerPopWindow.showAsDropDown(view, -width / 2, 0);
		spinerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// The title is hidden whenever the list closes, whichever list it showed.
				spinerPopWindow.hideTitle();
				Log.e(TAG, "显示");
			}
		});
	}

	private void initDateDialog(TextView targetView, DateTimePickDialogUtil picker) {
		// 尝试弹出时间对话框
		picker.setTargetView(targetView, null);
		// The picker writes the chosen date into targetView.
		picker.showTime();
	}
	private void setSignPlace(int waytype) {
		// Called whenever the delivery option changes; it also ends by requesting warehouses for
		// the new mid, which onTaskComplete turns into setWare.
		UserInfo user = permanentSavedObject.getUser();
		// The add-address button starts hidden; setHshjSignPlace shows it again only for a main
		// account (setAddJiaoHuoDi) of the side that owns the delivery place.
		btn_addjiaohuodi.setVisibility(View.GONE);
		setHshjSignPlace(waytype, user);
		if (appMode.equals("2")) {
			// In mode 2 both setters run: the Hshj one sets the values and the Gzj one adjusts the
			// transport views.
			setGZJSignPlace(waytype, user);
		}
		// 获取交割仓库
		ZgdzwzGetWare(TOKEN_WARE, mid);
	}

	/**
	 * 交货方式对应的交割地设置
	 * @param waytype
	 * @param user
	 */
	private void setHshjSignPlace(int waytype, UserInfo user) {
		// The first delivery option gives JiaoHuoFangShi "1" with warehouses of hshj_mid and no
		// transport method; the second gives "2" with the buyer's warehouses.
		if (waytype == rg_jiaohuofangshi.getChildAt(0).getId()) {
			JiaoHuoFangShi = "1";
			YunShuFangshi = "";
			mid = hshj_mid;
			// Only a user with IsHshj "1" may change the warehouse under option "1".
			if (user.getIsHshj().equals("1")) {
				setAddJiaoHuoDi();
				tv_Ware.setEnabled(true);
			} else {
				tv_Ware.setEnabled(false);
			}
		} else {
			// Switching to option "2" first clears warehouse city, id and address, so a warehouse
			// of the other party is never submitted.
			clearJiaoGeShuLiang();
			JiaoHuoFangShi = "2";
			mid = buyer_mid;
			// Under option "2" only a user with IsHshj "2" may change the warehouse.
			if (user.getIsHshj().equals("2")) {
				setAddJiaoHuoDi();
				tv_Ware.setEnabled(true);
			} else {
				tv_Ware.setEnabled(false);
			}
		}
	}

	/**
	 * 模式2的交割地的设置
	 * @param waytype
	 * @param user
	 */
	private void setGZJSignPlace(int waytype, UserInfo user) {
		// Mirrors setHshjSignPlace: the station field can be edited by the side that does not have
		// IsHshj "1" under option one, and only by IsHshj "2" under option two.
		if (waytype == rg_jiaohuofangshi.getChildAt(0).getId()) {
			if (user.getIsHshj().equals("1")) {
				tv_otheryunshuzhanming.setEnabled(false);
			} else {
				tv_otheryunshuzhanming.setEnabled(true);
			}
			// Option one hides all transport views.
			ll_otherYunShuView.setVisibility(View.GONE);
			ll_yunshu_view.setVisibility(View.GONE);
		}
		else {
			// The station row shows only when a transport choice other than the first is checked.
			ll_yunshu_view.setVisibility(View.VISIBLE);
			// 当选择了火车站或者码头运输时不隐藏查看运输单位的View
			if (rg_yunshufangshi.getCheckedRadioButtonId() != rg_yunshufangshi.getChildAt(0).getId()) {
				ll_otherYunShuView.setVisibility(View.VISIBLE);
			}
			if (user.getIsHshj().equals("2")) {
				tv_otheryunshuzhanming.setEnabled(true);
			} else {
				tv_otheryunshuzhanming.setEnabled(false);
			}
		}
	}

	/**
	 * 清空交割城市和地址
	 */
	private void clearJiaoGeShuLiang() {
		// An empty tag makes setParamValue send an empty WareId until a warehouse is chosen or
		// setWare sets one.
		tv_Ware.setTag("");
		tv_Ware.setText("");
		tv_jiaogedizhi.setText("");
		if (appMode.equals("2")) {
			clearGzjJiaoGeInfo();
		}
	}

	/**
	 * 模式2的数据清空
	 */
	private void clearGzjJiaoGeInfo() {
		tv_jiaogecangku.setText("");
	}

	/**
	 * 设置预付款
	 * @param id
	 */
	private void setYuFuKuan(int id) {
		// The first option gives "1" with a 100 percent prepayment that only an editable order may
		// change; the second gives "2" with 0 percent locked.
		if (id == rg_fukuanxingshi.getChildAt(0).getId()) {
			FuKuanFangShi = "1";
			//预付款比例默认100%
			et_YuFuKuanPercent.setText("100");
			if (canUpdate == 1) {
				cu.setEidtbleBackGroud(et_YuFuKuanPercent, true);
			} else {
				cu.setEidtbleBackGroud(et_YuFuKuanPercent, false);
			}
		} else {
			FuKuanFangShi = "2";
			et_YuFuKuanPercent.setText("0");
			cu.setEidtbleBackGroud(et_YuFuKuanPercent, false);
		}
	}

	/**
	 * 设置月数
	 * @param id
	 */
	private void setMonth(int id) {
		// The first option gives FuKuanXingShi "2" with acceptance days fixed at "0"; the second
		// gives "4" with the days editable only when canUpdate is not 0.
		if (id == rg_fukuanleibie.getChildAt(0).getId()) {
			cu.setEidtbleBackGroud(et_ChengDuiDay, false);
			FuKuanXingShi = "2";
			et_ChengDuiDay.setText("0");
		} else {
			//在可编辑的状态下
			if (canUpdate == 0) {
				cu.setEidtbleBackGroud(et_ChengDuiDay, false);
			} else {
				cu.setEidtbleBackGroud(et_ChengDuiDay, true);
			}
			FuKuanXingShi = "4";
		}
	}

	/**
	 * 选择中裁的样式
	 * @param id
	 */
	private void setZhongCai(int id) {
		// The first option gives "1" and shows the arbitration city, which canPass then requires;
		// the second gives "2" and hides it, so it is not checked.
		if (id == rg_zhongcaixingshi.getChildAt(0).getId()) {
			ZhengYiJieJueFangShi = "1";
			et_ZhongCaiCity.setVisibility(View.VISIBLE);
			tv_ZhongCaiCitytitle.setVisibility(View.VISIBLE);
		} else {
			ZhengYiJieJueFangShi = "2";
			et_ZhongCaiCity.setVisibility(View.GONE);
			tv_ZhongCaiCitytitle.setVisibility(View.GONE);
		}
	}
	/**
	 * 改变运输方式的类型
	 * @param id
	 */
	private void setYunShu(int id) {
		// Clearing first lets the TOKEN_OTHERYUNSHU reply fill in the first station of the new
		// list.
		tv_otheryunshuzhanming.setText("");
		// Radio children 0, 1 and 2 map to YunShuFangshi "1", "2" and "3"; only the last two show
		// the station row and request a station list.
		if (id == rg_yunshufangshi.getChildAt(0).getId()) {
			setJiaoHuoFangShiIsVisible(View.VISIBLE, View.GONE);
			YunShuFangshi = "1";
		} else if (id == rg_yunshufangshi.getChildAt(1).getId()) {
			setJiaoHuoFangShiIsVisible(View.VISIBLE, View.VISIBLE);
			YunShuFangshi = "2";
			// The matou option requests type 2 and the huochezhan option requests type 1; both use
			// buyer_mid.
			GetMemberDhInfo(2);
			tv_otheryunshuname.setText(getResources().getString(R.string.matou));
		} else if (id == rg_yunshufangshi.getChildAt(2).getId()) {
			YunShuFangshi = "3";
			setJiaoHuoFangShiIsVisible(View.VISIBLE, View.VISIBLE);
			GetMemberDhInfo(1);
			tv_otheryunshuname.setText(getResources().getString(R.string.huochezhan));
		}
	}
	/**
	 * 提交订单时修改的交割地址或者是运输方式的View
	 * @param value_jh
	 * @param value_yunshu
	 */
	private void setJiaoHuoFangShiIsVisible(int value_jh, int value_yunshu) {
		ll_jiaohuoView.setVisibility(value_jh);
		ll_otherYunShuView.setVisibility(value_yunshu);
	}
	/**
	 * 收集界面上的订单数据
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	private Map<String, Object> setParamValue() throws UnsupportedEncodingException, JSONException {
		
		// Collects the order from the current view state; the String fields read here are the ones
		// the radio listeners set.
		Map<String, Object> map = new HashMap<String, Object>();
		// The resource rows are serialised by creator from views, so views must hold exactly the
		// rows shown.
		map.put("Resources", creator.Views2JsonArrs(views, false));
		map.put("id", ddid);
		map.put("FuKuanFangShi", FuKuanFangShi);
		map.put("YuFuKuanPercent", et_YuFuKuanPercent.getText().toString().trim());
		map.put("JiaoHuoFangShi", JiaoHuoFangShi);
		map.put("JiaoHuoDate", tv_JiaoHuoDate.getText().toString().trim());
		// The tag may be an empty String, the String ID from setWare, or the int ID set in
		// callback; map2json stringifies it.
		map.put("WareId", tv_Ware.getTag());
		Log.e(TAG, "WareId =" + map.get("WareId"));
		map.put("FuKuanXingShi", FuKuanXingShi);
		map.put("ChengDuiDay", et_ChengDuiDay.getText().toString().trim());
		map.put("SignDate", tv_SignDate.getText().toString().trim());
		map.put("SignAddress", et_SignAddress.getText().toString().trim());
		map.put("QualityStandard", et_QualityStandard.getText().toString().trim());
		map.put("XiangGuanZhengShu", et_XiangGuanZhengShu.getText().toString().trim());
		map.put("ZhengYiJieJueFangShi", ZhengYiJieJueFangShi);
		// The null check covers a layout without the arbitration city field.
		map.put("ZhongCaiCity", et_ZhongCaiCity == null ? ""
				: et_ZhongCaiCity.getText().toString().trim());
		map.put("FuJiaTiaoKuan", et_FuJiaTiaoKuan.getText().toString().trim());
		//模式2
		if (appMode.equals("2")) {
				// Mode-2 extras: metering, the two contact ids, transport method and the station
				// name of the matching type.
				map.put("JiLiangFangShi", JiLiangFangShi);
			map.put("FaHuoUserId", FaHuoUserId);
			map.put("ShouHuoUserId", ShouHuoUserId);
			map.put("YunShuFangshi", YunShuFangshi);
			map.put("HuoCheZhan", HuoCheZhan);
			map.put("MaTou", MaTou);
		}
		return map;
	}

	/**
	 *  将订单数据转成json
	 * @param params
	 * @return
	 * @throws JSONException
	 */
	private JSONObject map2json(Map<String, Object> params) throws JSONException {
		// Builds the DDInfo object sent with the confirmation.
		JSONObject jsonObject = new JSONObject();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			// Resources keeps its own value so it is sent as creator's JSON array rather than as
			// text.
			if (entry.getKey().equals("Resources")) {
				jsonObject.put(entry.getKey(), entry.getValue());
			} else {
				// Every other value is stringified and trimmed, so each must be non-null.
				jsonObject.put(entry.getKey(), entry.getValue().toString().trim());
			}
		}
		return jsonObject;
	}

	private void setFuKuanXingShi(JSONObject jsonObjcet) throws JSONException {
		// Runs on the first customer record; when its FuKuanFangShi is "1", the first payment
		// option is checked and both options are disabled so the user cannot change them.
		if (jsonObjcet.getString("FuKuanFangShi").equals("1") ) {
			RadioButton radioButton = (RadioButton) rg_fukuanxingshi.getChildAt(0);
			radioButton.setChecked(true);
			radioButton.setEnabled(false);
			RadioButton radioButton2 = (RadioButton) rg_fukuanxingshi.getChildAt(1);
			radioButton2.setEnabled(false);
		}
		// Runs even when the payment option was not locked.
		setJiaoHuoFangShi();
	}

	private void setJiaoHuoFangShi() throws JSONException {
		if (permanentSavedObject == null) {
			permanentSavedObject = (PermanentSavedObject) spu.getInfo("info_user");
		}
		// Applies only to a user with IsHshj "1"; other users keep all transport and delivery
		// options.
		if (permanentSavedObject.getUser().getIsHshj().equals("1")) {
			// 运输方式不可选择
			if (appMode.equals("2")) {
				for (int i = 0; i < rg_yunshufangshi.getChildCount(); i++) {
					rg_yunshufangshi.getChildAt(i).setEnabled(false);
				}
			}
			// model_jhfs holds the order's delivery option from setRadioGroupValue; for order
			// option "1" the second delivery option is disabled.
			if (model_jhfs.getJiaohuofangshi().equals("1")) {
					rg_jiaohuofangshi.getChildAt(1).setEnabled(false);
			} else {
					rg_jiaohuofangshi.getChildAt(1).setEnabled(true);
			}
		}
	}

	/**
	 * 设置订单信息
	 * @param jsonObject
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	private void setInfoValue(JSONObject jsonObject) throws JSONException, UnsupportedEncodingException {
		// Created once and reused by refresh, so setWare can compare the order's delivery option
		// with the checked one.
		if(model_jhfs==null){
			model_jhfs=new JiaoHuoFangShi();
		}
		// Assigned before the radio groups are set so setYuFuKuan and setMonth use this order's
		// editability.
		canUpdate = jsonObject.getInt("canUpdate");
		if (laiyuan != null) {
			if (laiyuan.equals(LAIYUAN_WEIWANCHENG)) {

			}
		}
		// 设置判断是否一致的View
		setIsSameValue(jsonObject);
		// 设置RadioGroup的值
		setRadioGroupValue(jsonObject);
		// 设置TextView和EditText的值
		setTextViewValue(jsonObject);
		
		// 获取客户列表
		if (!permanentSavedObject.getUser().getIsHshj().equals("1")) {
			// The customer list is requested for this user's own mid, or for buyer_mid when the
			// user has IsHshj "1"; its reply drives setFuKuanXingShi.
			HshjGetCustomerList(permanentSavedObject.getUser().getMid());
		} else {
			HshjGetCustomerList(buyer_mid);
			//模式1时设置交割数量是否可编辑
			if(appMode.equals("1")){
				sovleShuLiang();
			}
		}
		// Editability is applied last, after the items exist, so creator.setEditAble reaches the
		// new rows too.
		if (appMode.equals("2")) {
			isGzjUpdate(canUpdate);
		} else if (appMode.equals("1")) {
			isHshjUpdate(canUpdate);
		}
	}
	/**
	 * 模式2的可修改状态设置
	 * @param canUpdate
	 */
	private void isGzjUpdate(int canUpdate) {
		// 不可修改的订单
		if (canUpdate == 0) {
			// A locked order hides the add-address button and the whole button row, and shows the
			// confirmed status.
			btn_addjiaohuodi.setVisibility(View.GONE);
			// 动态布局不可修改
			creator.setEditAble(parentView, false);
			ll_button_view.setVisibility(View.GONE);
			tv_dingdanzhuangtai.setText(getResources().getString(R.string.dingdanzhuangtai, "已确认"));
		} else {
			tv_dingdanzhuangtai.setText(getResources().getString(R.string.dingdanzhuangtai, "未确认"));
			// 动态布局可修改
			creator.setEditAble(parentView, true);
			ll_button_view.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 模式1的可修改状态设置
	 * @param canUpdate
	 */
	private void isHshjUpdate(int canUpdate) {
		// 不可修改的订单
		if (canUpdate == 0) {
			// Mode 1 has no button row, so only the confirm button is hidden or shown.
			btn_addjiaohuodi.setVisibility(View.GONE);
			// 动态布局不可修改
			creator.setEditAble(parentView, false);
			btn_submit.setVisibility(View.GONE);
		} else {
			// 动态布局可修改
			creator.setEditAble(parentView, true);
			btn_submit.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 设置交割数量是否可编辑
	 */
	private void sovleShuLiang() {
		View itemView = null;
		for (int i = 0; i < views.size(); i++) {
			itemView = views.get(i);
			// Each row's quantity field is locked for an IsHshj "1" user.
			EditText et_ShuLiang = (EditText) itemView.findViewById(R.id.wqr_ShuLiang);
			// 此类用户不可修改交割数量
			if (permanentSavedObject.getUser().getIsHshj().equals("1")) {
				cu.setEidtbleBackGroud(et_ShuLiang, false);
			}
		}
	}

	private void setTextViewValue(JSONObject jsonObject) throws JSONException, UnsupportedEncodingException {
		// Rows are rebuilt from the order's Resources array; views was already cleared in
		// onTaskComplete before this call.
		JSONArray ResArray = jsonObject.getJSONArray("Resources");
		ll_res_add.removeAllViews();
		//克隆资源item
		for (int i = 0; i < ResArray.length(); i++) {
			JSONObject jsontmp = ResArray.getJSONObject(i);
			// Each row's values pass through creator.deCodeBase64 before the item is built.
			addResItem(creator.deCodeBase64(jsontmp));
		}
		// 交割时间
		tv_JiaoHuoDate.setText(jsonObject.getString("JiaoHuoDate"));
		// The order's address, city and warehouse are copied into model_jhfs only while the
		// address view is empty, so values already on screen are kept.
		if(tv_jiaogedizhi.getText().toString().length() == 0){
			tv_jiaogedizhi.setText(wu.decode2String(jsonObject.getString("JiaoHuoAddress")));
			//交割城市
			tv_Ware.setText(wu.decode2String(jsonObject.getString("JiaoGeCity")));
			model_jhfs.setJiaohuochengshi(wu.decode2String(jsonObject.getString("JiaoGeCity")));
			model_jhfs.setJiaohuodizhi(wu.decode2String(jsonObject.getString("JiaoHuoAddress")));
			model_jhfs.setJiaohuocangku(wu.decode2String(jsonObject.getString("jhck")));
		}
		//设置默认交割城市ID为空
		tv_Ware.setTag("");
		// The warehouse id is reset to empty in both the view and model_jhfs, so a warehouse
		// restored from the model by setWare also has an empty id.
		model_jhfs.setWid(""+tv_Ware.getTag());
		// 订单编号
		tv_OrderNo.setText(jsonObject.getString("OrderNo"));
		tv_Date.setText(jsonObject.getString("Date"));
		// 签订日期
		tv_SignDate.setText(jsonObject.getString("SignDate"));
		// 签订地址
		et_SignAddress.setText(wu.decode2String(jsonObject.getString("SignAddress")));
		// 质量标准
		et_QualityStandard.setText(wu.decode2String(jsonObject.getString("QualityStandard")));
		// 相关证书
		et_XiangGuanZhengShu.setText(jsonObject.getString("XiangGuanZhengShu"));
		// 附加项
		et_FuJiaTiaoKuan.setText(wu.decode2String(jsonObject.getString("FuJiaTiaoKuan")));
		// 公司名称
		tv_CompanyName.setText(wu.decode2String(jsonObject.getString("CompanyName")));
		// Mode 1 has no further text fields to fill.
		if (appMode.equals("2")) {
			setGzjTextViewValue(jsonObject);
		} else if (appMode.equals("1")) {
			setHshjTextViewValue(jsonObject);
		}
	}

	private void setGzjTextViewValue(JSONObject jsonObject) throws JSONException, UnsupportedEncodingException {
		// Transport and station values from the order are kept in fields so they are submitted
		// even if the user changes nothing.
		YunShuFangshi = jsonObject.getString("YunShuFangshi");
		MaTou = wu.decode2String(jsonObject.getString("MaTou"));
		HuoCheZhan = wu.decode2String(jsonObject.getString("HuoCheZhan"));
		tv_totalprice.setText(getResources().getString(R.string.zongjine2, jsonObject.getString("TotalMoney")));
		tv_totalshuliang.setText(getResources().getString(R.string.zongshuliang2, jsonObject.getString("TotalNum")));
		//设置发货和收货联系人的值
		tv_fahuolianxiren.setText(wu.decode2String(jsonObject.getString("FaHuoManName")));
		tv_fahuorendianhua.setText(jsonObject.getString("FaHuoManTel"));
		tv_shouhuolianxiren.setText(wu.decode2String(jsonObject.getString("ShouHuoManName")));
		tv_shouhuorendianhua.setText(jsonObject.getString("ShouHuoManTel"));
		tv_shouhuoshenfenzheng.setText(jsonObject.getString("ConsigneeIdNum"));
		tv_fahuoshenfenzheng.setText(jsonObject.getString("ShipperIdNum"));
		// Any metering value other than "2" is shown as 理计 and stored as "1".
		if(jsonObject.getString("JiLiangFangShi").equals("2")){
		tv_jiliangfangshi.setText("磅计");
		JiLiangFangShi="2";
		}else{
			tv_jiliangfangshi.setText("理计");
			JiLiangFangShi="1";
		}
	}

	private void setHshjTextViewValue(JSONObject jsonObject) {

	}
	/**
	 * 设置订单详情的运输方式
	 * @param YunShuFangshi
	 * @param jsonObject
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	private void setYunShuFangShi(String YunShuFangshi, JSONObject jsonObject) throws JSONException, UnsupportedEncodingException {
		//自提
		if (YunShuFangshi.equals("1")) {
			((RadioButton) rg_yunshufangshi.getChildAt(0)).setChecked(true);
		}
		//码头
		else if (YunShuFangshi.equals("2")) {
			((RadioButton) rg_yunshufangshi.getChildAt(1)).setChecked(true);
			// The station text is set after the radio is checked, because checking runs setYunShu,
			// which clears the text; the station reply then keeps it, since it fills only an empty
			// field.
			tv_otheryunshuzhanming.setText(wu.decode2String(jsonObject.getString("MaTou")));
		}else if(YunShuFangshi.equals("3")){
			((RadioButton) rg_yunshufangshi.getChildAt(2)).setChecked(true);
			tv_otheryunshuzhanming.setText(wu.decode2String(jsonObject.getString("HuoCheZhan")));
		}
	}

	private void setIsSameValue(JSONObject json) throws JSONException {
		// Each flag equal to 0 marks its label red; any other value leaves the label's color
		// unchanged.
		if (json.getInt("FuKuanFangShiIsSame") == 0) {
			tv_FuKuanFangShiIsSame.setTextColor(Color.RED);
		}
		if (json.getInt("YuFuKuanPercentIsSame") == 0) {
			tv_YuFuKuanPercentIsSame.setTextColor(Color.RED);
		}
		if (json.getInt("JiaoHuoFangShiIsSame") == 0) {
			tv_JiaoHuoFangShiIsSame.setTextColor(Color.RED);
		}
		if (json.getInt("JiaoHuoAddressIsSame") == 0) {
			tv_JiaoHuoAddressIsSame.setTextColor(Color.RED);
		}
		if (json.getInt("JiaoHuoDateIsSame") == 0) {
			tv_JiaoHuoDateIsSame.setTextColor(Color.RED);
		}
		if (json.getInt("FuKuanXingShiIsSame") == 0) {
			tv_FuKuanXingShiIsSame.setTextColor(Color.RED);
		}
		if (json.getInt("ChengDuiDayIsSame") == 0) {
			tv_ChengDuiDayIsSame.setTextColor(Color.RED);
		}
		if (json.getInt("SignDateIsSame") == 0) {
			tv_SignDateIsSame.setTextColor(Color.RED);
		}
		if (json.getInt("SignAddressIsSame") == 0) {
			tv_SignAddressIsSame.setTextColor(Color.RED);
		}
		if (json.getInt("QualityStandardIsSame") == 0) {
			tv_QualityStandardIsSame.setTextColor(Color.RED);
		}
		if (json.getInt("XiangGuanZhengShuIsSame") == 0) {
			tv_XiangGuanZhengShuIsSame.setTextColor(Color.RED);
		}
		if (json.getInt("ZhengYiJieJueFangShiIsSame") == 0) {
			tv_ZhengYiJieJueFangShiIsSame.setTextColor(Color.RED);
		}
		if (json.getInt("ZhongCaiCityIsSame") == 0) {
			tv_ZhongCaiCitytitle.setTextColor(Color.RED);
		}
		if (json.getInt("FuJiaTiaoKuanIsSame") == 0) {
			tv_FuJiaTiaoKuanIsSame.setTextColor(Color.RED);
		}
		if (appMode.equals("2")) {
			setGzjIsSameValue(json);
		}
		
	}
	/**
	 * 设置计量方式是否一致
	 * @param json
	 * @throws JSONException
	 */
	private void setGzjIsSameValue(JSONObject json) throws JSONException {
		// The metering flag may be missing or null, so getInt is called only when it is present.
		if(!json.isNull("JiLiangFangShiIsSame")){
		if(json.getInt("JiLiangFangShiIsSame")== 0){
			tv_JiLiangFangShiIsSame.setTextColor(Color.RED);
		}
		}
	}
	/**
	 * 设置RadioGroup的选择值
	 * @param json
	 * @return
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	private JSONObject setRadioGroupValue(JSONObject json) throws JSONException, UnsupportedEncodingException {
		if (json != null) {
			// Stored before the options are checked, so setWare and setJiaoHuoFangShi can compare
			// it with the checked delivery option.
			model_jhfs.setJiaohuofangshi(""+json.getString("JiaoHuoFangShi"));
			// 付款方式
			if (json.getString("FuKuanFangShi").equals("1")) {
				// Checking a button runs its listener, which writes a default percent; the server
				// value written next must come after it. A button that is already checked runs no
				// listener, so a refresh with unchanged options does not reapply defaults.
				RadioButton button = (RadioButton) rg_fukuanxingshi.getChildAt(0);
				button.setChecked(true);
				// 预付款比例
				et_YuFuKuanPercent.setText(json.getString("YuFuKuanPercent"));
			} else {
				RadioButton button = (RadioButton) rg_fukuanxingshi.getChildAt(1);
				button.setChecked(true);
				et_YuFuKuanPercent.setText("0");
			}
			// 交货方式
			if (json.getString("JiaoHuoFangShi").equals("1")) {
				// Checking a delivery option runs setSignPlace, which sets mid and requests the
				// warehouse list.
				RadioButton button = (RadioButton) rg_jiaohuofangshi.getChildAt(0);
				button.setChecked(true);
			}
			else {
				RadioButton button = (RadioButton) rg_jiaohuofangshi.getChildAt(1);
				button.setChecked(true);
				//模式2
				if (appMode.equals("2")) {
					// Only delivery option "2" in mode 2 restores the transport method.
					setYunShuFangShi(json.getString("YunShuFangshi"), json);
				}
			}
			// 付款类型
			if (json.getString("FuKuanXingShi").equals("2")) {
				// FuKuanXingShi "2" means the first option with 0 days; any other value checks the
				// second option and shows the order's days after the listener ran.
				RadioButton button = (RadioButton) rg_fukuanleibie.getChildAt(0);
				button.setChecked(true);
				et_ChengDuiDay.setText("0");
			} else {
				RadioButton button = (RadioButton) rg_fukuanleibie.getChildAt(1);
				button.setChecked(true);
				// 承兑天数
				et_ChengDuiDay.setText(json.getString("ChengDuiDay"));
			}
			// 争议解决方式
			if (json.getString("ZhengYiJieJueFangShi").equals("2")) {
				// Values other than "1" and "2" leave the group unchecked, and canPass then
				// rejects the empty ZhengYiJieJueFangShi.
				RadioButton button = (RadioButton) rg_zhongcaixingshi.getChildAt(1);
				button.setChecked(true);
			} else if (json.getString("ZhengYiJieJueFangShi").equals("1")) {
				RadioButton button = (RadioButton) rg_zhongcaixingshi.getChildAt(0);
				button.setChecked(true);
				et_ZhongCaiCity.setVisibility(View.VISIBLE);
				et_ZhongCaiCity.setText(wu.decode2String(json.getString("ZhongCaiCity")));
			}
		}
		return json;
	}

	@Override
	public void onClick(View v) {
		// Dispatch on the clicked view id; the resource-row views for price and packaging also
		// reach this method.
		int id = v.getId();
		if (id == R.id.JiaoHuoDate) {
			initDateDialog((TextView) v, dateDialog2);
		} else if (id == R.id.SignDate) {
			initDateDialog((TextView) v, dateDialog);
		} else if (id == R.id.BaoZhuangFangShi) {
			initDiaLog(v, 2);
		} else if (id == R.id.WareId) {
			// The warehouse list is as wide as the row holding tv_Ware.
			initSpinerPopWindow(mSpinerPopWindow, v, gmAdapter, ((ViewGroup) v.getParent()).getWidth());
		} else if (id == R.id.Price) {
			// Only rows made clickable by sovlePeiceAndBaoZhuangFangShi get here.
			initDiaLog(v, 1);
		} else if (id == R.id.refresh) {
			try {
				// The reply clears views and refills the screen under TOKEN_REFRESH.
				HshjGetOrderDetail(ddid,TOKEN_REFRESH);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (id == R.id.id_addjiaohuodi) {
			// On return, onResume reloads the warehouse list so a newly added address appears.
			Intent intent = new Intent();
			intent.setClass(this, JiaoHuoDiZhiActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(JiaoHuoDiZhiActivity.BUNDLE_CHOOSE_TYPE, JiaoHuoDiZhiActivity.CHOOSETYPE_1);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (id == R.id.dingdanqueren) {
			// Confirmation opens the password dialog only after canPass; cancelling needs no
			// checks. The view's id is compared again in onSureclick.
			if (canPass())
				dialog_psw.showDialog(v);
		} else if (id == R.id.quxiaodingdan) {
			dialog_psw.showDialog(v);
		} else if (id == R.id.otheryunshuzhanming) {
			// 运输站点popwindow
			initSpinerPopWindow(mSpinerPopWindow, v, gAdapter, v.getWidth());
		} else if (id == R.id.shouhuorenname) {
			// 添加联系人popwindow
			initSpinerPopWindow(mSpinerPopWindow, v, linkerAdapter, ((ViewGroup) v.getParent()).getWidth());
		} else if (id == R.id.fahuoname) {
			// 添加联系人popwindow
			initSpinerPopWindow(mSpinerPopWindow, v, linkerAdapter, ((ViewGroup) v.getParent()).getWidth());
		} else if (id == R.id.jiliangfangshi) {
			// The metering list is reloaded on every open before it is shown.
			jiliangAdapter.setList(Constant.jiangliang_list);
			initSpinerPopWindow(mSpinerPopWindow, v, jiliangAdapter, v.getWidth());
		}
	}
	/**
	 * 显示修改的旧版对话框
	 * @param view
	 * @param Type
	 */
	private void initDiaLog(final View view, final int Type) {
		// The other party's value is read from the tapped view's tag.
		warningDialog.showDialog();
		if (Type == 2) {
			warningDialog.setMsg("对方的包装方式是:" + view.getTag());
		} else {
			warningDialog.setMsg("对方输入的价格是:" + view.getTag() + "元");
			warningDialog.showET("请输入您的价格:");
			// Type 1 shows an input for a decimal counter price.
			warningDialog.setETInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
		}
		// A fresh listener is set on every call so it captures this view and type.
		warningDialog.setonSureButtonListener(new BaseDaiLog.OnSureButtonListener() {
			@Override
			public void onSureclick(View v) {
				String value = "";
				String tip = "";
				if (Type == 1) {
					value = warningDialog.getNameValue();
					tip = "请输入价格";
				} else {
					// For packaging, the free-text view is used when visible, otherwise the name
					// input.
					if(warningDialog.getTvFangShi().getVisibility()==View.GONE){
						value = warningDialog.getNameValue();
					}else{
						value = warningDialog.getTvFangShi().getText().toString();
					}
					tip = "请输入包装方式";
				}
				// An empty or blank value shows the type's tip and keeps the dialog open.
				if (value.trim().length() == 0) {
					wu.showMsg_By_String(tip);
				} else {
					((TextView) view).setText(value);
					warningDialog.dismiss();
				}
			}
		});
	}
	/**
	 * 设置交割仓库
	 * 
	 * @param jsonArray
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	private void setWare(JSONArray jsonArray) throws JSONException, UnsupportedEncodingException {
		// Old warehouse text is cleared first, so an empty reply leaves both views blank.
		tv_Ware.setText("");
		tv_jiaogedizhi.setText("");
		if (jsonArray.length() > 0) {
			gmAdapter.setList(jsonArray);
			// Defaults to the first warehouse when none has isDefault 1; e.g. three warehouses
			// with the second marked give index 1.
			int index = 0;
			// 遍历默认的交割仓库
			for (int i = 0; i < jsonArray.length(); i++) {
				if (jsonArray.getJSONObject(i).getInt("isDefault") == 1) {
					index = i;
					break;
				}
			}
			// 显示当前首选的交割仓库
			String cangkuname="";
			// 判断当前选择的交货方式和model_jhfs的交货方式是否相同
			if ( model_jhfs!=null&&((model_jhfs.getJiaohuofangshi().equals("1") && ((RadioButton) rg_jiaohuofangshi
					.getChildAt(0)).isChecked()) ||
					model_jhfs.getJiaohuofangshi().equals("2") && ((RadioButton) rg_jiaohuofangshi
							.getChildAt(1)).isChecked()
        			)) {
				// When the checked delivery option equals the order's, the order's own city,
				// address and warehouse from model_jhfs are shown instead of the default.
				tv_jiaogedizhi.setText(model_jhfs.getJiaohuodizhi());
				tv_Ware.setText(model_jhfs.getJiaohuochengshi());
				cangkuname = model_jhfs.getJiaohuocangku();
				tv_Ware.setTag(model_jhfs.getWid());
			} else {
				// Otherwise the default or first warehouse is shown and its ID becomes the tag
				// that setParamValue sends.
				JSONObject json = jsonArray.getJSONObject(index);
				tv_jiaogedizhi.setText(wu.decode2String(json.getString("Address")));
				tv_Ware.setText(wu.decode2String(json.getString("City")));
				tv_Ware.setTag(json.getString("ID"));
				cangkuname=wu.decode2String(json.getString("WareName"));
			}
			// 模式2
			if (appMode.equals("2")) {
				tv_jiaogecangku.setText(cangkuname);
			}
		} else {
			// An empty reply empties the list adapter too.
			gmAdapter.setList(null);
		}
	}
	/**
	 * 是否显示添加交货地按钮
	 */
	private void setAddJiaoHuoDi() {
		// Only a main account (IsMain "1") sees the add-address button.
		if (permanentSavedObject.getUser().getIsMain().equals("1")) {
			btn_addjiaohuodi.setVisibility(View.VISIBLE);
		} else {
			btn_addjiaohuodi.setVisibility(View.GONE);
		}
	}

	/**
	 * RadioGrop的监听
	 */
	public void onCheckedChanged(RadioGroup group, int waytype) {
		// waytype is the id of the newly checked RadioButton; each setter compares it with its
		// group's child ids.
		int id = group.getId();
		if (id == R.id.jiaohuofangshi) {
			setSignPlace(waytype);
		} else if (id == R.id.FuKuanFangShi) {
			setYuFuKuan(waytype);
		} else if (id == R.id.FuKuanXingShi) {
			setMonth(waytype);
		} else if (id == R.id.ZhengYiJieJueFangShi) {
			setZhongCai(waytype);
		} else if (id == R.id.yunshufangshi) {
			setYunShu(waytype);
		}
	}
	@Override
	/**
	 * 请求返回的回调
	 */
	public void onTaskComplete(JSONObject json, String token) {
		try {
			if(json!=null){
				// Success must equal the inherited SUCCESS; anything else shows the server's
				// Message.
				if (json.getInt("Success") == SUCCESS) {
					if (token.equals(TOKEN_WARE)) {
						JSONArray jsonArray = json.getJSONArray("Results");
						// 设置交割库
						setWare(jsonArray);
						// In mode 2 each warehouse reply also requests the contact list.
						if (appMode.equals("2")) {
							//模式2获取联系人
							GetSubAccountList();
						}
					}
					// 提交订单
					else if (token.equals(TOKEN_SUBMIT)) {
						wu.showMsg_By_String(getResources().getString(R.string.dingdanquerenchenggong));
						// A successful confirmation closes the screen.
						views.clear();
						finish();
					} 
					// 获取订单详情
					else if (token.equals(TOKEN_GETDETAIL)) {
						// Clearing before setInfoValue keeps views aligned with the rebuilt rows.
						views.clear();
						// IsSeller decides in sovlePeiceAndBaoZhuangFangShi whether the quantity
						// is locked.
						isSeller = json.getJSONObject("Results").getInt("IsSeller");
						if(json.getJSONObject("Results").getJSONObject("ManageInfo").isNull("mid")){
							// A null ManageInfo mid falls back to this fixed value for the
							// option-one warehouse lookup.
							hshj_mid = "6777";
						}else{
							hshj_mid = json.getJSONObject("Results").getJSONObject("ManageInfo").getString("mid");
						}
						
						// buyer_mid serves option-two warehouses, station lookups and, for IsHshj
						// "1" users, the customer list.
						buyer_mid = json.getJSONObject("Results").getJSONObject("Buyer").getString("mid");
						setInfoValue(json.getJSONObject("Results"));
					} 
					else if (token.equals(TOKEN_REFRESH)) {
						// Refresh keeps the party ids from the first load and only refills the
						// screen.
						views.clear();
						setInfoValue(json.getJSONObject("Results"));
						wu.showMsg_By_String(getString(R.string.shujugengxinchenggong));
					} else if (token.equals(TOKEN_CUSTOMERLIST)) {
						// Only the first customer record is used; an empty array throws and ends
						// in the JSONException catch.
						setFuKuanXingShi(json.getJSONArray("Results").getJSONObject(0));
					} else if (token.equals(TOKEN_CANCEL)) {
						wu.showMsg_By_String(wu.decode2String(json.getString("Message")));
						finish();
					} 
					else if (token.equals(TOKEN_OTHERYUNSHU)) {
							gAdapter.setList(cu.jsonArr2List(cu.decodeJsonArr(json.getJSONArray("Results"))));
							// The first station is filled only while the field is empty, so a
							// station restored from the order stays.
							if(tv_otheryunshuzhanming.getText().toString().length()==0){
								tv_otheryunshuzhanming.setText(wu.decode2String(json.getJSONArray("Results").getString(0)));
							}
					}else if(token.equals(TOKEN_GETSUB)){
						// Fills the contact list used by both contact name views.
						linkerAdapter.setList(json.getJSONArray("Results"));
					} 
				} 
				else {
					// 请求失败时返回的回调
					wu.showMsg_By_String(wu.decode2String(json.getString("Message")));
				}
			}
			else
				wu.showMsg_By_String(getResources().getString(R.string.jiekouwenti));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	/**
	 * 对象赋值与修改ContentView
	 */
	public void callback(View view, Object object) {
		try {
			// callback runs when an item is picked in the shared PopWindow; the target view
			// decides how the item is stored.
			if(view== tv_Ware){
				JSONObject json = (JSONObject) object;
				// Here the tag becomes an int ID, while setWare stores a String; both become text
				// in map2json.
				view.setTag(json.getInt("ID"));
				((TextView) view).setText(wu.decode2String(json.getString("City")));
				tv_jiaogedizhi.setText(wu.decode2String(json.getString("Address")));
				if (appMode.equals("2")) {
					tv_jiaogecangku.setText(wu.decode2String(json.getString("WareName")));
				}
			}
			else if(view== tv_otheryunshuzhanming){
				// The chosen station goes to MaTou or HuoCheZhan according to YunShuFangshi, so
				// only the field of the current transport type changes.
				if(YunShuFangshi.equals("2")){
					MaTou=object+"";
				}else if(YunShuFangshi.equals("3")){
					HuoCheZhan=object+"";
				}
				((TextView) view).setText(object + "");
			}
			else if(view== tv_fahuolianxiren){
				JSONObject json = (JSONObject) object;
				tv_fahuolianxiren.setText(wu.decode2String(json.getString("realname")));
				tv_fahuorendianhua.setText(json.getString("mobile"));
				// A known ID number is filled and locked for the shipper; an empty one clears the
				// field so canPass asks for it.
				if(!json.getString("IdNum").equals("")){
					tv_fahuoshenfenzheng.setText(json.getString("IdNum"));
					tv_fahuoshenfenzheng.setEnabled(false);
					tv_fahuoshenfenzheng.setBackground(getResources()
							.getDrawable(R.drawable.yuanjiao_corners_bg_white_white));
				}else{
					tv_fahuoshenfenzheng.setText("");
				}
				// The contact's id is submitted as FaHuoUserId in mode 2.
				FaHuoUserId=json.getString("id");
			}else if(view== tv_shouhuolianxiren){
				JSONObject json = (JSONObject) object;
				tv_shouhuolianxiren.setText(wu.decode2String(json.getString("realname")));
				tv_shouhuorendianhua.setText(json.getString("mobile"));
				if(!json.getString("IdNum").equals("")){
					tv_shouhuoshenfenzheng.setText(json.getString("IdNum"));
				}else{
					tv_shouhuoshenfenzheng.setText("");
				}
				ShouHuoUserId=json.getString("id");
			}else if(view== tv_jiliangfangshi){
				// The shown label is mapped to the code sent as JiLiangFangShi.
				JiLiangFangShi=Constant.jiangliang_map.get(object);
				((TextView) view).setText(object + "");
			}
			else{
				((TextView) view).setText(object + "");
				}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
	@Override
	/**
	 * 密码返回的确认回调
	 */
	public void onSureclick(View v) {
		int id = v.getId();
		try {
			// Confirmation is handled here for both modes before the mode-specific handlers run.
			if (id == R.id.dingdanqueren) {
				HshjConfirmOrder(dialog_psw.getPassWord());
			}
			if (appMode.equals("2")) {
				onGzjSureclick(id);
			} else if (appMode.equals("1")) {
				onHshjSureclick(id);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void onGzjSureclick(int id) {
		if (id == R.id.quxiaodingdan) {
			// Cancellation is sent only in mode 2 and needs the password.
			CancelNotConfirmOrder(dialog_psw.getPassWord());
		}
	}

	private void onHshjSureclick(int id) {
		try {
			// In mode 1 the id is compared with R.id.psw_sure.
			if (id == R.id.psw_sure) {
				HshjConfirmOrder(dialog_psw.getPassWord());
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 校验界面输入是否完整
	 * @return
	 */
	private boolean canPass() {
		String tmp ;
		// Checks stop at the first failure: every row first, then the form fields in a fixed
		// order, each focusing its field.
		boolean canPass = true;
		// 验证item的参数
		for (int i = 0; i < views.size(); i++) {
			// creator.filterNull returns "-1" for a complete row and otherwise a message that is
			// shown.
			tmp = creator.filterNull((ViewGroup) views.get(i));
			if (!tmp.equals("-1")) {
				wu.showMsg_By_String(creator.filterNull((ViewGroup) views.get(i)));
				canPass = false;
				break;
			}
		}
		if (canPass) {
			String tip = null;
			// 预付款比例为空时不解析，由下面的判断提示
			String yufubiliText = et_YuFuKuanPercent.getText().toString().trim();
			// Empty text counts as 0 so the parse is skipped; the empty-field check below reports
			// it.
			int yufubili = yufubiliText.length() == 0 ? 0 : Integer.valueOf(yufubiliText);
			// 判断对应付款方式下是否填写内容
			if (et_ChengDuiDay.getText().toString().trim().length() == 0) {
				// Acceptance days are always required, even when fixed at "0".
				canPass = false;
				cu.getFocus(et_ChengDuiDay);
				tip = getResources().getString(R.string.chengduiqixian2);
			} else if (et_QualityStandard.getText().toString().trim().length() == 0) {
				canPass = false;
				cu.getFocus(et_QualityStandard);
				tip = getResources().getString(R.string.zhiliangbiaozhun2);
			} else if (et_XiangGuanZhengShu.getText().toString().trim().length() == 0) {
				canPass = false;
				cu.getFocus(et_XiangGuanZhengShu);
				tip = getResources().getString(R.string.xianguanzhengshu2);
			} else if (et_ZhongCaiCity != null && et_ZhongCaiCity.getVisibility() == View.VISIBLE
					&& et_ZhongCaiCity.getText().toString().trim().length() == 0) {
				canPass = false;
				cu.getFocus(et_ZhongCaiCity);
				tip = getResources().getString(R.string.zhongcaichengshi2);
			}
			else if (et_SignAddress.getText().toString().trim().length() == 0) {
				canPass = false;
				cu.getFocus(et_SignAddress);
				tip = getResources().getString(R.string.htqiandingdizhi2);
			}
			else if (et_YuFuKuanPercent.getText().toString().trim().length() == 0) {
				canPass = false;
				cu.getFocus(et_YuFuKuanPercent);
				tip = getResources().getString(R.string.yufukuanbili2);
			}
			// 预付款比例大于100%的应该提示错误
			else if (yufubili > 100) {
				// A percent above 100, e.g. 120, shows its own message and leaves tip null so no
				// second message appears.
				canPass = false;
				cu.getFocus(et_YuFuKuanPercent);
				wu.showMsg_By_String(getResources().getString(R.string.yufukuanpec_tips));
			}else if(tv_Ware.getText().toString().trim().length()==0){
				Log.e(TAG,tv_Ware.getTag() + "ss");
				canPass = false;
				tip = "请输入交割城市";
			}else if(tv_jiliangfangshi!=null&&tv_jiliangfangshi.getText().toString().trim().length()==0){
				canPass = false;
				tip = "请输入计量方式";
			}else if(permanentSavedObject.getUser().getIsHshj().equals("1")&&tv_fahuoshenfenzheng!=null&&tv_fahuoshenfenzheng.getText().toString().trim().length()==0){
				canPass = false;
				tip = "发货联系人身份证";
			}else if(!permanentSavedObject.getUser().getIsHshj().equals("1")&&tv_shouhuoshenfenzheng!=null&&tv_shouhuoshenfenzheng.getText().toString().trim().length()==0){
				canPass = false;
				tip = "收货联系人身份证";
			}
			else if (ZhengYiJieJueFangShi == null || ZhengYiJieJueFangShi.equals("") || ZhengYiJieJueFangShi.equals("0")) {
				// Null, "" and "0" all count as no choice.
				canPass = false;
				tip = "争议解决方式";
			}
			// One message is built from the nulltips template with the first failing field's tip.
			if (tip != null) {
				wu.showMsg_By_String(getResources().getString(R.string.nulltips, tip));
			}
		}
		return canPass;
	}
	/**
	 * 确认订单
	 * 
	 * @param psw
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	private void HshjConfirmOrder(String psw) throws UnsupportedEncodingException, JSONException {
		// An empty password shows a prompt and sends nothing; spaces count as a password here.
		if (psw.length() > 0) {
			params.clear();
			// Each request clears the shared params map and refills it before sending.
			params.put("DDInfo", map2json(setParamValue()));
			params.put("mod", "ZoneAppOrder");
			params.put("action", "ZoneAppConfirmOrder");
			permanentSavedObject = (PermanentSavedObject) spu.getInfo("info_user");
			params.put("ZoneMid", handInfo.getZoneMid());
			params.put("Mode", pu.getProperty("Mode"));
			// Only the MD5 of the password is sent.
			params.put("TradePasswd", EncryptionUtil.md5(psw));
			httpRequestHelper.sendHTData2Server(this, TOKEN_SUBMIT,params, true);
		} else {
			wu.showMsg_By_String(getResources().getString(R.string.qingshurujiaoyimima));
		}
	}
	private void HshjGetOrderDetail(String id,String token) throws UnsupportedEncodingException, JSONException {
		params.clear();
		params.put("mod", "ZoneAppOrder");
		params.put("action", "ZoneAppGetOrderDetail");
		params.put("ZoneMid", handInfo.getZoneMid());
		params.put("Mode", pu.getProperty("Mode"));
		params.put("ddid",id);
		// The token passed in decides whether onTaskComplete treats the reply as the first load or
		// a refresh.
		httpRequestHelper.sendHTData2Server(this, token, params, true);
	}
	/**
	 * 获取客户列表
	 * 
	 * @param Mid
	 */
	private void HshjGetCustomerList(String Mid) {
		params.clear();
		params.put("action", "ZoneAppGetCustomerList");
		params.put("mod", "ZoneAppInfo");
		params.put("ZoneMid", handInfo.getZoneMid());
		params.put("id", Mid);
		//获取最新的首位的数据
		params.put("Page", "1");
		// Only page 1 is requested, and onTaskComplete reads only its first record.
		params.put("Records", Constant.Records + "");
		httpRequestHelper.sendHTData2Server(this, TOKEN_CUSTOMERLIST, params, true);
	}

	/**
	 * 取消未确定的订单
	 * 
	 * @param psd
	 */
	private void CancelNotConfirmOrder(String psd) {
		// Unlike confirmation, a password of only spaces is rejected here.
		if (psd.trim().length() > 0) {
			params.clear();
			params.put("mod", "orderbuy");
			params.put("action", "CancelNotConfirmOrder");
			params.put("TradePassword", EncryptionUtil.md5(psd));
			params.put("DDId", ddid);
			httpRequestHelper.sendHTData2Server(this, TOKEN_CANCEL, params, true);
		} else {
			wu.showMsg_By_String(getResources().getString(R.string.qingshurujiaoyimima));
		}
	}
	private void GetMemberDhInfo(int waytype) {
		params.clear();
		params.put("mod", "orderbuy");
		params.put("action", "GetMemberDhInfo");
		// Type is 2 for the matou option and 1 for the huochezhan option, as chosen in setYunShu.
		params.put("Type", waytype);
		params.put("Mid", buyer_mid);
		httpRequestHelper.sendHTData2Server(this, TOKEN_OTHERYUNSHU, params, true);
	}
	private void GetSubAccountList() {
		params.clear();
		params.put("mod", "Account");
		params.put("action", "GetSubAccountList");
		// The user id is sent as the fixed value "-1".
		params.put("Userid", "-1");
		httpRequestHelper.sendHTData2Server(this, TOKEN_GETSUB, params, true);
	}
}
