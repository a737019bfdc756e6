/*
 * Shows a bind screen built on the login layout. It hides two sections, relabels the login button,
 * and lets the user request an SMS code, then submit username, password, phone and code. A code
 * request goes through BaseActivity.getCodeWithOutGuid. That first fetches a token; the code
 * request itself is then sent under TOKEN_CODE. The bind request uses TOKEN_BANDING.
 * onTaskComplete handles both replies: a sent code starts the countdown on the code button, and a
 * successful bind closes the screen.
 */
package com.miritix.www.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.tools.EncryptionUtil;
import com.miritix.www.tools.TimerUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定界面
 * 
 */
public class BangDingActivity extends BaseActivity implements
        AsyncTaskCompleteListener<JSONObject>, View.OnClickListener
{
    /**
     * The literal text "null" is sent for the phone fields when tv_phone is null.
     */
    private static final String IS_NULL = "null";
    public static final String KEY_AC_FLAG = "ac_flag";

    private Button btn_code;
    private TextView tv_login;
    private TextView tv_phone, tv_username, tv_psw, tv_yzm;
    private TextView tv_titleaname;
    private LinearLayout login_l2;
    private LinearLayout login_ll;
    private TimerUtils tu;
    private static final String TOKEN_BANDING = "banding";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before super.onCreate so that BaseActivity can find the back
        // button.
        this.setContentView(R.layout.login_layout);
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        btn_back.setVisibility(View.VISIBLE);
    }

    private void init()
    {
        tv_titleaname = (TextView) findViewById(R.id.titleaname);
        tv_titleaname.setText(wu.getStringID("bangding"));
        login_l2 = (LinearLayout) findViewById(R.id.login_l2);
        login_ll = (LinearLayout) findViewById(R.id.login_ll);
        login_ll.setVisibility(View.GONE);
        login_l2.setVisibility(View.GONE);
        // These views are EditText in the layout but are held as TextView, since only getText is
        // used.
        tv_username = (EditText) findViewById(R.id.username);
        tv_psw = (EditText) findViewById(R.id.psw);
        tv_yzm = (EditText) findViewById(R.id.login_yzm);

        tv_phone = (EditText) findViewById(R.id.phone);
        btn_code = (Button) findViewById(R.id.code);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_login.setText("立即绑定");
        tv_login.setOnClickListener(this);
        btn_code.setOnClickListener(this);
        // The countdown is tied to the code button and starts only after the server confirms a
        // code was sent.
        tu = new TimerUtils(btn_code);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onTaskComplete(JSONObject result, String token)
    {
        // A null result is shown as a network-problem toast, and no callback logic runs.
        if (result == null)
        {
            wu.showMsg_By_String("网络出问题");

        }
        else
        {
            try
            {
                // Success is read as an int and compared with SUCCESS from ConstantInferFace.
                if (result.getInt("Success") == SUCCESS)// 成功，返回值为1
                {
                    // The base handler chains TOKEN_TOKEN replies into the code request and, for
                    // other tokens such as these two, also shows the server Message before the
                    // local toast.
                    super.onTaskComplete(result, token);
                    if (token.equals(TOKEN_CODE))
                    {
                        wu.showMsg_By_ID("yzetips");
                        tu.start();
                    }
                    else if (token.equals(TOKEN_BANDING))
                    {
                        wu.showMsg_By_String("绑定成功,请登录");
                        this.finish();
                    }

                }
                else
                {
                    wu.showMsg_By_String(wu.decode2String(result
                            .getString("Message")));
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (tv_login.getId() == id)
        {
            doBanding();
        }
        else if (id == btn_code.getId())
        {
            getCode();
        }
    }

    private void getCode()
    {
        String phone = tv_phone.getText().toString();
        // Only an empty number is rejected; the format is not checked here.
        if (phone.length() < 1)
        {
            wu.showMsg_By_ID("phoneinfotips");
        }
        else
        {
            // The number is stored in the base class and a token is requested first; the code
            // request follows when that reply arrives.
            getCodeWithOutGuid(TOKEN_CODE, tv_phone.getText().toString());
        }

    }

    @SuppressLint("SimpleDateFormat")
    private void doBanding()
    {
        params.clear();
        params.put("action", "ZgdzwzBindUserAndMobile");
        params.put("mod", "systemapp");
        // The password is sent through EncryptionUtil.md5, while the member name goes as typed.
        params.put("PassWord",
                EncryptionUtil.md5(tv_psw.getText().toString()));
        params.put("MemberName", tv_username.getText().toString());
        params.put("MobileNumber",
                tv_phone == null ? IS_NULL : tv_phone.getText()
                        .toString());
        params.put("MobileCheckCode", tv_phone == null ? IS_NULL
                : tv_yzm.getText().toString());

        httpRequestHelper.sendHTData2Server(this, TOKEN_BANDING, params,
                false);
    }

}
