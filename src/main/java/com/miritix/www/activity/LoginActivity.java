/*
 * Logs a user in and stores the session. When a login reply succeeds, the decoded user is saved as
 * info_user and a second request (token isHshj) is sent at once. That reply adds the flags from
 * Result to the same saved object, and only then does the screen finish with LOGINSUCCESS, so the
 * two steps must run in this order. A separate code request starts a countdown on the code button.
 * The remember box keeps the typed name, password and phone under info_login. A drop-down list of
 * users fills the name and password fields.
 */
package com.miritix.www.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.miritix.www.HandInfo;
import com.miritix.www.R;
import com.miritix.www.adapter.UserInfoGroupSingleAdapter;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.interfaces.ListViewCallBack;
import com.miritix.www.model.LoginInfoEntity;
import com.miritix.www.model.PermanentSavedObject;
import com.miritix.www.model.User;
import com.miritix.www.model.UserInfo;
import com.miritix.www.tools.TimerUtils;
import com.miritix.www.view.PopWindow;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements
		AsyncTaskCompleteListener<JSONObject>, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, ListViewCallBack {
	private static final String IS_NULL = "null";
	public static final int LOGINSUCCESS = 2;// 登陆跳回主界面后传到setResult的值
	private Button btn_code;
	private EditText tv_psw;
	private EditText tv_phone;
	private EditText tv_yzm;
	private Button btn_deleteUser;
	private CheckBox ck_jizhupsw;
	private TextView tv_bangding;
	private ImageButton btn_regiest;
	private EditText tv_username;
	private TextView tv_login;
	private TextView tv_titleaname;
	private CheckBox cb_showMore;// 显示账户下拉列表
	private Intent intent;
	private TimerUtils tu;
	private Bundle bundle;
	private static final String KEY_FLAG = "keyflag";// 确定进入哪一个Activity
	private static final String FLAG_RESGIST = "registe";
	protected PopWindow mSpinerPopWindow;
	private UserInfoGroupSingleAdapter gAdapter;
	private HandInfo handInfo;
	private static final String TOKEN_LOGIN = "login";
	private static final String TOKEN_HSHJ = "isHshj";// 是否是速珠
	/**
	 * Sent as the member value for Result 1. writeIsHshj2User ignores this value, so the member
	 * flag is left as it was.
	 */
	private static final String ISHSHJNOHSHJMEMBER = "10001";// 不是速珠 不是速珠内部人员
	private static final int ISSHUZHU = 1;// 是速珠
	private static final int NOSHUZHU = 2;// 不是速珠但是速珠内部人员

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.login_layout);
		super.onCreate(savedInstanceState);
		bundle = new Bundle();
		init();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		handInfo = HandInfo.getInstance();
		btn_back.setVisibility(View.VISIBLE);
		intent = new Intent();
		tv_titleaname = (TextView) findViewById(R.id.titleaname);
		tv_titleaname.setText(wu.getStringID("tv_username1"));
		btn_regiest = (ImageButton) findViewById(R.id.register);
		tv_bangding = (TextView) findViewById(R.id.tv_bangding);
		tv_username = (EditText) findViewById(R.id.username);
		tv_psw = (EditText) findViewById(R.id.psw);
		tv_yzm = (EditText) findViewById(R.id.login_yzm);
		tv_phone = (EditText) findViewById(R.id.phone);
		btn_code = (Button) findViewById(R.id.code);
		ck_jizhupsw = (CheckBox) findViewById(R.id.jizhupsw);
		tv_login = (TextView) findViewById(R.id.tv_login);
		btn_regiest.setOnClickListener(this);
		// The phone field and remember box may be absent from the layout; the code button listener
		// is attached only when both exist.
		if (tv_phone != null && ck_jizhupsw != null) {
			ck_jizhupsw.setOnCheckedChangeListener(this);
			btn_code.setOnClickListener(this);
		}
		btn_deleteUser = (Button) findViewById(R.id.deleteUser);
		cb_showMore = (CheckBox) findViewById(R.id.showMore);
		cb_showMore.setOnCheckedChangeListener(this);
		tv_login.setOnClickListener(this);
		tu = new TimerUtils(btn_code);
		// Runs after the remember box listener is attached, so restoring a saved login with
		// setChecked(true) calls remeberPsd and saves the same values again.
		isRemember();
		init_Spannable();
		mSpinerPopWindow = new PopWindow(this);
		gAdapter = new UserInfoGroupSingleAdapter(this);
		mSpinerPopWindow.setOnListViewListListener(this);
	}

	// 初始化下拉菜单
	@SuppressLint("NewApi")
	private void initSpinerPopWindow(PopWindow popWindow, View v,
			BaseAdapter adapter, int width) {
		popWindow.setTargetView(v);
		popWindow.setAdatper(adapter);
		adapter.notifyDataSetChanged();
		popWindow.setWidth(width);
		// The popup is as wide as the checkbox's parent and is shifted left by half that width.
		// With a 600-pixel parent it is 600 wide and starts 300 pixels left of the checkbox.
		popWindow.showAsDropDown(v, -width/2, 0);
	}

	/**
	 * 删除用户
	 */
	public void doDeleterUser(View v) {
		wu.showMsg_By_String("删除");
	}

	private void init_Spannable() {
		SpannableString ss = new SpannableString(
				"未绑定手机？现在去绑定");
		ss.setSpan(new ClickableSpan() {

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.BLUE);
				// 下划线
				ds.setUnderlineText(true);
			}

			@Override
			public void onClick(View widget) {
				intent.setClass(LoginActivity.this, BangDingActivity.class);
				startActivity(intent);
			}
		}, 6, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_bangding.setText(ss);
		tv_bangding.setMovementMethod(LinkMovementMethod.getInstance());
		// 如果不设置MovementMethod，点击链接无效果
	}

	/**
	 * 是否记住了用户信息
	 */
	private void isRemember() {
		if (spu.getInfo("info_login") == null) {
			ck_jizhupsw.setChecked(false);
		} else {
			LoginInfoEntity entity = (LoginInfoEntity) spu
					.getInfo("info_login");
			tv_psw.setText(entity.getPsd());
			tv_username.setText(entity.getUserName());
			if (tv_phone != null && ck_jizhupsw != null) {
				tv_phone.setText(entity.getPhone());
				ck_jizhupsw.setChecked(true);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (tu != null) {
			tu.stop();
		} else {
			tu = null;
		}
	}

	@Override
	public void onTaskComplete(JSONObject result, String token) {
		if (result != null) {
			try {
				// Success is read as an int and compared with the inherited SUCCESS.
				// super.onTaskComplete runs before the token branches on every successful reply.
				if (result.getInt("Success") == SUCCESS) {
					super.onTaskComplete(result, token);
					if (token.equals(TOKEN_CODE)) {
						wu.showMsg_By_ID("yzetips");
						tu.start();
						if (btn_code != null) {
							// The button is disabled only here, once the server has accepted the
							// code request.
							btn_code.setEnabled(false);
						}
					} else if (token.equals(TOKEN_LOGIN)) {
						// Saving again here makes the stored login match the values that just
						// succeeded, even if they were edited after the box was checked.
						if (ck_jizhupsw.isChecked()) {
							remeberPsd();
						}
						wu.showMsg_By_String(wu.decode2String(result
								.getString("Message")));
						// Saves the user and sends the isHshj request; the screen stays open until
						// that reply arrives.
						initUserInfo(result);
					} else if (token.equals(TOKEN_HSHJ)) {
						setZoneAppIsOwner(result);
						// Finishes even when Result is neither 1 nor 2, in which case no flag is
						// written.
						ac2Where();
					}
				} else {
					wu.showMsg_By_String(wu.decode2String(result
							.getString("Message")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 根据接口返回的结果写入速珠标记
	 */
	private void setZoneAppIsOwner(JSONObject result) throws JSONException {
		// Result 1 writes "1" with the 10001 member value, which leaves the member flag unchanged.
		// Result 2 writes "2" and the reply's IsZoneMember, which is stored unless it is 10001.
		if (result.getInt("Result") == ISSHUZHU) {
			writeIsHshj2User(result.getString("Result"), ISHSHJNOHSHJMEMBER);
		} else if (result.getInt("Result") == NOSHUZHU) {
			writeIsHshj2User(result.getString("Result"),
					result.getString("IsZoneMember"));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (tv_login.getId() == id) {
			doLogin();
		} else if (id == btn_code.getId()) {
			getCode();
		} else if (id == btn_regiest.getId()) {// 注册
			bundle.putString(KEY_FLAG, FLAG_RESGIST);
			intent.putExtras(bundle);
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		// Checking the box saves the current fields at once and unchecking deletes info_login, so
		// the stored login follows the box, not only a successful login.
		if (id == ck_jizhupsw.getId()) {// 记住密码
			if (isChecked) {
				remeberPsd();
			} else {
				delPsd();
			}
		} else if (id == R.id.showMore) {// 展开用户列表
			initSpinerPopWindow(mSpinerPopWindow,buttonView, gAdapter, ((ViewGroup)buttonView.getParent()).getWidth());
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		// Sends the phone text through the inherited getCodeWithOutGuid; the reply comes back with
		// TOKEN_CODE.
		getCodeWithOutGuid(TOKEN_CODE, tv_phone.getText().toString());
	}

	/**
	 * 登陆
	 */
	@SuppressLint("SimpleDateFormat")
	private void doLogin() {
		params.clear();
		params.put("action", "Login");
		params.put("mod", "systemapp");
		params.put("UserName", tv_username.getText().toString());
		params.put("PassWord", tv_psw.getText().toString());
		params.put("LoginType", "1");
		// When the layout has no phone field, both the number and the check code are sent as the
		// text "null".
		params.put("MobileNumber", tv_phone == null ? IS_NULL : tv_phone
				.getText().toString());
		params.put("MobileCheckCode", tv_phone == null ? IS_NULL : tv_yzm
				.getText().toString());
		// Hour, minute and second are not zero-padded, so a time of 09:05:07 is sent as 9:5:7.
		params.put("LoginDate", new SimpleDateFormat("yyyy-MM-dd H:m:s")
				.format(new Date()));
		params.put("SystemType", HandInfo.systemType);
		httpRequestHelper.sendHTData2Server(this, TOKEN_LOGIN, params, false);

	}

	/**
	 * 记住密码
	 */
	private void remeberPsd() {
		LoginInfoEntity entity = new LoginInfoEntity();
		entity.setUserName(tv_username.getText().toString());
		entity.setPsd(tv_psw.getText().toString());
		entity.setPhone(tv_phone.getText().toString());
		spu.saveInfo(entity, "info_login");

	}

	/**
	 * 删除登录信息
	 */
	private void delPsd() {
		spu.deleteInfo("info_login");

	}

	/**
	 * 保存用户信息
	 */
	private void initUserInfo(JSONObject json) {
		try {
			String GUID = json.getString("GUID");
			JSONObject userObj = json.getJSONObject("Result");
			// ComName, TrueName and AdminName arrive as Base64 of GB2312 text and are decoded; the
			// other fields are stored as received.
			String comName = new String(Base64.decode(
					userObj.getString("ComName"), Base64.DEFAULT), "GB2312");
			String trueName = new String(Base64.decode(
					userObj.getString("TrueName"), Base64.DEFAULT), "GB2312");
			String adminName = new String(Base64.decode(
					userObj.getString("AdminName"), Base64.DEFAULT), "GB2312");
			UserInfo userInfo = new UserInfo(userObj.getString("Uid"),
					userObj.getString("UserName"), trueName,
					userObj.getString("Mid"), comName,
					userObj.getString("UserLevel"),
					userObj.getString("MobileNumber"),
					userObj.getString("ExpiredDate"), adminName,
					userObj.getString("AdminPhone"), userObj.getString("AdminMobile"),
					userObj.getString("IsMain"));
			userInfo.setHshjMid(handInfo.getZoneMid());
			PermanentSavedObject permanentSavedObject = new PermanentSavedObject(
					userInfo, GUID, new Date(), false);
			// This save must come before HshjIsHshj, because writeIsHshj2User reads info_user back
			// to add the flags.
			spu.saveInfo(permanentSavedObject, "info_user");

			HshjIsHshj(TOKEN_HSHJ);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否速珠拥有者
	 */
	private void writeIsHshj2User(String isSuZhu, String isZoneMember) {
		// Reads, updates and writes back the whole saved object. The isHshj flag is always
		// replaced; the member flag is replaced only when the value is not 10001.
		PermanentSavedObject permanentSavedObject = (PermanentSavedObject) spu
				.getInfo("info_user");
		UserInfo userInfo = permanentSavedObject.getUser();
		userInfo.setIsHshj(isSuZhu);
		if (!ISHSHJNOHSHJMEMBER.equals(isZoneMember)) {// 不为10001才是速珠内部人员
			userInfo.setIsHshjMember(isZoneMember);
		}
		permanentSavedObject.setUser(userInfo);
		spu.saveInfo(permanentSavedObject, "info_user");
	}

	/**
	 * 返回到之前界面
	 */
	private void ac2Where() {
		setResult(LOGINSUCCESS);
		this.finish();
	}

	@Override
	public void callback(View view, Object data) {
		// data must be a User. Picking an entry fills only the name and password, not the phone.
		User user = (User) data;
		tv_username.setText(user.getUsername());
		tv_psw.setText(user.getPassword());
	}


}
