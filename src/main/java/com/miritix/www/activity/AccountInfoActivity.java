/*
 * Shows the signed-in account's details and handles logout. onResume reads the
 * PermanentSavedObject saved under "info_user" and fills the text views. doLogout sends a LoginOut
 * request, and when the reply reports success, onTaskComplete overwrites the saved object with
 * null and closes the screen.
 */
package com.miritix.www.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.model.Constant;
import com.miritix.www.model.PermanentSavedObject;
import com.miritix.www.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoActivity extends BaseActivity implements AsyncTaskCompleteListener<JSONObject>{

	private TextView registerMobileView;
	private TextView expireDateView;
	private TextView administratorView;
	private TextView adminPhoneView;
	private TextView adminMobileView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_account);
		super.onCreate(savedInstanceState);
		
		initView();
	}

	private void initView() {
		tv_title= (TextView)findViewById(R.id.titleaname);
		registerMobileView = (TextView) findViewById(R.id.register_mobile);
		expireDateView = (TextView) findViewById(R.id.expire_date);
		administratorView = (TextView) findViewById(R.id.administrator);
		adminPhoneView= (TextView) findViewById(R.id.admin_phone);
		adminMobileView= (TextView) findViewById(R.id.admin_mobile);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The values are reloaded on every resume, so returning to this screen shows the latest
		// saved account.
		initValue();
		btn_back.setVisibility(View.VISIBLE);
	}

	private void initValue() {
		tv_title.setText(getResources().getString(R.string.zhanghaoguanli));
		
		PermanentSavedObject  pso = (PermanentSavedObject)spu.getInfo("info_user");
		
		// With no saved login, the fields keep their layout text and the contact-admin button
		// stays visible; with one, the button is hidden.
		if (pso!=null) {
			UserInfo userInfo = pso.getUser();
			registerMobileView.setText(userInfo.getMobileNumber());
			expireDateView.setText(userInfo.getExpireDate());
			administratorView.setText(userInfo.getAdminName());
			adminPhoneView.setText(userInfo.getAdminPhone());
			adminMobileView.setText(userInfo.getAdminMobile());
			findViewById(R.id.contact_admin_button).setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * The public method with a single View parameter has the signature an XML onClick attribute
	 * needs.
	 */
	public void doLogout(View v){
		Logout();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("accountinfo", "暂停");
	}

	@Override
	protected void onDestroy() {
		Log.e("accountinfo", "结束");
		super.onDestroy();
	}

	@Override
	public void onTaskComplete(JSONObject result, String token) {
		try {
			if(result.get("Success").equals(Constant.SUCCESS)){

				// Saving null under "info_user" drops the stored login, so initValue and other
				// readers of that key find no user.
				PermanentSavedObject permanentSavedObject = null;
				spu.saveInfo(permanentSavedObject, "info_user");
				finish();
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 退出登录
	 */
	private void Logout() {
		// The shared parameter map is cleared first, so keys from earlier requests are not sent
		// with the logout.
		params.clear();
		params.put("mod", "systemapp");
		params.put("action", "LoginOut");
		params.put("SystemType", pu.getProperty("SystemType"));
		httpRequestHelper.sendHTData2Server(this, "", params, false);
	}

}
