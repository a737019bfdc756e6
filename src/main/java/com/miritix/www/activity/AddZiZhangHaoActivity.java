/*
 * Shows a sub-account form (username, real name, ID number, mobile, password) and sends it to the
 * server as either a new account or an edit. The launching Intent's extras pick the mode.
 * FLAG_MAIN plus ZiZhangHaoActivity.TAG means add, or update with the record passed as JSON.
 * FLAG_NOTMAIN means the record for UID is loaded from the server first. On submit, filterNull
 * checks the fields and then opens a trade-password dialog. The dialog's callback builds the
 * UpdateAccount request, and onTaskComplete tells the load and save replies apart by their request
 * tokens.
 */
package com.miritix.www.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.interfaces.DialogCallBack;
import com.miritix.www.model.Constant;
import com.miritix.www.tools.EncryptionUtil;
import com.miritix.www.view.AlertDialog_PSW;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddZiZhangHaoActivity extends BaseActivity implements
		AsyncTaskCompleteListener<JSONObject>,View.OnClickListener, DialogCallBack {
	/**区分操作 1：添加    2：编辑  */
	private static final String OPERATORADD="1";
	/**
	 * Both values are sent as the Operator field in addzizhanghao; callback chooses one from the
	 * screen's mode.
	 */
	private static final String OPERATORUPDATE="2";
	/**请求码*/
	private static final String GETDATA = "getdata";
	/**
	 * Tokens are attached to each request and handed back to onTaskComplete to tell the replies
	 * apart; ADDDATA is used for both adding and editing.
	 */
	private static final String ADDDATA = "adddata";
	private static final String UPDATEDATA = "updatedata";
	/**分发过来的数据*/
	public static final String FLAG = "flag";
	public static final String UID = "uid";
	
	public static final String FLAG_MAIN = "mainflag";//主账号分发 Bundle项
	public static final String FLAG_NOTMAIN = "notmainflag";//子账号分发 Bundle项
	/**
	 * Extras of the launching Intent, read in initview; setvalue, filterNull and callback all read
	 * FLAG from it, so the Intent must carry FLAG.
	 */
	private Bundle bundle ;
    /**控件*/
	private EditText username;
	private EditText name;
	private EditText phone;
	private EditText pwd;
	private EditText tv_shenfezhong;

	private TextView btn_submit;
	private LinearLayout ll_shenfenzhengView;

	private AlertDialog_PSW alert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate because BaseActivity.onCreate looks up the back
		// button with findViewById; in the other order btn_back would be null.
		this.setContentView(R.layout.activity_addzizhanghao);
		super.onCreate(savedInstanceState);
		try {
			initview();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// btn_back belongs to BaseActivity and is hidden in its onDestroy, so it is made visible
		// again on every resume.
		btn_back.setVisibility(View.VISIBLE);
	}

	private void initview() throws UnsupportedEncodingException {
		tv_title = (TextView) findViewById(R.id.titleaname);
		tv_title.setText(getResources().getString(R.string.zizhanghaoadd));

		// Must be assigned before setvalue runs, since setvalue reads the mode from it.
		bundle=getIntent().getExtras();
		
		username = (EditText) findViewById(R.id.zusername);
		name = (EditText) findViewById(R.id.zname);
		phone = (EditText) findViewById(R.id.zphone);
		pwd = (EditText) findViewById(R.id.zpwd);
		tv_shenfezhong = (EditText) findViewById(R.id.shenfezhong);

		btn_submit = (TextView) findViewById(R.id.zsubmit);
		
		ll_shenfenzhengView=(LinearLayout) findViewById(R.id.shenfenzhengView);
		btn_submit.setOnClickListener(this);

		// The dialog reports the entered trade password back through callback, which sends the
		// save request.
		alert = new AlertDialog_PSW(this);
		alert.setCallBack(this);
		// Called last because it writes into the views found above.
		setvalue();
	}
	private void setvalue(){
		String flag=bundle.getString(FLAG);
		if(appMode.equals("1")){
			//互商家 去掉身份证号
			ll_shenfenzhengView.setVisibility(View.GONE);
		}
		
		if(flag.equals(FLAG_MAIN)){//主
			String tag=bundle.getString(ZiZhangHaoActivity.TAG);
			// Update mode fills the form from the JSON handed over by the list screen; username
			// and realname pass through decode2String, while IdNum and mobile are used as they
			// arrive.
			if(tag.equals(ZiZhangHaoActivity.TAG_UPDATE)){//修改
				btn_submit.setText(getResources().getString(R.string.updateok));
				pwd.setHint(R.string.zizhanghaohint);
				
				try{
					JSONObject json=new JSONObject(bundle.getString(ZiZhangHaoActivity.TAG_JSON));
					
					
					username.setText(wu.decode2String(json.getString("username")));
					name.setText(wu.decode2String(json.getString("realname")));
					tv_shenfezhong.setText(json.getString("IdNum"));
					phone.setText(json.getString("mobile"));

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(tag.equals(ZiZhangHaoActivity.TAG_ADD)){//添加
				// In add mode an empty password is rejected later by filterNull; in the other
				// modes a blank password is allowed.
				pwd.setHint(R.string.no);
			}
			
		}else if(flag.equals(FLAG_NOTMAIN)){//子
			String uid=bundle.getString(UID);
			// The fields stay empty until the GETDATA reply arrives and onTaskComplete passes its
			// Results to showDATA.
			getdata(uid);
			pwd.setHint(R.string.zizhanghaohint);
			btn_submit.setText(getResources().getString(R.string.updateok));
		}
	}
	/**
	 * 获取数据
	 * 展示数据
	 * @param arr
	 */
	private void showDATA(JSONArray  arr){
		
		
		try {
			// Only the first record is shown; an empty array throws JSONException, which is
			// printed and leaves the fields unchanged.
			JSONObject json=(JSONObject) arr.get(0);
			username.setText(wu.decode2String(json.getString("username")));
			name.setText(wu.decode2String(json.getString("realname")));
			tv_shenfezhong.setText(json.getString("IdNum"));
			phone.setText(json.getString("mobile"));
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}

	/**
	 * 获取子账号信息
	 * @param id 用户id
	 */
	private void  getdata(String id){
		// params is the map shared through BaseActivity, so it is cleared to stop keys from an
		// earlier request going out with this one.
		params.clear();
		params.put("action", "GetSubAccountList");
		params.put("mod", "Account");
		params.put("Userid", id);

		httpRequestHelper
				.sendHTData2Server(this, GETDATA, params, true);
	}

	/**
	 * 添加子帐户
	 * @param pid 父帐户
	 * @param operator 添加or 编辑
	 * @param tradepwd 父帐户交易密码
	 */
	private void addzizhanghao(String  pid ,String operator,String  tradepwd) throws UnsupportedEncodingException{
//		参数1为添加 2为编辑 编辑的时候父id为子id
		params.clear();
		params.put("action", "UpdateAccount");
		params.put("mod", "Account");
		// "-1" when adding; the edited account's own id when editing, as chosen in callback.
		params.put("id",pid);
		params.put("username", username.getText().toString());
		params.put("realname", name.getText().toString());
		params.put("IdNum", tv_shenfezhong.getText().toString());
		params.put("mobile", phone.getText().toString());
		// A blank or whitespace-only password is sent as an empty string; otherwise the untrimmed
		// text is sent through EncryptionUtil.md5.
		if(pwd.getText().toString().trim().length()==0){
			params.put("passwd","");	
		}else {
			params.put("passwd",EncryptionUtil.md5(pwd.getText().toString()));
		}
		
		// The trade password from the dialog is always hashed, even when it is empty.
		params.put("TradePassword", EncryptionUtil.md5(tradepwd));
		
		params.put("Operator", operator);
		
		
		httpRequestHelper
		.sendHTData2Server(this, ADDDATA, params, true);
	}
	
	@Override
	public void onTaskComplete(JSONObject result, String token) {
	
		
		// A null result is ignored here without any message.
		if (result != null) {

			try {
				// 判断接口success 是成功还是失败
				String flag = result.getString("Success");
				// Success is compared as a string with Constant.SUCCESS.
				if (flag.equals(Constant.SUCCESS)) {
					if (token.equals(ADDDATA)) {
						//添加，保存 成功后 finish
						wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
						// The FLAG_NOTMAIN screen stays open after saving; the other modes finish
						// and return to the previous screen.
						if(bundle.getString(FLAG).equals(FLAG_NOTMAIN)){
							
						}else {
							finish();
						}
						
						
					}else if (token.equals(GETDATA)) {
						JSONArray arr=result.getJSONArray("Results");
						showDATA(arr);
					}
				} else {//接口返回result.success不为1时
					// A failed reply for either token shows the server's decoded Message.
					wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}


	}
	/**判断输入是否有误*/
	private boolean filterNull() {
		// matches() needs the whole username to be CJK characters, so "张三" is rejected but "ab张"
		// passes.
		Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]+");
		Matcher m = pattern.matcher(username.getText().toString());
		// Every check runs even after one fails, so a single click can show several toasts; b ends
		// false if any check failed.
		Boolean b = true;
		if (m.matches()) {
			b = false;
			wu.showMsg_By_String("用户名不能为中文");
		} 
		
		if (username.getText().toString().trim().length() == 0) {
			b = false;
			wu.showMsg_By_String("用户名没有填写");
		}else if (name.getText().toString().trim().length() == 0) {
			b = false;
			wu.showMsg_By_String("真实姓名没有填写");
		}
		else if(phone.getText().toString().trim().length() == 0){
			b = false;
			wu.showMsg_By_String("手机号码没有填写");
		}

		// A password is required only when adding from the main account, that is, when FLAG is not
		// FLAG_NOTMAIN and TAG is TAG_ADD.
		if(!bundle.getString(FLAG).equals(FLAG_NOTMAIN) && bundle.getString(ZiZhangHaoActivity.TAG).equals(ZiZhangHaoActivity.TAG_ADD) && 
				pwd.getText().toString().trim().length()==0){
			b = false;
			wu.showMsg_By_String("登录密码没有填写");
		}

		return b;
	}
	@Override
	public void onClick(View v) {

				// The dialog opens only when the input is valid; the password is sent later, from
				// callback.
				if (filterNull()) {
					//确定要添加	
					alert.showDialog();
					alert.setTitle("输入交易密码");

				}
			

	}

	@Override
	public void callback(Map<String, Object> map, View v, int type) {
		try {
		// A sub-account edits its own record, identified by the UID extra.
		if(bundle.getString(FLAG).equals(FLAG_NOTMAIN)){
			String id=bundle.getString(UID);
			addzizhanghao( id , OPERATORUPDATE , map.get("psd").toString());//zizhanghao
		}else {
			String tag=bundle.getString(ZiZhangHaoActivity.TAG);
			if(tag.equals(ZiZhangHaoActivity.TAG_ADD)){//添加
				// "-1" stands for a new account in the UpdateAccount request.
				addzizhanghao( "-1" , OPERATORADD , map.get("psd").toString());//zuzhanghao
			}else if(tag.equals(ZiZhangHaoActivity.TAG_UPDATE)){//修改
				// When editing from the main account, the id is read from the JSON passed in
				// TAG_JSON.
				JSONObject json=new JSONObject(bundle.getString(ZiZhangHaoActivity.TAG_JSON));
				String id=json.getString("id");
				addzizhanghao( id , OPERATORUPDATE , map.get("psd").toString());//zizhanghao
			}
		}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
