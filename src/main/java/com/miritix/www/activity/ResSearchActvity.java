/*
 * A search form for resources that hands its filters back to the caller instead of querying
 * anything itself. Both the searchRes button and doSearch lead to jump2ResList. That method copies
 * each field's current text into the result Intent, with each range sent as a separate 1 and 2
 * pair, and finishes with REQUEST_CODE_SEARCH as the result code. onTaskComplete only reports a
 * reply's Message, or a fixed string when the reply is null.
 */
package com.miritix.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResSearchActvity extends BaseActivity implements View.OnClickListener,
		AsyncTaskCompleteListener<JSONObject> {

	/**
	 * Used as the result code in jump2ResList, so the caller must match on it rather than on
	 * RESULT_OK.
	 */
	public static final int REQUEST_CODE_SEARCH = 1000;
	private static final String TOKEN_WARE = "getware";
	private Button btn_search;

	private TextView tv_Ware;
	private EditText et_CaiZhi;
	private EditText et_HouDu1;
	private EditText et_HouDu2;
	private EditText et_Width1;
	private EditText et_Width2;
	private EditText et_Length1;
	private EditText et_Length2;
	private EditText et_PinMing;
	private EditText et_ChanDi;
	private EditText et_City;
	private EditText et_JiaGe1;
	private EditText et_JiaGe2;
	private EditText et_CompanyName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView runs before super.onCreate here, so the layout already exists when the
		// base class's onCreate executes.
		setContentView(R.layout.activity_res_search_layout);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		initView();
		initValue();
	}

	private void initView() {
		tv_Ware = (TextView) findViewById(R.id.Ware);
		et_CaiZhi = (EditText) findViewById(R.id.CaiZhi);
		et_HouDu1 = (EditText) findViewById(R.id.HouDu1);
		et_HouDu2 = (EditText) findViewById(R.id.HouDu2);
		et_Width1 = (EditText) findViewById(R.id.Width1);
		et_Width2 = (EditText) findViewById(R.id.Width2);
		et_Length1 = (EditText) findViewById(R.id.Length1);
		et_Length2 = (EditText) findViewById(R.id.Length2);
		et_PinMing = (EditText) findViewById(R.id.PinMing);
		et_ChanDi = (EditText) findViewById(R.id.ChanDi);
		et_City = (EditText) findViewById(R.id.City);
		et_JiaGe1 = (EditText) findViewById(R.id.JiaGe1);
		et_JiaGe2 = (EditText) findViewById(R.id.JiaGe2);
		et_CompanyName = (EditText) findViewById(R.id.CompanyName);
		btn_search = (Button) findViewById(R.id.searchRes);
		btn_search.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.titleaname);
	}

	private void initValue() {
		// btn_back is used without a null check, so it must already be set when init runs after
		// super.onCreate.
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText(getResources().getString(R.string.ziyuansousuo));
	}

	@Override
	public void onClick(View v) {
		int v_id = v.getId();
		if (v_id == btn_search.getId()) {
			jump2ResList();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		btn_back.setVisibility(View.GONE);
	}

	/**
	 * A null reply shows the jiekouwenti string. Otherwise the decoded Message is shown whether or
	 * not Success matches SUCCESS. A missing Success or Message key skips the message and only
	 * prints a stack trace.
	 */
	@Override
	public void onTaskComplete(JSONObject jb, String token) {
		if (jb != null) {
			try {
				if (jb.getInt("Success") == SUCCESS) {
					if (token.equals(TOKEN_WARE)) {
					
					}
				}
				wu.showMsg_By_String(wu.decode2String(jb.getString("Message")));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			wu.showMsg_By_String(getResources().getString(R.string.jiekouwenti));
		}

	}

	/**
	 * 开始搜索
	 * 
	 * @param v
	 */
	public void doSearch(View v) {
		jump2ResList();
	}

	/**
	 * 将搜索条件返回给调用页面
	 */
	private void jump2ResList() {
		Intent intent = new Intent();
		// Every value is sent as a string, empty when the field is blank, so the receiver decides
		// which filters apply. For example, HouDu1 "2" with an empty HouDu2 arrives as "2" and "".
		intent.putExtra("CaiZhi", et_CaiZhi.getText().toString());
		intent.putExtra("HouDu1", et_HouDu1.getText().toString());
		intent.putExtra("HouDu2", et_HouDu2.getText().toString());
		intent.putExtra("Width1", et_Width1.getText().toString());
		intent.putExtra("Width2", et_Width2.getText().toString());
		intent.putExtra("Length1", et_Length1.getText().toString());
		intent.putExtra("Length2", et_Length2.getText().toString());
		intent.putExtra("PinMing", et_PinMing.getText().toString());
		intent.putExtra("ChanDi", et_ChanDi.getText().toString());
		intent.putExtra("City", et_City.getText().toString());
		// Ware comes from a TextView that gets no input or listener here, so it carries whatever
		// text the layout or other code gave it.
		intent.putExtra("Ware", tv_Ware.getText().toString());
		intent.putExtra("JiaGe1", et_JiaGe1.getText().toString());
		intent.putExtra("JiaGe2", et_JiaGe2.getText().toString());
		intent.putExtra("CompanyName", et_CompanyName.getText().toString());
		setResult(REQUEST_CODE_SEARCH, intent);
		finish();

	}

}
