/*
 * Lets a main-account user change either the trading password or the payment password after
 * confirming an SMS code sent to the account's mobile number. A radio group switches one shared
 * form between the two modes. The mode is kept both in current_page and in the submit button's
 * tag, and the same three password fields are relabelled for each mode. A code request starts the
 * countdown timer only after the server reports success. Each password change validates the form,
 * MD5-hashes the typed passwords and posts them through the shared params map, and onTaskComplete
 * tells the responses apart by token.
 */
package com.miritix.www.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.miritix.www.R;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.model.PermanentSavedObject;
import com.miritix.www.model.UserInfo;
import com.miritix.www.tools.EncryptionUtil;
import com.miritix.www.tools.TimerUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：账号安全管理界面<br>
 * 功能：<br>
 * 更新交易密码<br>
 * 更新支付密码<br>
 */

public class SafeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener,AsyncTaskCompleteListener<JSONObject> {

    /**
     * Tokens passed with each request and handed back to onTaskComplete to identify which call
     * finished.
     */
    private static final String TOKEN_CODE = "getCode";
    private static final String TOKEN_ZHIFU = "ChangeZhiFuPasswd";
    private static final String TOKEN_JIAOYI = "ChangeJiaoYiPasswd";
    /**
     * 0 for the trading-password page, 1 for the payment-password page; filterPass reads it to
     * decide whether the new-password fields must be checked.
     */
    private int current_page = 0;// 当前页面
    private LinearLayout ll_same, ll_yuanpsw ,ll_xinpsw;
    private RadioGroup rg_type;
    private EditText et_MobileCheckCode, et_OrginalJiaoYiPasswd,
            et_NewJiaoYiPasswd, et_NewJiaoYiPasswd2;
    private TextView tv_company, tv_phone,tv_psw,tv_psw2,tv_psw3;
    private Bundle fragment_bundle;
    private Button btn_code, btn_tijiao;
    private PermanentSavedObject obj;
    private CheckBox ck_same;
    /**
     * Countdown bound to btn_code; it is created in init after initView, so btn_code is already
     * found by then.
     */
    private TimerUtils tu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_safemanager);
        super.onCreate(savedInstanceState);
        // Saved login info; initValue and getCode read the user's company, mobile number and user
        // name from it.
        obj = (PermanentSavedObject) spu.getInfo("info_user");
        if (obj != null) {
            UserInfo info = obj.getUser();
            // Ordinary members (IsMain "0") get a notice and the activity is finished.
            if (info.getIsMain().equals("0")) {// 如果是普通会员
                Toast.makeText(this, R.string.nozhulevel2, Toast.LENGTH_LONG)
                        .show();
                finish();// 直接返回上一页面
            }
        }
        init();

    }

    @Override
    public void onTaskComplete(JSONObject json, String token) {
        // A null result shows a fixed error; otherwise the server's decoded Message is shown,
        // except for a successful code request, which starts the countdown and shows a local tip
        // instead.
        if (json != null) {
            try {
                if (json.getInt("Success") == SUCCESS) {
                    if (token.equals(TOKEN_CODE)) {
                        tu.start();
                        Toast.makeText(this,
                                getResources().getString(R.string.yzetips),
                                Toast.LENGTH_LONG).show();
                    } else if (token.equals(TOKEN_ZHIFU)) {
                        // Both password changes clear the form on success, so the used code and
                        // passwords are not left in the fields.
                        clearText();
                        wu.showMsg_By_String(wu.decode2String(json
                                .getString("Message")));
                    } else if (token.equals(TOKEN_JIAOYI)) {
                        wu.showMsg_By_String(wu.decode2String(json
                                .getString("Message")));
                        clearText();
                    }
                } else {
                    wu.showMsg_By_String(wu.decode2String(json
                            .getString("Message")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            wu.showMsg_By_String("接口出问题");
        }
    }

    /**
     * The listener is registered on rg_type and initView binds the form before the first radio
     * button is checked, because checking it fires onCheckedChanged, which touches those views; tu
     * is still null at that moment, so that first call skips the timer stop.
     */
    private void init() {

        btn_back.setVisibility(View.VISIBLE);
        rg_type = (RadioGroup) findViewById(R.id.type_menu);
        rg_type.setOnCheckedChangeListener(this);
        initView();

        // 默认选中第一项
        ((RadioButton) rg_type.getChildAt(0)).setChecked(true);
        this.tu = new TimerUtils(this.btn_code);
        initValue();
    }

    private void initView() {
        ll_same = (LinearLayout) findViewById(R.id.same);
        ll_yuanpsw = (LinearLayout) findViewById(R.id.yuanpsw);
        ll_xinpsw = (LinearLayout) findViewById(R.id.xinpsw);
        et_MobileCheckCode = (EditText) findViewById(R.id.MobileCheckCode);
        et_OrginalJiaoYiPasswd = (EditText) findViewById(R.id.OrginalJiaoYiPasswd);
        et_NewJiaoYiPasswd = (EditText) findViewById(R.id.NewJiaoYiPasswd);
        et_NewJiaoYiPasswd2 = (EditText) findViewById(R.id.NewJiaoYiPasswd2);

        tv_company = (TextView) findViewById(R.id.company);
        tv_phone = (TextView) findViewById(R.id.phone);
        btn_code = (Button) findViewById(R.id.code);
        btn_tijiao = (Button) findViewById(R.id.tijiao);

        ck_same = (CheckBox) findViewById(R.id.issame);
        
        tv_psw = (TextView) findViewById(R.id.psw);
        tv_psw2 = (TextView) findViewById(R.id.psw2);
        tv_psw3 = (TextView) findViewById(R.id.psw3);
        
        ck_same.setOnCheckedChangeListener(this);
        btn_code.setOnClickListener(this);
        btn_tijiao.setOnClickListener(this);
        // Tag 0/1 picks which update method onClick calls; onCheckedChanged keeps it in step with
        // current_page.
        btn_tijiao.setTag(0);//默认交易密码界面

        tv_title = (TextView) findViewById(R.id.titleaname);
        tv_title.setText(getResources().getString(R.string.huiyuananquan));
    }

    private void initValue() {
        tv_company.setText(obj.getUser().getComName());
        tv_phone.setText(obj.getUser().getMobileNumber());
    }

    /**
     * Switching tabs stops any running countdown, resets the code button text and clears all
     * inputs before reconfiguring the shared form, so nothing typed for one password type is
     * submitted as the other.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (this.tu != null) {
            this.tu.stop();
            btn_code.setText("获取验证码");
        }
        clearText();

        if (checkedId == group.getChildAt(0).getId()) {// 当前交易密码页面
            current_page = 0;
            // Unchecking ck_same also fires the CheckBox listener, which shows the new-password
            // block again; the trading page never uses the same-password option.
            ck_same.setChecked(false);
            ll_same.setVisibility(View.GONE);
            ll_xinpsw.setVisibility(View.VISIBLE);

            btn_tijiao.setTag(0);
            
            tv_psw.setText(getResources().getString(R.string.yuanlaipsw));
            tv_psw2.setText(getResources().getString(R.string.xinpas));
            tv_psw3.setText(getResources().getString(R.string.xinpas2));

        } else if (checkedId == group.getChildAt(1).getId()) {// 支付密码页面
            current_page = 1;
            ll_same.setVisibility(View.VISIBLE);

            btn_tijiao.setTag(1);// 支付密码界面
            
            tv_psw.setText(getResources().getString(R.string.zfyuanlaipsw));
            tv_psw2.setText(getResources().getString(R.string.zfxinpas));
            tv_psw3.setText(getResources().getString(R.string.zfxinpas2));
        }
    }

    private void clearText() {
        et_MobileCheckCode.setText("");
        et_OrginalJiaoYiPasswd.setText("");
        et_NewJiaoYiPasswd.setText("");
        et_NewJiaoYiPasswd2.setText("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == btn_code.getId()) {
            getCode();
        } else if (id == btn_tijiao.getId()) {
        	// The tag is compared as text because setTag stored a boxed Integer; "0" means trading
        	// password, any other value payment password.
        	if(v.getTag().toString().equals("0")){
        		updatejiaoyi();
        	}else{
        		updatezhifu();
        	}
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.tu != null) {
            this.tu.stop();
        }
    }

    /**
     * Checking "same as trading password" hides the new-password block; filterPass then skips the
     * new-password checks and updatezhifu sends isSameJiaoYiPasswd "1".
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ll_xinpsw.setVisibility(View.GONE);
        } else {
            ll_xinpsw.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the displayed mobile number and the decoded user name; if decoding throws, the request
     * still goes out without UserName.
     */
    private void getCode() {
        String phonenum = tv_phone.getText().toString();
        params.clear();
        params.put("mod", "systemapp");
        params.put("action", "GetMobileCheckedCode");
        params.put("MobileNumber", phonenum);
        try {
            params.put("UserName", wu.decode2String(obj.getUser().getUserName()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpRequestHelper.sendHTData2Server(this, TOKEN_CODE, params, true);
    }

    private void updatejiaoyi() {
        if (filterPass()) {
            params.clear();
            params.put("mod", "systemapp");
            params.put("action", "ChangeJiaoYiPasswd");
            params.put("MobileCheckCode", et_MobileCheckCode.getText());
            // Prefixing "" turns the Editable into a String; an empty old password is sent as an
            // empty string rather than hashed.
            String oldPsw = "" + et_OrginalJiaoYiPasswd.getText();
            if (oldPsw.length() > 0) {
                params.put("OrginalJiaoYiPasswd", EncryptionUtil.md5(oldPsw));
            } else {
                params.put("OrginalJiaoYiPasswd", "");
            }

            // On the trading page filterPSW has already required this to be non-empty and equal to
            // the confirmation field.
            params.put("NewJiaoYiPasswd",
                    EncryptionUtil.md5(et_NewJiaoYiPasswd.getText() + ""));
            httpRequestHelper.sendHTData2Server(this, TOKEN_JIAOYI,
                    params, true);
        }
    }
    /**
     * Reuses the trading-password views for the payment password; when ck_same is checked the
     * new-password fields are hidden, and NewZhiFuPasswd is the hash of whatever they hold,
     * usually empty after clearText.
     */
    private void updatezhifu() {
        if (filterPass()) {
            params.clear();
            params.put("mod", "systemapp");
            params.put("action", "ChangeZhiFuPasswd");
            params.put("MobileCheckCode", et_MobileCheckCode.getText());
            if (ck_same.isChecked()) {
                params.put("isSameJiaoYiPasswd", "1");
            } else {
                params.put("isSameJiaoYiPasswd", "0");
            }

            String oldPsw = "" + et_OrginalJiaoYiPasswd.getText();
            if (oldPsw.length() > 0) {
                params.put("OrginalZhiFuPasswd", EncryptionUtil.md5(oldPsw));
            } else {
                params.put("OrginalZhiFuPasswd", "");
            }

            params.put("NewZhiFuPasswd",
                    EncryptionUtil.md5(et_NewJiaoYiPasswd.getText() + ""));
            httpRequestHelper.sendHTData2Server(this, TOKEN_ZHIFU,
                    params, true);
        }
    }

    /**
     * The code check runs first; because of &&, filterPSW is skipped once b is false. Example:
     * empty code plus mismatched passwords shows only the missing-code message and returns false.
     */
    private boolean filterPass() {
        boolean b = true;
        if (et_MobileCheckCode.getText().toString().length() < 1) {
            wu.showMsg_By_String("验证码不能为空");
            b = false;
        }
        if (current_page == 0) {
            b = b && filterPSW();
        } else if (!ck_same.isChecked()) {
            b = b && filterPSW();
        }

        return b;

    }

    /**
     * An empty new password is reported first, and the match is checked only when it is non-empty.
     * Example: "abc" and "abd" returns false with the mismatch message.
     */
    private boolean filterPSW() {
        boolean b = true;
        if (et_NewJiaoYiPasswd.getText().toString().length() < 1) {
            b = false;
            wu.showMsg_By_String("请输入新密码");
        } else {
            if (!et_NewJiaoYiPasswd.getText().toString()
                    .equals(et_NewJiaoYiPasswd2.getText().toString())) {
                b = false;
                wu.showMsg_By_String("两次密码不一样");
            }
        }
        return b;
    }
}
