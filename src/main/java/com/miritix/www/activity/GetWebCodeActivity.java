/*
 * Shows a web-login verification code. The saved user's mobile number is filled in first. A click
 * on the code button sends a systemapp/ZgdzwzWebLoginCheckCode request. On success the reply
 * handler prints the returned code and starts a 20-second countdown on that same button; on
 * failure it shows the server's decoded error. The one TimerUtils instance is started by the reply
 * handler and stopped in onDestroy.
 */
package com.miritix.www.activity;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.fragment.BaseFramgent;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.model.Constant;
import com.miritix.www.model.PermanentSavedObject;
import com.miritix.www.model.UserInfo;
import com.miritix.www.tools.TimerUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码
 */
public class GetWebCodeActivity extends BaseActivity implements
		AsyncTaskCompleteListener<JSONObject>, View.OnClickListener {
	private BaseFramgent fragment;
	private View view;
	private TextView login_mobile;
	private TextView login_mobile_code;
	private Button btn_getCode;
	private TimerUtils tu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_get_web_code);
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		btn_back.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化界面
	 */
	private void init() {
		tv_title = (TextView) findViewById(R.id.titleaname);
		tv_title.setText(wu.getStringID("getcodeyanzhenma"));
		login_mobile = (TextView) findViewById(R.id.login_phone);
		login_mobile_code = (TextView) findViewById(R.id.yanzhema);
		// Null when no user has been saved under info_user; the mobile field then stays empty.
		PermanentSavedObject pso = (PermanentSavedObject) spu
				.getInfo("info_user");
		if (pso != null) {
			UserInfo userInfo = pso.getUser();
			login_mobile.setText(userInfo.getMobileNumber());
		}
		btn_getCode = (Button) findViewById(R.id.get_code_button);
		// The timer is bound to the button it counts down on. It is started only after a
		// successful reply, never on the click itself.
		tu = new TimerUtils(btn_getCode);
		btn_getCode.setOnClickListener(this);
	}

	/**
	 * Takes a View so it has the shape of a layout click handler; it does exactly what onClick
	 * does.
	 */
	public void doGetCode(View v) {
		getCode();
	}

	/**
	 * 获取网页登录验证码
	 */
	private void getCode() {
		// params is a shared inherited map, so it is cleared to drop keys left by earlier
		// requests. The empty token means the reply comes back with no token, and onTaskComplete
		// never checks it.
		params.clear();
		params.put("mod", "systemapp");
		params.put("action", "ZgdzwzWebLoginCheckCode");
		httpRequestHelper.sendHTData2Server(this, "", params, true);
	}

	@Override
	public void onTaskComplete(JSONObject json, String Token) {
		if (json != null) {
			try {
				String success = json.getString("Success");
				String message = null;
				if (Constant.SUCCESS.equals(success)) {
					login_mobile_code.setText(json.getString("Result"));
					tu.setSec(20);
					tu.start();
				} else {

					// A failed reply carries Message as Base64 of GB2312 text, so it is decoded
					// before being shown.
					try {
						message = new String(Base64.decode(
								json.getString("Message"), Base64.DEFAULT),
								"GB2312");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						try {
							message = wu.decode2String(json.getString("unknow_error"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					wu.showMsg_By_String(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (tu != null) {
			tu.stop();
		}
	}

	@Override
	public void onClick(View v) {
		getCode();
	}
}
