/*
 * Drives one form in two modes, picked by the KEY_FLAG intent extra: new-account registration
 * (FLAG_RESGIST) and editing an existing profile (FLAG_UPDATE). onCreate reads the mode, init
 * binds the views, and fromwhere shows the sections for that mode and, when editing, asks the
 * server for the saved profile. Every request clears and refills the shared params map and carries
 * a token; onTaskComplete uses that token to pick how to handle the reply. Pickable fields keep a
 * code in their tag and a display label in their text, and commonKongjian sends the tags back in
 * the same keys that initInfo reads.
 */
package com.miritix.www.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miritix.www.HandInfo;
import com.miritix.www.R;
import com.miritix.www.adapter.SpinerPopSingleAdpater;
import com.miritix.www.fragment.AlterDialogFragment;
import com.miritix.www.fragment.BaseFramgent;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.interfaces.ListViewCallBack;
import com.miritix.www.model.Constant;
import com.miritix.www.model.PermanentSavedObject;
import com.miritix.www.model.UserInfo;
import com.miritix.www.tools.CommonUtils;
import com.miritix.www.tools.TimerUtils;
import com.miritix.www.view.SpinerPopWindow;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements
		AsyncTaskCompleteListener<JSONObject>, View.OnClickListener, ListViewCallBack,
		AlterDialogFragment.OnMyAlterDialogListener {
	/**
	 * Intent extra key that selects the mode. Only FLAG_UPDATE and FLAG_RESGIST change layout,
	 * validation or submit; any other value leaves both sections at their layout defaults, and
	 * submit does nothing.
	 */
	public static final String KEY_FLAG = "keyflag";
	public static final String FLAG_UPDATE = "update";
	public static final String FLAG_RESGIST = "registe";
	public static final String FLAG_LIST = "list";
	/**
	 * Codes compared against the area view's tag; checkArea branches on them to decide how the
	 * province field behaves.
	 */
	private static final String FLAG_DL = "0";
	private static final String FLAG_XG = "1";
	private static final String FLAG_AM = "2";
	private static final String FLAG_TW = "3";
	private static final String FLAG_HW = "4";
	private static final String ISNULL = "";
	private static final String IS_NULL = "null";
	private static final String TAG = "RegistActvity";

	/**
	 * Request tokens that come back in onTaskComplete to select a handler; TOKEN_CODE, used there
	 * too, is declared outside this class.
	 */
	private static final String TOKEN_RESGIST = "regist";
	private static final String TOKEN_UPDATE = "update";
	private static final String TOKEN_INFO = "getuserinfo";
	private static final String TOKEN_ADDZQ = "addzhuanqu";

	private LinearLayout ll_addzq;

	/**
	 * Set once in onCreate and read by fromwhere, init_TV_Map, validation and onClick, so the
	 * extras must contain KEY_FLAG before init runs.
	 */
	private String current_type;
	private static String str_province;
	private EditText username, psw, psw2, phone, code, company_name,
			company_name2;
	private EditText city, contact, telphone, mail, postion, bankAccount,
			address;
	
	private TextView province, province2, area, company_type, company_type2,
			company_type3,btn_addzhuanqu;
	private Button getCode, btn_submit;
	private BaseFramgent fragment;
	private UserInfo userInfo;

	private Bundle bundle;

	private TimerUtils tu;
	private View view = null;
	PermanentSavedObject permanentSavedObject = null;
	/**
	 * Maps each required field to the message shown when it is empty; being a HashMap, the order
	 * in which empty fields are found does not follow the form order.
	 */
	private HashMap<TextView, String> tv_map = null;
    private CommonUtils cu;
	private SpinerPopWindow mSpinerPopWindow;
	private SpinerPopSingleAdpater adapter;
	private AlterDialogFragment dialog;
	private LinearLayout ll_regiset;
	private TextView tv_titleaname;
	/*运输方式：码头、火车站*/
	private EditText et_matou;
	private EditText et_matou2;
	private EditText et_matou3;
	private EditText et_matou4;
	private EditText et_matou5;
	private EditText et_huochezhan;
	private EditText et_huochezhan2;
	private EditText et_huochezhan3;
	private EditText et_huochezhan4;
	private EditText et_huochezhan5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.register_layout);
		super.onCreate(savedInstanceState);
		// The activity must be started with extras; without them this line throws before any view
		// is bound.
		bundle = getIntent().getExtras();
		current_type = bundle.getString(KEY_FLAG);
		// 初始化
		init();
	}

	/**
	 * Binds every view and wires the clicks before fromwhere runs, because fromwhere and the later
	 * handlers act on these fields.
	 */
	private void init() {
		initYunShuView();
		btn_back.setVisibility(View.VISIBLE);
		dialog = new AlterDialogFragment();
        cu = CommonUtils.newInstance(this);
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.setOnListViewListListener(this);
		adapter = new SpinerPopSingleAdpater(this);
		adapter.setLayout("spiner_item_layout");
		username = (EditText) findViewById(R.id.ed_dengluming);
		psw = (EditText) findViewById(R.id.ed_password);
		psw2 = (EditText) findViewById(R.id.ed_password2);
		phone = (EditText) findViewById(R.id.phone);
		code = (EditText) findViewById(R.id.login_yzm);
		company_name = (EditText) findViewById(R.id.ed_gongsiquancheng);
		company_name2 = (EditText) findViewById(R.id.ed_gongsijiancheng);

		area = (TextView) findViewById(R.id.ed_guojiadiqu);
		province = (TextView) findViewById(R.id.tv_province);
		province2 = (TextView) findViewById(R.id.ed_province2);
		city = (EditText) findViewById(R.id.ed_city);
		company_type = (TextView) findViewById(R.id.ed_qiyeleixing);
		company_type2 = (TextView) findViewById(R.id.ed_qiyeleixing2);
		company_type3 = (TextView) findViewById(R.id.ed_qiyeleixing3);

		contact = (EditText) findViewById(R.id.ed_lianxiren);
		telphone = (EditText) findViewById(R.id.ed_lianxidianhua);
		mail = (EditText) findViewById(R.id.ed_lianxirenyouxiang);
		postion = (EditText) findViewById(R.id.ed_zhiwu);
		bankAccount = (EditText) findViewById(R.id.ed_yinhangzhanghao);
		address = (EditText) findViewById(R.id.ed_dizhi);

		getCode = (Button) findViewById(R.id.getcode);
		btn_submit = (Button) findViewById(R.id.submit);
		btn_addzhuanqu=(TextView) findViewById(R.id.btn_jiaruzhuanqu);
		
		btn_addzhuanqu.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		area.setOnClickListener(this);
		province.setOnClickListener(this);
		company_type.setOnClickListener(this);
		company_type2.setOnClickListener(this);
		company_type3.setOnClickListener(this);
		getCode.setOnClickListener(this);

		// Built around the code button and started only after the server confirms a code was sent.
		tu = new TimerUtils(getCode);
		tv_map = new HashMap<TextView, String>();
		ll_regiset=(LinearLayout) findViewById(R.id.regiset);
		ll_addzq=(LinearLayout) findViewById(R.id.ll_addzq);
		tv_titleaname=(TextView) findViewById(R.id.titleaname);
		fromwhere();
		init_TV_Map();
	}

	private void initYunShuView() {
		et_matou=(EditText) findViewById(R.id.matou);
		et_matou2=(EditText) findViewById(R.id.matou2);
		et_matou3=(EditText) findViewById(R.id.matou3);
		et_matou4=(EditText) findViewById(R.id.matou4);
		et_matou5=(EditText) findViewById(R.id.matou5);
		et_huochezhan=(EditText) findViewById(R.id.huochezhan);
		et_huochezhan2=(EditText) findViewById(R.id.huochezhan2);
		et_huochezhan3=(EditText) findViewById(R.id.huochezhan3);
		et_huochezhan4=(EditText) findViewById(R.id.huochezhan4);
		et_huochezhan5=(EditText) findViewById(R.id.huochezhan5);
	}

	/**
	 * In update mode the stored user decides the flow: IsMain "0" closes the activity and shows a
	 * message, and any other value requests the profile. The remaining layout changes run in both
	 * cases. The join row appears only when IsHshj is "2", IsHshjMember is "-1" and IsMain is "1".
	 */
	private void fromwhere() {
		if (current_type.equals(FLAG_UPDATE)) {
			permanentSavedObject = (PermanentSavedObject) spu
					.getInfo("info_user");
			// This field is also what addZhuanqu reads its Mid from, so joining only works after
			// update mode has set it.
			userInfo = permanentSavedObject.getUser();
			String ismain=userInfo.getIsMain();
			String ishshj=userInfo.getIsHshj();
			String ishshjmember=userInfo.getIsHshjMember();
			if(ismain.equals("0")){
				finish();
				wu.showMsg_By_String(getResources().getString(R.string.nozhulevel2));
			}else{
				getUserInfo();
			}
			ll_regiset.setVisibility(View.GONE);
			findViewById(R.id.yunshufangshiview).setVisibility(View.VISIBLE);
			btn_submit.setText("确认修改");
			if(ishshj.equals("2")&&ishshjmember.equals("-1")&&ismain.equals("1")){
				ll_addzq.setVisibility(View.VISIBLE);
			}		
			tv_titleaname.setText(wu.getStringID("ziliaoxiugai1"));
		} else if (current_type.equals(FLAG_RESGIST)) {
			ll_regiset.setVisibility(View.VISIBLE);
			tv_titleaname.setText(wu.getStringID("zhuce"));
		}
	}

	/**
	 * Fills the form from the server's Result object. Pickable views show the label from a
	 * Constant map, and their tag keeps the raw code so commonKongjian can send it back unchanged.
	 * For example, Country equal to FLAG_HW hides the picker through checkArea, then puts the raw
	 * Province text into province2.
	 */
	private void initInfo(JSONObject json) throws UnsupportedEncodingException,
			JSONException {
		company_name.setText(wu.decode2String(json.getString("ComName")));
		company_name2.setText(wu.decode2String(json.getString("ComNameShort")));
		area.setText(Constant.area_map.get(wu
				.decode2String(json.getString("Country"))));
		province.setText(Constant.province_map.get(wu
				.decode2String(json.getString("Province"))));
		area.setTag(wu.decode2String(json.getString("Country")));
		province.setTag(wu.decode2String(json.getString("Province")));
		if (FLAG_HW.equals(area.getTag())) {
			checkArea(FLAG_HW);
			province2.setText(wu.decode2String(json.getString("Province")));
		}
		city.setText(wu.decode2String(json.getString("City")));
		company_type.setText(Constant.qiyeleixing_map.get(wu
				.decode2String(json.getString("ComType"))));
		company_type2.setText(Constant.qiyeleixing_map.get(wu
				.decode2String(json.getString("ComType2"))));
		company_type3.setText(Constant.qiyeleixing_map.get(wu
				.decode2String(json.getString("ComType3"))));

		company_type.setTag(wu.decode2String(json.getString("ComType")));
		company_type2.setTag(wu.decode2String(json.getString("ComType2")));
		company_type3.setTag(wu.decode2String(json.getString("ComType3")));

		contact.setText(wu
				.decode2String(json.getString("ContactMember")));
		// Unlike the other fields, Phone is shown without passing through decode2String.
		telphone.setText(json.getString("Phone"));
		mail.setText(wu.decode2String(json.getString("Mail")));
		postion.setText(wu.decode2String(json.getString("Positon")));
		bankAccount.setText(wu.decode2String(json
				.getString("BankAccount")));
		address.setText(wu.decode2String(json.getString("Address")));

		initYunShu(json);
	}

	/**
	 * Both arrays must hold at least five entries, or getString throws and the JSONException is
	 * caught in onTaskComplete, leaving the fields filled before this call in place.
	 */
	private void initYunShu(JSONObject json) throws JSONException, UnsupportedEncodingException {
		JSONArray matous = json.getJSONArray("MaTou");
		JSONArray tielus = json.getJSONArray("TieLu");
		
		et_matou.setText(wu.decode2String(matous.getString(0)));
		et_matou2.setText(wu.decode2String(matous.getString(1)));
		et_matou3.setText(wu.decode2String(matous.getString(2)));
		et_matou4.setText(wu.decode2String(matous.getString(3)));
		et_matou5.setText(wu.decode2String(matous.getString(4)));
		
		et_huochezhan.setText(wu.decode2String(tielus.getString(0)));
		et_huochezhan2.setText(wu.decode2String(tielus.getString(1)));
		et_huochezhan3.setText(wu.decode2String(tielus.getString(2)));
		et_huochezhan4.setText(wu.decode2String(tielus.getString(3)));
		et_huochezhan5.setText(wu.decode2String(tielus.getString(4)));
	
	}
	/**
	 * 添加需要验证的控件，存在字典map中
	 */
	private void init_TV_Map() {
		// Area is always required; the account fields are only checked in register mode, because
		// update mode hides that section.
		tv_map.put(area, "请选择国家/地区");

		if (current_type.equals(FLAG_RESGIST)) {
			tv_map.put(username, "用户名没有填写");
			tv_map.put(psw, "密码不能为空");
			tv_map.put(psw2, "两次输入的密码不一致");
			tv_map.put(code, "请输入验证码");
			tv_map.put(phone, "请输入你的电话号码");
		}
		tv_map.put(company_name, "请输入公司名");
		tv_map.put(company_name2, "请输入公司简称");
		tv_map.put(city, "请输入城市名");
		tv_map.put(contact, "请输入联系人");
		tv_map.put(telphone, "请输入联系人电话");
		tv_map.put(mail, "请输入联系人邮箱");
		tv_map.put(bankAccount, "请输入银行账号");
		tv_map.put(address, "请输入地址");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (tu != null)
			tu.stop();
		else
			tu = null;
	}
	/**
	 * Sends a join request for the current zone using the Mid of the user loaded in fromwhere; the
	 * button for it is shown only in update mode.
	 */
	private void addZhuanqu()
	{    
		  params.clear();
		  params.put("action", "ZoneAppJoin");
		  params.put("mod", "ZoneAppMember");
		  params.put("Mid", userInfo.getMid());
		  params.put("ZoneMid", handInfo.getZoneMid());
		  httpRequestHelper.sendHTData2Server(this, TOKEN_ADDZQ, params, true);
		  
	}
	@Override
	public void onTaskComplete(JSONObject result, String token) {
		// A null result means no usable response, so only a network message is shown.
		if (result == null) {
			wu.showMsg_By_String("网络出问题");
			return;
		}
		try {
			// The base handler runs only on success and before the token-specific step.
			if (result.getInt("Success") == SUCCESS) {
				super.onTaskComplete(result, token);
				if (token.equals(TOKEN_CODE)) {
					wu.showMsg_By_ID("yzetips");
					// The countdown starts only once the server has accepted the code request, not
					// when the button is pressed.
					tu.start();
				} else if (token.equals(TOKEN_RESGIST)) {
					wu.showMsg_By_String(getResources().getString(
							R.string.registerok));
					finish();
				}
				else if(token.equals(TOKEN_INFO))
				{
					JSONObject json=result.getJSONObject("Result");
					initInfo(json);
				}else if(token.equals(TOKEN_UPDATE))
				{
					wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
					
				}
				else if(token.equals(TOKEN_ADDZQ))
				{
					wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
					
				}
			} else {
				// On failure the server's Message is decoded and shown, whatever the token.
				wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onClick(View v) {
		// Area uses the drop-down popup, whose choice returns through callback; province and the
		// three company types share one dialog that records the tapped view, whose choice returns
		// through getChoosePosition.
		int id = v.getId();
		try {
			if (id == area.getId()) {
				adapter.setList(cu.map2JsonArr(Constant.area_map));
				initPop(v);
			} else if (id == province.getId()) {
				dialog.setOnMyAlterDialogListener(this);
				dialog.setView(v);
				dialog.setList(Constant.province_list);
				dialog.show(getFragmentManager(), "ss");
			} else if (id == company_type.getId() || id == company_type2.getId()
					|| id == company_type3.getId()) {
				dialog.setOnMyAlterDialogListener(this);
				dialog.setView(v);
				dialog.setList(Constant.qiyeleixing_list);
				dialog.show(getFragmentManager(), "ss");
			} else if (getCode.getId() == id) {
				// The phone text is sent as typed, even when empty.
				getCodeWithOutGuid(TOKEN_CODE, phone.getText().toString());
			} else if (btn_submit.getId() == id) {
				if (current_type.equals(FLAG_UPDATE))
					update();
				else if (current_type.equals(FLAG_RESGIST))
					register();
			}
			else if(id==btn_addzhuanqu.getId()){
				addZhuanqu();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Anchors the popup under the tapped view at half that view's width, e.g. a 600px field gives
	 * a 300px list.
	 */
	private void initPop(View v) {
		mSpinerPopWindow.setTargetView(v);
		mSpinerPopWindow.setAdatper(adapter);
		mSpinerPopWindow.setWidth(v.getWidth() / 2);
		mSpinerPopWindow.showAsDropDown(v, 0, 0);
	}

	/**
	 * Sets the province field from the chosen area. FLAG_HW hides and clears it and shows
	 * free-text province2. FLAG_DL re-enables it with tag "1". Any other code locks it to the
	 * area's own label. For example, FLAG_XG shows area_map.get("1") with tag "6", and an unlisted
	 * code keeps the old tag.
	 */
	private void checkArea(String flag) {
		if (flag.equals(FLAG_HW)) {
			province.setVisibility(View.GONE);
			province.setText("");
			province2.setVisibility(View.VISIBLE);
		} else if (flag.equals(FLAG_DL)) {
			province.setEnabled(true);
			province.setVisibility(View.VISIBLE);
			province2.setVisibility(View.GONE);
			province2.setText("");
			province.setText(Constant.province_map.get("1"));
			province.setTag("1");
		} else {
			province.setVisibility(View.VISIBLE);
			province.setEnabled(false);
			province2.setVisibility(View.GONE);
			province2.setText("");
			province.setText(Constant.area_map.get(flag));

			if (flag.equals(FLAG_TW))
				province.setTag("8");
			else if (flag.equals(FLAG_AM))
				province.setTag("7");
			else if (flag.equals(FLAG_XG))
				province.setTag("6");

		}
	}

	/**
	 * 校验必填项
	 * 
	 * @return 有未填写的项时返回true
	 */
	private boolean validation() {
		// Returns true when the form is incomplete. Only the first empty tv_map entry found is
		// reported. The province, company-type and password checks still run afterwards, so an
		// empty city plus no company type shows two messages.
		boolean b = false;
		for (Map.Entry<TextView, String> entry : tv_map.entrySet()) {
			if (entry.getKey().getText().toString().equals("")) {
				wu.showMsg_By_String(entry.getValue());
				b = true;
				break;
			}
		}
		// Either province field is enough, because checkArea keeps one visible and clears the
		// other.
		if (province.getText().toString().equals("")
				&& province2.getText().toString().equals("")) {
			wu.showMsg_By_String("请输入省份/州");
			b = true;
		} else if (company_type.getText().toString().equals("")
				&& company_type2.getText().toString().equals("")
				&& company_type3.getText().toString().equals("")) {
			wu.showMsg_By_String("请选择公司类型");
			b = true;
		} else if (current_type.equals(FLAG_RESGIST)
				&& !psw.getText().toString().equals(psw2.getText().toString())) {
			wu.showMsg_By_String("两次输入的密码不一致");
			b = true;
		}
		return b;
	}

	/**
	 * Click-handler-shaped wrapper around register that swallows the encoding exception.
	 */
	public void doRegister(View v) {
		try {
			register();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * When validation passes, builds the account fields plus the shared company fields. It then
	 * submits them with the verification code and the zone id taken from the HandInfo singleton.
	 */
	private void register() throws UnsupportedEncodingException {
		if (!validation()) {
			JSONObject json = new JSONObject();
			try {
				json.put("UserName", username.getText().toString());
				json.put("Password", psw.getText().toString());
				json.put("MobileNumber", phone.getText().toString());
				commonKongjian(json);
				// 日志中不输出密码
				JSONObject logJson = new JSONObject(json.toString());
				logJson.remove("Password");
				Log.e(TAG, logJson.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If building the JSON fails midway, the request is still sent with whatever fields
			// were added.
			params.clear();
			params.put("action", "ZoneAppRegisterAndJoin");
			params.put("mod", "ZoneAppMember");
		    params.put("ZoneMid", HandInfo.getInstance().getZoneMid());
			params.put("UserInfo", wu.encodeString2Base(json.toString()));
			params.put("MobileCheckCode", code.getText().toString());
			
			httpRequestHelper.sendHTData2Server(this, TOKEN_RESGIST, params,
					false);
		}

	}

	/**
	 * Re-reads the stored user for its Mid instead of using the field set in fromwhere, then
	 * submits only the shared company fields.
	 */
	private void update() throws UnsupportedEncodingException{
		if (!validation()) {
			JSONObject json = new JSONObject();
			try {
				commonKongjian(json);
				Log.e(TAG, json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.clear();
			params.put("action", "ZgdzwzUpdateUserInfo");
			permanentSavedObject = (PermanentSavedObject) spu
					.getInfo("info_user");
			UserInfo	userInfo = permanentSavedObject.getUser();
			params.put("Mid", userInfo.getMid());
			params.put("mod", "systemapp");
			params.put("UserInfo", wu.encodeString2Base(json.toString()));

			httpRequestHelper.sendHTData2Server(this, TOKEN_UPDATE, params,
					true);
		}

	}

	/**
	 * Fills the keys that initInfo reads back. Pickable views contribute their tag code through
	 * filterNullTagView, and text fields contribute their text. For Province, an empty picker
	 * (overseas case) sends province2's typed text, otherwise it sends the picker's code.
	 */
	private void commonKongjian(JSONObject json) throws JSONException {
		json.put("ComName", company_name.getText().toString());
		json.put("ComNameShort", company_name2.getText().toString());
		json.put("Country", cu.filterNullTagView(area));
		if (province.getText().toString().equals(""))
			json.put("Province", province2.getText().toString());
		else
			json.put("Province", cu.filterNullTagView(province));
		json.put("City", city.getText().toString());
		json.put("ComType", cu.filterNullTagView(company_type));
		json.put("ComType2", cu.filterNullTagView(company_type2));
		json.put("ComType3", cu.filterNullTagView(company_type3));

		json.put("ContactMember", contact.getText().toString());
		json.put("Phone", telphone.getText().toString());
		json.put("Mail", mail.getText().toString());

		json.put("BankAccount", bankAccount.getText().toString());
		json.put("Positon", postion.getText().toString());
		json.put("Address", address.getText().toString());
		setYunShu(json);
	}

	/**
	 * Always writes exactly five entries per array, with an empty string for a blank field, which
	 * matches the five slots initYunShu expects when reading.
	 */
	private void setYunShu(JSONObject json) throws JSONException{
		
		JSONArray matous=new JSONArray();
		matous.put(0, ""+et_matou.getText());
		matous.put(1, ""+et_matou2.getText());
		matous.put(2, ""+et_matou3.getText());
		matous.put(3, ""+et_matou4.getText());
		matous.put(4, ""+et_matou5.getText());
		json.put("MaTou", matous);
		
		JSONArray tielus=new JSONArray();
		tielus.put(0, ""+et_huochezhan.getText());
		tielus.put(1, ""+et_huochezhan2.getText());
		tielus.put(2, ""+et_huochezhan3.getText());
		tielus.put(3, ""+et_huochezhan4.getText());
		tielus.put(4, ""+et_huochezhan5.getText());
		json.put("TieLu", tielus);
		
		
		json.toString().replace("\\", " ");
	
	}
	/**
	 * Requests the saved profile for the stored user's Mid; the reply arrives in onTaskComplete
	 * under TOKEN_INFO and fills the form.
	 */
	private void getUserInfo() {
		params.clear();
		params.put("action", "ZgdzwzGetUserInfo");
		params.put("mod", "systemapp");
		permanentSavedObject = (PermanentSavedObject) spu
				.getInfo("info_user");
		UserInfo	userInfo = permanentSavedObject.getUser();
		params.put("Mid", userInfo.getMid());
		httpRequestHelper.sendHTData2Server(this, TOKEN_INFO, params, true);
	}
	@Override
	public void callback(View view, Object data) {
		try {
			JSONObject json=new JSONObject(data.toString());
			String info=json.getString("value");
			String id=json.getString("ID");
			((TextView) view).setText(info);
			((TextView) view).setTag(id);
			if (view.getId() == area.getId()) {
				checkArea(id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void getChoosePosition(View view, String name) {
		((TextView) view).setText(name);
		String tag=null;
		if(view == company_type || view==company_type2 || view==company_type3)
		{
			tag=Constant.qiyeleixing_map2.get(name);
		}else if(view == province)
		{
			tag=Constant.province_map2.get(name);
		}
		Log.e(TAG, "键值是:"+tag);
		view.setTag(tag);
		
	}
}
