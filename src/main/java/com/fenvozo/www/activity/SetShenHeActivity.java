/*
 * Shows a record passed in the launching Intent's extras and lets the user submit it with a
 * transaction password, in a mode chosen by the "Type" extra. onCreate binds the views, then
 * isType sets the title and button text, then initvalue fills the fields. Pressing the button
 * opens a password dialog, whose callback hashes the entry and calls doShenhe, which fills the
 * shared params and sends a request tagged "getdata". onTaskComplete shows the server's message
 * and closes the screen on success.
 */
package com.fenvozo.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvozo.www.R;
import com.miritix.www.activity.BaseActivity;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.interfaces.DialogCallBack;
import com.miritix.www.tools.EncryptionUtil;
import com.miritix.www.view.AlertDialog_PSW;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetShenHeActivity extends BaseActivity implements View.OnClickListener, AsyncTaskCompleteListener<JSONObject>, DialogCallBack {

	private Bundle bundle;
	/**
	 * Tag sent with the request and compared in onTaskComplete to route the reply.
	 */
	private static final String TAKEN = "getdata";
	private static final String SHENHECODE="1";
	private static final String QUXIAOCODE="2";
	private static final String YIQUXIAOCODE="3";
	private AlertDialog_PSW dialog_psw;

	private TextView tv_companyID, tv_companyName, tv_lianxidianhua, tv_lianxiren, tv_shenqinliyou;
	private EditText ed_beizhu;
	private Button btn_submit;
	
	private Intent intent;
	

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setmembershenhe);
		super.onCreate(savedInstanceState);
		// The extras must hold "Type", because isType and callback call equals on it and a missing
		// value throws NullPointerException.
		bundle = this.getIntent().getExtras();
		intent=new Intent();
		// init must run first, since isType and initvalue use the views it looks up.
		init();
		isType();
		initvalue();
	}
	
	private void init() {
		dialog_psw = new AlertDialog_PSW(this);
		tv_title=(TextView) findViewById(R.id.titleaname);
		tv_companyID = (TextView) findViewById(R.id.company_id);
		tv_companyName=(TextView) findViewById(R.id.company_name);
		tv_lianxidianhua = (TextView) findViewById(R.id.lianxidianhua);
		tv_lianxiren=(TextView) findViewById(R.id.lianxiren);
		tv_shenqinliyou=(TextView) findViewById(R.id.shenqinliyou);
		ed_beizhu=(EditText) findViewById(R.id.beizhu1);
		btn_submit=(Button) findViewById(R.id.btn_setshenhe);
		
		cu.setEidtbleBackGroud(ed_beizhu, true);;

		btn_submit.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);
		
	}

	private void initvalue() {
		tv_companyID.setText(bundle.getString("Mid"));
		try {
			// Only Name, LinkMan, ShenQingLiYou and Remark go through wu.decode2String. An
			// encoding failure leaves that field and every later one unset.
			tv_companyName.setText(wu.decode2String(bundle.getString("Name")));
			tv_lianxidianhua.setText(bundle.getString("Tel"));
			tv_lianxiren.setText(wu.decode2String(bundle.getString("LinkMan")));
			tv_shenqinliyou.setText(wu.decode2String(bundle.getString("ShenQingLiYou")));
			ed_beizhu.setText(wu.decode2String(bundle.getString("Remark")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	private void isType(){
		// Type "1" keeps the layout's button text. "2" and any other value replace both the title
		// and the button text.
		if(bundle.getString("Type").equals("1")){
			tv_title.setText(getResources().getString(R.string.shenhehuiyuan));
		}else if(bundle.getString("Type").equals("2")){
			tv_title.setText(getResources().getString(R.string.quxiaoshenhe));
			btn_submit.setText(getResources().getString(R.string.quxiaoshenhe));
		}else{
			tv_title.setText(getResources().getString(R.string.quxiaoshenhe2));
			btn_submit.setText(getResources().getString(R.string.chongxinshenhe));
		}
	}
	
	private void doShenhe(String mode, String jypwd) {

		// params is shared state, so it is cleared to keep keys from an earlier request out of
		// this one.
		params.clear();
		params.put("action", "ReviewCustomer");
		params.put("mod", "Account");
		params.put("Mid", bundle.getString("Mid"));
		params.put("Remark", ed_beizhu.getText().toString());
		params.put("Mode", mode);
		// jypwd arrives already hashed by callback.
		params.put("ComfirmPass",
				jypwd);
		httpRequestHelper.sendHTData2Server(this, TAKEN, params, true);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {// 点击事件
		case R.id.btn_setshenhe:
			
			// The callback is registered before the dialog is shown, so the entered password comes
			// back to this activity.
			dialog_psw.setCallBack(this);
			dialog_psw.showDialog();
			dialog_psw.setTitle("警告！！");
			dialog_psw.setMsg("请输入交易密码");
			break;
		}
	}

	// 后台交互的主函数
	@Override
	public void onTaskComplete(JSONObject json, String TAKEN) {
		if (json != null) {
			try {
				// On success, only a reply tagged "getdata" shows its message and finishes. A
				// failure shows the message and leaves the screen open for another try.
				if (json.getInt("Success") == SUCCESS) {

					if (TAKEN.equals("getdata")) {
						wu.showMsg_By_String(wu.decode2String(json
								.getString("Message")));
						finish();
					}
				} else {
					wu.showMsg_By_String(wu.decode2String(json
							.getString("Message")));
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			// A null reply shows a generic error string instead of a server message.
			wu.showMsg_By_String(getResources().getString(R.string.jiekouwenti));
		}
	}

	@Override
	public void callback(Map<String, Object> map, View v, int flag) {
		// Type selects the Mode argument. "1" and "3" both send "1", "2" sends "2", and any other
		// value sends nothing. For example, Type "3" with password p calls doShenhe("1", md5(p)).
		if(bundle.getString("Type").equals("1")){
			doShenhe("1",EncryptionUtil.md5(map.get("psd").toString()));
		}else if(bundle.getString("Type").equals("2")){
			doShenhe("2",EncryptionUtil.md5(map.get("psd").toString()));
		}else if(bundle.getString("Type").equals("3")){
			doShenhe("1",EncryptionUtil.md5(map.get("psd").toString()));
		}
	}
}
