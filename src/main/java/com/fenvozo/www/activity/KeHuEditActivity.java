/*
 * Edits one served customer, whose JSON row arrives in the intent extras. Each resume sends three
 * requests: the sub-account list, the customer's payment mode and the company details.
 * onTaskComplete uses each request's token to fill the matching views. In the list, picking a
 * row's radio button stores that row's tag as the chosen manager id. Save opens a trade-password
 * dialog, and its callback sends the update with the hashed password. A main account sends the
 * chosen manager id; other accounts send JIEGUANCODE. All requests share the params map inherited
 * from BaseActivity.
 */
package com.fenvozo.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvozo.www.R;
import com.fenvozo.www.adapter.KeHuEditAdapter;
import com.miritix.www.activity.BaseActivity;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.interfaces.DialogCallBack;
import com.miritix.www.model.Constant;
import com.miritix.www.model.PermanentSavedObject;
import com.miritix.www.model.UserInfo;
import com.miritix.www.tools.EncryptionUtil;
import com.miritix.www.view.AlertDialog_PSW;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务客户编辑
 *
 */
public class KeHuEditActivity extends BaseActivity implements
		AsyncTaskCompleteListener<JSONObject>,
		RadioGroup.OnCheckedChangeListener,
		View.OnClickListener,
		AdapterView.OnItemClickListener,
		DialogCallBack {

	private TextView tv_ManagerName;
	private LinearLayout ll_zhu, ll_nozhu, ll_button;
	private Button btn_save;

	/**
	 * The list rows are not in one RadioGroup, so this reference to the last checked row button
	 * keeps the selection to a single row.
	 */
	private CompoundButton rb_tmp = null;
	private RadioButton rb_xiankuan, rb_xianhuo, rb_xianhui, rb_chengdui;
	private RadioGroup rgfukuanfangshi, rgfukuanxingshi;

	/**
	 * fangshi starts empty so update can tell that no payment mode was picked and send -1.
	 */
	private String xingshi, fangshi = "";
	private PermanentSavedObject permanentSavedObject = null;
	private UserInfo userInfo;
	private String isZhu, itemJson, Mid, managerid;
	private AlertDialog_PSW dialog_psw;
	/**
	 * Tag of the checked list row, null until a row is checked; main accounts send it as
	 * ManagerId.
	 */
	private String id;
	private ScrollView ScrollView;
	private LinearLayout ll_kehueditlist;
	private KeHuEditAdapter adapter;
	private Bundle bundle;
	private Intent intent;

	private TextView company_name, company_name2, area, province, city,
			company_type, company_type2, company_type3, contact, telphone, mail;

	/**
	 * Tokens are passed with each request and matched in onTaskComplete to route the response;
	 * JIEGUANCODE and ALLLISTMSG are sent as parameter values.
	 */
	private static final String GETDATA = "getdata",
			JIEGUANCODE = "-2",
			ALLLISTMSG = "-1",
			UPDATE = "updatadata";
	
	private static final String GETRGDATA = "getrgdata",
			UPDATERG = "updatargdata",
			GETJIANJIE = "getjianjie";
	private JSONObject json = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_kehu_edit);
		super.onCreate(savedInstanceState);
		bundle = this.getIntent().getExtras();
		intent = new Intent();
		permanentSavedObject = (PermanentSavedObject) spu.getInfo("info_user");
		userInfo = permanentSavedObject.getUser();
		isZhu = userInfo.getIsMain();
		// The row being edited comes as JSON text under KeHuManagerActivity.FLAG_KEY; its id and
		// managerid drive every later request and the first list selection.
		itemJson = bundle.getString(KeHuManagerActivity.FLAG_KEY);
		try {
			json = new JSONObject(itemJson);
			Mid = json.getString("id");
			managerid = json.getString("managerid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after the parse because the adapter is built with managerid.
		this.initview();
	}

	@Override
	protected void onResume() {
		// The three requests repeat on every resume, so the list and details reload when the user
		// returns to this screen.
		this.getdata();
		this.getrgdata();
		this.getUserInfolist();
		super.onResume();
	}

	private void zizhanghao() throws UnsupportedEncodingException,
			JSONException {
		// An empty managerName is shown as 无.
		if (json.getString("managerName").equals("")) {
			tv_ManagerName.setText("无");
		} else {
			tv_ManagerName.setText(wu.decode2String(json
					.getString("managerName")));
		}
		// When isMain is 0 the view is read-only: the main-account panel and the manager list are
		// hidden, and the four payment buttons cannot be clicked.
		if (isZhu.equals("0")) {
			ll_zhu.setVisibility(View.GONE);
			ll_kehueditlist.setVisibility(View.GONE);
			ll_nozhu.setVisibility(View.VISIBLE);
			rb_xiankuan.setClickable(false);
			rb_xianhuo.setClickable(false);
			rb_xianhui.setClickable(false);
			rb_chengdui.setClickable(false);
			try {
				// The save button, relabelled with the jieguan text, appears only when the
				// customer has no manager yet.
				if (json.getString("managerid").equals("")) {
					ll_button.setVisibility(View.VISIBLE);
					btn_save.setText(getResources().getString(R.string.jieguan));
				} else {
					ll_button.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private void initview() {
		dialog_psw = new AlertDialog_PSW(this); // 交易密码输入框
		company_name = (TextView) findViewById(R.id.ed_gongsiquancheng1);
		company_name2 = (TextView) findViewById(R.id.ed_gongsijiancheng1);
		area = (TextView) findViewById(R.id.ed_guojiadiqu1);
		province = (TextView) findViewById(R.id.tv_province1);
		city = (TextView) findViewById(R.id.ed_city1);
		company_type = (TextView) findViewById(R.id.ed_qiyeleixing1);
		company_type2 = (TextView) findViewById(R.id.ed_qiyeleixing21);
		company_type3 = (TextView) findViewById(R.id.ed_qiyeleixing31);
		contact = (TextView) findViewById(R.id.ed_lianxiren1);
		telphone = (TextView) findViewById(R.id.ed_lianxidianhua1);
		mail = (TextView) findViewById(R.id.ed_lianxirenyouxiang1);
		ScrollView = (ScrollView) findViewById(R.id.ScrollView);
		ScrollView.smoothScrollTo(0, 0);
		
		tv_ManagerName = (TextView) findViewById(R.id.managername);
		ll_zhu = (LinearLayout) findViewById(R.id.ll_title);
		ll_nozhu = (LinearLayout) findViewById(R.id.ll_nozhu);
		ll_button = (LinearLayout) findViewById(R.id.ll_button);
		btn_save = (Button) findViewById(R.id.submit);

		rgfukuanfangshi = (RadioGroup) findViewById(R.id.FuKuanFangShi);
		rgfukuanxingshi = (RadioGroup) findViewById(R.id.FuKuanXingShi);
		// This payment-form group stays hidden and gets no listener; only the payment-mode group
		// reports changes.
		rgfukuanxingshi.setVisibility(View.GONE);
		rb_xiankuan = (RadioButton) findViewById(R.id.radioxiankuan);
		rb_xianhuo = (RadioButton) findViewById(R.id.radioxianhuo);
		rb_xianhui = (RadioButton) findViewById(R.id.radiohuixian);
		rb_chengdui = (RadioButton) findViewById(R.id.radiochengdui);

		tv_title = (TextView) findViewById(R.id.titleaname);
		tv_title.setText(getResources().getString(R.string.jiaoyidaibiaoupdate));
		btn_save.setOnClickListener(this);

		rgfukuanfangshi.setOnCheckedChangeListener(this);

		adapter = new KeHuEditAdapter(this, managerid);
		ll_kehueditlist = (LinearLayout) findViewById(R.id.kehueditlist);

		try {
			// Called last because it uses views found above, including ll_kehueditlist.
			this.zizhanghao();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		btn_back.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTaskComplete(JSONObject result, String token) {
		try {
			// A null result shows the jiekouwenti message. A Success value other than
			// Constant.SUCCESS shows the server's Message.
			if (result != null) {
				if (result.getString("Success").equals(Constant.SUCCESS)) {
					if (token.equals(GETDATA)) {
						JSONArray arr = result.getJSONArray("Results");
						this.setKeHeList(arr);
					} else if (token.equals(UPDATE)) {
						wu.showMsg_By_String(wu.decode2String(result
								.getString("Message")));
						// A successful update shows the message and then closes the screen.
						this.finish();
					} else if (token.equals(GETRGDATA)) {
						// Only the first element of Results is read; an empty array raises a
						// JSONException, which is logged below.
						String fuKuanFangShi = result.getJSONArray("Results")
								.getJSONObject(0).getString("FuKuanFangShi");
						this.ischeck(fuKuanFangShi);
					} else if (token.equals(UPDATERG)) {
						try {
							wu.showMsg_By_String(wu.decode2String(result
									.getString("Message")));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else if(token.equals(GETJIANJIE)){
						this.initInfo(result.getJSONObject("Result"));
					}
				} else {
					wu.showMsg_By_String(wu.decode2String(result
							.getString("Message")));
				}
			} else {
				wu.showMsg_By_String(getResources().getString(
						R.string.jiekouwenti));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Country, province and the three company types come as codes looked up in the Constant maps,
	 * so a code missing from a map yields null. Phone is the only field not passed through
	 * wu.decode2String.
	 */
	private void initInfo(JSONObject json) throws UnsupportedEncodingException, JSONException{
		company_name.setText(wu.decode2String(json.getString("ComName")));
		company_name2.setText(wu.decode2String(json.getString("ComNameShort")));
		area.setText(Constant.area_map.get(wu.decode2String(json.getString("Country"))));
		province.setText(Constant.province_map.get(wu.decode2String(json.getString("Province"))));
		city.setText(wu.decode2String(json.getString("City")));
		company_type.setText(Constant.qiyeleixing_map.get(wu.decode2String(json.getString("ComType"))));
		company_type2.setText(Constant.qiyeleixing_map.get(wu.decode2String(json.getString("ComType2"))));
		company_type3.setText(Constant.qiyeleixing_map.get(wu.decode2String(json.getString("ComType3"))));
		contact.setText(wu.decode2String(json.getString("ContactMember")));
		telphone.setText((json.getString("Phone")));
		mail.setText(wu.decode2String(json.getString("Mail")));
	}

	/**
	 * Example: "1" checks the first button and sets fangshi to "1"; any other value, such as "3",
	 * checks the second button and sets "2". Checking a button also fires onCheckedChanged, which
	 * stores the same value again.
	 */
	private void ischeck(String FuKuanFangShi) {
		if (FuKuanFangShi.equals("1")) {
			fangshi = "1";
			((RadioButton) rgfukuanfangshi.getChildAt(0)).setChecked(true);
		} else {
			fangshi = "2";
			((RadioButton) rgfukuanfangshi.getChildAt(1)).setChecked(true);
		}
	}

	private void getdata() {
		// Each request builder clears the shared params map first, so keys from another request
		// are not sent with it.
		params.clear();
		params.put("action", "GetSubAccountList");
		params.put("Userid", ALLLISTMSG);
		params.put("mod", "Account");
		httpRequestHelper.sendHTData2Server(this, GETDATA, params, true);
	}

	/**
	 * Sends the edit with the hashed trade password. An empty fangshi becomes "-1", and a null id
	 * becomes ManagerId "-1". Example: a main account that saves without checking any row sends
	 * ManagerId "-1".
	 */
	private void update(String id, String pwd) throws JSONException {
		params.clear();
		params.put("action", "ZoneAppUpdateCustomer");
		params.put("mod", "ZoneAppInfo");
		params.put("ZoneMid", handInfo.getZoneMid());
		params.put("id", Mid);
		params.put("TradePassword", pwd);
		if(fangshi.equals("")){
			params.put("FuKuanFangShi", "-1");
		}else{
			params.put("FuKuanFangShi", fangshi);
		}
		if (id != null) {
			params.put("ManagerId", id);
		} else {
			params.put("ManagerId", "-1");
		}
		httpRequestHelper.sendHTData2Server(this, UPDATE, params, true);
	}

	private void getrgdata() {
		params.clear();
		params.put("action", "ZoneAppGetCustomerList");
		params.put("mod", "ZoneAppInfo");
		params.put("id", Mid);
		// Asks for page 1 with 10 records, but only the first record is used.
		params.put("Page", "1");
		params.put("ZoneMid", handInfo.getZoneMid());
		params.put("Records", "10");
		httpRequestHelper.sendHTData2Server(this, GETRGDATA, params, true);
	}
	
	private void getUserInfolist(){
		params.clear();
		params.put("action", "ZgdzwzGetUserInfo");
		params.put("mod", "systemapp");
		params.put("Mid", Mid);
		httpRequestHelper.sendHTData2Server(this, GETJIANJIE, params, true);
	}

	private void setXingShi(int checkedId) {
		if (checkedId == rgfukuanxingshi.getChildAt(0).getId()) {
			xingshi = "2";
		} else {
			xingshi = "4";
		}
	}

	private void setFangShi(int checkedId) {
		// The first child of the group means mode "1"; any other child means mode "2".
		if (checkedId == rgfukuanfangshi.getChildAt(0).getId()) {
			fangshi = "1";
		} else {
			fangshi = "2";
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// One listener serves both radio groups, so the group id decides which field is updated.
		int id = group.getId();
		switch (id) {
		case R.id.FuKuanFangShi:
			setFangShi(checkedId);
			break;
		case R.id.FuKuanXingShi:
			setXingShi(checkedId);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the save button uses this listener, so any click opens the password dialog with
		// this activity as its callback.
		dialog_psw.setCallBack(this); // 设置回调
		dialog_psw.showDialog(); // 弹出框
		dialog_psw.setTitle("警告！！");
		dialog_psw.setMsg("请输入交易密码");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void callback(Map<String, Object> map, View v, int type) {
		try {
			// A main account submits the manager chosen in the list; any other account always
			// submits JIEGUANCODE. The entered psd value goes through EncryptionUtil.md5 before it
			// is sent.
			if (isZhu.equals("1")) {
				this.update(id, EncryptionUtil.md5(map.get("psd").toString()));
			} else {
				this.update(JIEGUANCODE,
						EncryptionUtil.md5(map.get("psd").toString()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setKeHeList(JSONArray jsonArray) throws JSONException,
			UnsupportedEncodingException {
		// Old rows are removed first because every resume fills the list again.
		ll_kehueditlist.removeAllViews();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			View view = LayoutInflater.from(this).inflate(
					R.layout.item_kehuedit, null);
			
			adapter.setView(i,view,json);
			RadioButton ismanage = (RadioButton) view.findViewById(R.id.ismanage);
			// Checking a row's button stores its tag as id and unchecks the button that was
			// checked before it.
			ismanage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						id = buttonView.getTag() + "";
						Log.e("BaseActivity", "此时的会员id是" + id);
						if (rb_tmp != null) {
							rb_tmp.setChecked(false);
						}
						rb_tmp = buttonView;
					}
				}
			});
			// The listener is attached before this pre-check, so the current manager's row also
			// sets id and rb_tmp.
			if (json.getString("id").equals(managerid)) {
				ismanage.setChecked(true);
			}
			ll_kehueditlist.addView(view);
		}
	}

}
