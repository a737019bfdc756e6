/*
 * Configurable order-status dialog: callers store content through setters before showDialog() and
 * read input back through getters afterwards. showDialog() sizes the window, loads the layout and
 * runs init. init finds the views, copies the stored values into them, registers this class as the
 * click listener and reveals the sections whose show flags are set. onClick sends taps to the
 * sure, cancel or return callbacks, to one shared date picker, or to a confirm-then-dial flow for
 * the stored admin contact.
 */
package com.miritix.www.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.tools.CommonUtils;
import com.miritix.www.tools.DateTimePickDialogUtil;
import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStatusAlertDialog extends BaseDaiLog implements OnClickListener {
	private static final String TAG = "OrderStatusAlertDialog";

	/**
	 * window and every view field stay null until showDialog() runs, which is why several getters
	 * check for null first.
	 */
	private Window window;
	private Dialog dialog;
	private Button btn_cancel;
	private Button btn_sure;
	private Context context;
	private TextView tv_linkername;
	private TextView tv_guanliyuanname;
	private TextView tv_psw_msg;
	private TextView tv_peisongdate;
	private EditText et_fapiaojine;
	private EditText et_fapiaono;
	private TextView tv_fapiaojine;
	private TextView tv_fapiaono;
	private TextView tv_date;
	private TextView tv_title;
	private TextView tv_statuinfo;
	private TextView tv_datetitle;
	private TextView et_chepai;
	private EditText et_status_psw;
	private LinearLayout ll_fapiao;
	private LinearLayout ll_caigoufapiao;
	private LinearLayout ll_date;
	private LinearLayout ll_chepai;
	private LinearLayout ll_peisong;
	private LinearLayout ll_tuihui;//退回上级管理员界面


	private Button btn_tuihui;
	private Button btn_call;
	/**
	 * One picker serves both the status date and delivery date fields; onClick aims it at
	 * whichever field was tapped.
	 */
	private DateTimePickDialogUtil dtpd;

	/**
	 * Pattern yyyy-MM-dd, used for today's date in both date fields and by getDate() before the
	 * dialog is shown.
	 */
	private SimpleDateFormat format;
	private String title;
	private String chepai;//用作确认配送管理员日的车牌号
	private boolean isChePaiEdit=true;//给车牌号设置边框，true我有边框，false无
	private String datetitle;
	private String statusinfo;
	private JSONObject json = null;//用作点击管理员的回显
	private String linkername = null;//用做点击联系人的回显
	/**
	 * Flags set by the setShow overloads and read once per showDialog() in initWhichShow.
	 */
	private boolean isInfoShow;
	private boolean isDateShow;
	private boolean isFaPiaoShow;
	private boolean isChePaiShow;//isChePaiShow 车牌号伸缩
	private boolean isPeiSongShow;
	private boolean isTuiHuiShow;
	private boolean isCaiGouShow;
	
	private WieghtUtils wu;
	private CommonUtils cu;
	/**
	 * Stored by setters and copied into views by init; a null value leaves the view's text empty.
	 */
	private String pswInfo = null;
	private String fapiao = null;
	private String fapiaojine = null;
	private OnCancelButtonListener cancelListener;
	private OnSureButtonListener sureListener;
	private OnTuiHuiButtonListener tuihuiListener;

	@SuppressLint("SimpleDateFormat")
	public OrderStatusAlertDialog(Context context) {
		this.context = context;
		if (dialog == null) {
			dialog = new Dialog(context);
			dtpd = new DateTimePickDialogUtil((Activity) context, "yyyy-MM-dd");
			wu = WieghtUtils.getInstanceWieght();
			cu = CommonUtils.newInstance();
		}
		format = new SimpleDateFormat("yyyy-MM-dd");
	}

	/**
	 * Each call re-applies size and layout and runs init again, so setter values take effect at
	 * the next call. For example, a 1080 by 1920 display gives a 756 by 1152 window. Exceptions
	 * from init are only printed, and this is still returned for chaining.
	 */
	public OrderStatusAlertDialog showDialog() {
		
		dialog.show();
		window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.getDecorView().setPadding(10, 10, 10, 10);
		WindowManager m = window.getWindowManager();
		window.setGravity(Gravity.CENTER);
		Display d = m.getDefaultDisplay();
		lp.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6

		lp.width = (int) (d.getWidth() * 0.7);
		window.setAttributes(lp);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setContentView(R.layout.dialog_orderstatus_layout);
		try {
			init(window);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;

	}

	/**
	 * Order matters: initGuanLiYuan finds tv_linkername before initDateView writes into it, and
	 * all views exist before initListener and initWhichShow use them.
	 */
	private void init(Window root) throws UnsupportedEncodingException, JSONException {
		tv_title = (TextView) root.findViewById(R.id.statustitle);
		tv_statuinfo = (TextView) root.findViewById(R.id.statusinfo);
		tv_title.setText(title);
		tv_statuinfo.setText(statusinfo);
		//密码
		et_status_psw = (EditText) root.findViewById(R.id.status_psw);
		tv_psw_msg = (TextView) root.findViewById(R.id.psw_msg);
		tv_psw_msg.setText(pswInfo);

		btn_cancel = (Button) root.findViewById(R.id.status_cancle);
		btn_sure = (Button) root.findViewById(R.id.status_sure);
		initFaPiaoView(root);
		initPeiSongView(root);
		initChePai(root);//初始化车牌号，被设置边框
		initGuanLiYuan(root);
		initDateView(root);
		initListener();
		initWhichShow();
	}

	/**
	 * 初始化车牌号
	 * @param root
	 */
	private void initChePai(Window root) {
		// The plate field is a TextView; isChePaiEdit from setChePaiNo, true unless changed, is
		// passed to setEidtbleBackGroud to pick its look.
		et_chepai = (TextView) root.findViewById(R.id.ChePaiNo);
		et_chepai.setText(chepai);
		ll_chepai = (LinearLayout) root.findViewById(R.id.chepaiView);
		cu.setEidtbleBackGroud(et_chepai, isChePaiEdit);

	}
	
	/**
	 * 初始化发票选项
	 */
	private void initFaPiaoView(Window root) {
		//采购后
		ll_fapiao = (LinearLayout) root.findViewById(R.id.fapiao);
		// After-purchase invoice fields are editable inputs; only the amount is prefilled from
		// setFaPiao, and the number starts empty.
		et_fapiaojine = (EditText) root.findViewById(R.id.fapiaojine);
		et_fapiaono = (EditText) root.findViewById(R.id.fapiaono);
		et_fapiaojine.setText(fapiaojine);
		//采购前
		ll_caigoufapiao = (LinearLayout) root.findViewById(R.id.caigoufapiao);
		// Before-purchase invoice fields are read-only text showing both the stored number and the
		// stored amount.
		tv_fapiaojine = (TextView) root.findViewById(R.id.caigoufapiaojine);
		tv_fapiaono = (TextView) root.findViewById(R.id.caigoufapiaono);
		tv_fapiaojine.setText(fapiaojine);
		tv_fapiaono.setText(fapiao);
	}

	/**
	 * 初始化配送选项
	 * @param root
	 */
	private void initPeiSongView(Window root) {
		ll_peisong = (LinearLayout) root.findViewById(R.id.peisong);
		tv_peisongdate = (TextView) root.findViewById(R.id.peisongdate);
		// The delivery date starts as today; tapping it opens the picker.
		tv_peisongdate.setText(format.format(new Date()));
	}

	private void initGuanLiYuan(Window root) {
		//退货
		ll_tuihui = (LinearLayout) root.findViewById(R.id.tuihui);
		tv_guanliyuanname = (TextView) root.findViewById(R.id.guanliyuanname);
		btn_tuihui = (Button) root.findViewById(R.id.status_tuihui);
		//拨打电话
		btn_call = (Button) root.findViewById(R.id.call);
		tv_linkername = (TextView) root.findViewById(R.id.linkername);
	}

	private void initDateView(Window root) throws UnsupportedEncodingException, JSONException {

		ll_date = (LinearLayout)root. findViewById(R.id.date);
		tv_datetitle = (TextView) root.findViewById(R.id.datetitle);
		tv_date = (TextView) root.findViewById(R.id.statusdate);
		tv_guanliyuanname = (TextView) root. findViewById(R.id.guanliyuanname);
		tv_datetitle.setText(datetitle);
		tv_date.setText(format.format(new Date()));
		tv_linkername.setText(linkername);//联系人 填充文字
		// The admin line is filled only when setGuanLiYuanValue supplied a JSON object. The name
		// is decoded first, and the mobile number is shown as it is; a missing key shows empty.
		if(json!=null){
			tv_guanliyuanname.setText(wu.decode2String(json.optString("ARealName"))+"("+json.optString("Mobile")+")");
		}
	}

	/**
	 * 伸缩内容
	 */
	private void initWhichShow() {
		// Sections are only ever switched to VISIBLE here, never hidden, so a false flag leaves
		// the layout's own visibility in place.
		if (isDateShow) {
			ll_date.setVisibility(View.VISIBLE);
		}
		if (isFaPiaoShow) {
			ll_fapiao.setVisibility(View.VISIBLE);
		}
		if (isInfoShow) {
			tv_statuinfo.setVisibility(View.VISIBLE);
		}
		if (isPeiSongShow) {
			ll_peisong.setVisibility(View.VISIBLE);
		}
		if (isTuiHuiShow) {
			ll_tuihui.setVisibility(View.VISIBLE);
			btn_tuihui.setVisibility(View.VISIBLE);
		}
		if (isCaiGouShow) {
			ll_caigoufapiao.setVisibility(View.VISIBLE);
		}
		if (isChePaiShow) {
			ll_chepai.setVisibility(View.VISIBLE);
		}
	}

	private void initListener() {
		// One handler serves all six clickable views; onClick tells them apart by view id.
		btn_sure.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		tv_date.setOnClickListener(this);
		tv_peisongdate.setOnClickListener(this);
		btn_call.setOnClickListener(this);
		btn_tuihui.setOnClickListener(this);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDateTitle(String dateTitle) {
		this.datetitle = dateTitle;
	}

	public void setInfo(String statusinfo) {
		this.statusinfo = statusinfo;
	}

	/**
	 * Before showDialog() creates tv_date, the date the dialog would show first: today.
	 */
	public String getDate() {
		if (tv_date == null) {
			return format.format(new Date());
		}
		Log.e("日期是", tv_date.getText()+"");
		return tv_date.getText() + "";
	}

	public String getPeiSongDate() {
		// Requires showDialog() to have run, since tv_peisongdate is created in init.
		return tv_peisongdate.getText() + "";
	}
	public String getFaPiaoJinE() {
		// Before showDialog() the field does not exist yet, so an empty string is returned.
		if (et_fapiaojine == null) {
			return "";
		}
		return et_fapiaojine.getText() + "";
	}

	/**
	 * Returns an empty string before showDialog(), otherwise the typed invoice number.
	 */
	public String getFaPiaoNo() {
		String fapiao = "";
		if (et_fapiaono == null) {
		} else {
			fapiao = et_fapiaono.getText() + "";
		}
		return fapiao;
	}

	public String getPSD() {
		// Requires showDialog() to have run; returns the typed password, or an empty string when
		// nothing was typed.
		return et_status_psw.getText()+"";
	}
	
	public void setPSDMsg(String msg) {
		pswInfo = msg;
	}

	/**
	 * 返回一个车牌号
	 *
	 * @return
	 */
	public String getChePaiNo() {
		String chepaiNo = "";
		// Before showDialog() this logs and returns an empty string.
		if(et_chepai==null){
			Log.e(TAG,"没有初始化车牌号字段");
		}else{
			chepaiNo = et_chepai.getText() + "";
		}
		return chepaiNo;
	}
	/**
	 * 给对话框中的车牌号赋值
	 *
	 * @param
	 */
	public void setChePaiNo(String chepai, boolean isChePaiEdit) {
		// Only stored here; the plate view picks up both values at the next showDialog().
		this.chepai = chepai;
		this.isChePaiEdit=isChePaiEdit;
	}

	/**
	 * 返回车牌号框
	 * @return
	 */
	public View getChePai(){
		return et_chepai;
	}

	@Override
	public void onClick(View v) {
		// Cancel notifies its listener and then dismisses; sure and return only notify, so their
		// listeners decide whether to close the dialog.
		switch (v.getId()) {
		case R.id.status_sure:
			if(sureListener!=null){
				sureListener.onSureclick(v);
			}
			break;
		case R.id.status_cancle:
			if(cancelListener!=null){
				cancelListener.onCancellick(v);
			}
			dismiss();
			break;
		case R.id.statusdate:
			dtpd.setTargetView(v, null);
			dtpd.showTime();
			break;
		case R.id.peisongdate:
			dtpd.setTargetView(v, null);
			dtpd.showTime();
			break;
		case R.id.status_tuihui:
			if(tuihuiListener!=null){
				tuihuiListener.onTuiHuiclick(v);
			}
			break;
		case R.id.call:
			try {
				// A JSONException or encoding failure while reading the contact is printed, and no
				// call prompt appears.
				call(json);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Asks for confirmation with the decoded ARealName as title and Mobile as message; the dial
	 * button starts ACTION_CALL on a tel: URI, which needs the CALL_PHONE permission. getString
	 * throws when a key is missing, unlike the optString used for the admin line.
	 */
	private void call(final JSONObject json) throws UnsupportedEncodingException, JSONException {
		
        AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle("是否拨打"+wu.decode2String(json.getString("ARealName"))).setMessage(json.getString("Mobile"));
        b.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
        	try {
        		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+json.getString("Mobile"))); 
        		context.startActivity(intent);
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
             
         }}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int whichButton) {
                     dialog.cancel();
                 }
             }).create();
             b.show();
	}

	/**
	 * The overloads chain: this form sets four flags through the four-flag form and adds the
	 * return and purchase flags, and the seven-flag form adds the plate flag. Shorter forms leave
	 * the other flags as they were, so calling only the four-flag form keeps a plate flag set
	 * earlier.
	 */
	public void setShow(boolean isInfoShow, boolean isDateShow, boolean isPeiSongShow, boolean isFaPiaoShow, boolean isTuiHuiShow, boolean isCaiGouShow) {
		setShow(isInfoShow,isDateShow,isPeiSongShow,isFaPiaoShow);
		this.isTuiHuiShow = isTuiHuiShow;
		this.isCaiGouShow = isCaiGouShow;
	}

	/**
	 * 设置车牌号伸缩呢
	 * @param isInfoShow
	 * @param isDateShow
	 * @param isPeiSongShow
	 * @param isFaPiaoShow
	 * @param isTuiHuiShow
	 * @param isCaiGouShow
	 * @param isChePaiShow
	 */
	public void setShow(boolean isInfoShow, boolean isDateShow, boolean isPeiSongShow, boolean isFaPiaoShow, boolean isTuiHuiShow, boolean isCaiGouShow, boolean isChePaiShow) {
		setShow(isInfoShow,isDateShow,isPeiSongShow,isFaPiaoShow,isTuiHuiShow,isCaiGouShow);
		this.isChePaiShow = isChePaiShow;
	}

	public void setShow(boolean isInfoShow, boolean isDateShow, boolean isPeiSongShow, boolean isFaPiaoShow) {
		this.isInfoShow = isInfoShow;
		this.isDateShow = isDateShow;
		this.isPeiSongShow = isPeiSongShow;
		this.isFaPiaoShow = isFaPiaoShow;
	}

	public void setFaPiao(String fapiao, String fapiaojine) {
		this.fapiaojine = fapiaojine;
		this.fapiao = fapiao;

	}

	/**
	 * Called by the cancel button after its listener runs; owners call it to close the dialog
	 * after sure or return.
	 */
	public void dismiss() {
		dialog.cancel();
	}

	/**
	 * 设置确定按钮监听事件
	 */
	public void setonSureButtonListener(OnSureButtonListener listener) {
		sureListener = listener;
	}

	/**
	 * 设置取消按钮监听事件
	 */
	public void setonCancelButtonListener(OnCancelButtonListener listener) {
		cancelListener = listener;
	}

	/**
	 * 设置退货按钮监听事件
	 */
	public void setonTuiHuiButtonListener(OnTuiHuiButtonListener listener) {
		tuihuiListener = listener;
	}

	/**
	 * 设置管理员联系人的值
	 * @param json
	 */
	public void setGuanLiYuanValue(JSONObject json, String linkername) {
		// json feeds both the admin line filled in initDateView and the call prompt; linkername is
		// shown as given.
		this.json = json;
		this.linkername = linkername;
	}

}
