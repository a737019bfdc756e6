/*
 * Shows one member-review record passed in the launching intent's extras and lets the operator
 * approve, cancel or redo the review after entering a trading password in a dialog. The extras
 * fill the read-only fields, and the Type extra decides the title and button labels. Level radio
 * buttons are built from a level list fetched on start, and the checked one's serno becomes the
 * Level sent. Both buttons open the same password dialog, and the mode field set by the click
 * tells callback which review mode to send; a successful review closes the activity.
 */
package com.miritix.www.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.interfaces.DialogCallBack;
import com.miritix.www.tools.EncryptionUtil;
import com.miritix.www.view.AlertDialog_PSW;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetShenHeActivity extends BaseActivity implements
        View.OnClickListener, AsyncTaskCompleteListener<JSONObject>, DialogCallBack,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Tokens that let onTaskComplete tell a level-list reply from a review reply.
     */
    private static final String TAKEN_LEVEL = "GetLevelList";
    private static final String TAKEN = "getdata";
    /**
     * Values doShenhe sends as Mode.
     */
    private static final String SHENHECODE = "1";
    private static final String QUXIAOCODE = "2";
    private static final String YIQUXIAOCODE = "3";
    
    private TextView tv_companyID, tv_companyName, tv_lianxidianhua,
            tv_lianxiren, tv_shenqinliyou;
    private EditText ed_beizhu;
    private Button btn_submit, btn_update;
    private Intent intent;
    private Bundle bundle;
    private AlertDialog_PSW dialog_psw;
    /**
     * null after the submit button, SHENHECODE after the update button; callback reads it to
     * choose the mode.
     */
    private String mode = null;
    private RadioGroup rg_huiyuanjibie;
    /**
     * serno tag of the checked level button, as a string; it stays null until a button is checked
     * and is sent as Level.
     */
    private String huiyuanjibie;
    private LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setmembershenhe);
        super.onCreate(savedInstanceState);
        // All displayed data comes from these extras; isType and initvalue read them after init
        // has bound the views.
        bundle = getIntent().getExtras();

        intent = new Intent();
        // init must run before isType and initvalue, which write into the views it binds; the
        // level request goes last and its buttons arrive only when the reply does.
        init();
        isType();
        initvalue();
        GetLevelList();
    }

    private void init() {
        dialog_psw = new AlertDialog_PSW(this);
        tv_title = (TextView) findViewById(R.id.titleaname);
        tv_companyID = (TextView) findViewById(R.id.company_id);
        tv_companyName = (TextView) findViewById(R.id.company_name);
        tv_lianxidianhua = (TextView) findViewById(R.id.lianxidianhua);
        tv_lianxiren = (TextView) findViewById(R.id.lianxiren);
        tv_shenqinliyou = (TextView) findViewById(R.id.shenqinliyou);
        ed_beizhu = (EditText) findViewById(R.id.beizhu1);
        btn_submit = (Button) findViewById(R.id.btn_setshenhe);
        btn_update = (Button) findViewById(R.id.btn_update);
        rg_huiyuanjibie = (RadioGroup) findViewById(R.id.huiyuanjibie);
        rg_huiyuanjibie.setOnCheckedChangeListener(this);
        cu.setEidtbleBackGroud(ed_beizhu, true);
        btn_submit.setOnClickListener(this);
        btn_update.setOnClickListener(this);
        btn_back.setVisibility(View.VISIBLE);
        mInflater = LayoutInflater.from(this);
    }

    private void initvalue() {
        tv_companyID.setText(bundle.getString("Mid"));
        try {
            tv_companyName.setText(wu.decode2String(bundle.getString("Name")));
            tv_lianxidianhua.setText(bundle.getString("Tel"));
            tv_lianxiren.setText(wu.decode2String(bundle.getString("LinkMan")));
            tv_shenqinliyou.setText(wu.decode2String(bundle
                    .getString("ShenQingLiYou")));
            ed_beizhu
                    .setText(wu.decode2String(bundle.getString("Remark")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void isType() {
        // Type "1" keeps the default submit label; "2" (already approved) shows the update button
        // and relabels submit as cancel; any other value offers a re-review.
        btn_update.setVisibility(View.GONE);
        if (bundle.getString("Type").equals("1")) {
            // 1有审核操作按钮
            tv_title.setText(getResources().getString(R.string.shenhehuiyuan));
        } else if (bundle.getString("Type").equals("2")) {
            // 审核通过，供更新审核
            btn_update.setVisibility(View.VISIBLE);
            tv_title.setText(getResources().getString(R.string.gengxinshenhe));
            btn_submit.setText(getResources().getString(R.string.quxiaoshenhe));
        } else {
            // 审核不通过 供重新审核
            tv_title.setText(getResources().getString(R.string.quxiaoshenhe2));
            btn_submit.setText(getResources().getString(R.string.chongxinshenhe));
        }
    }

    /**
     * Remark comes from the editable field, so operator edits replace the extra's value; jypwd is
     * the MD5 hash made in callback.
     */
    private void doShenhe(String mode,String jypwd) {
        params.clear();
        params.put("action", "ReviewCustomer");
        params.put("mod", "Account");
        params.put("Mid", bundle.getString("Mid"));
        params.put("Remark", ed_beizhu.getText().toString());
        params.put("Mode", mode);//审核状态
        params.put("Level", huiyuanjibie);//审核级别
        params.put("ComfirmPass",jypwd);//操作密码
        httpRequestHelper.sendHTData2Server(this, TAKEN, params, true);
    }

    private void GetLevelList(){
        params.clear();
        params.put("action", "GetLevelList");
        params.put("mod", "systemapp");
        params.put("Mid", handInfo.getZoneMid());
        httpRequestHelper.sendHTData2Server(this, TAKEN_LEVEL, params, true);
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_setshenhe) {
            // A null mode tells callback that the submit button opened the dialog.
            mode = null;
            dialog_psw.setCallBack(this);
            dialog_psw.showDialog();
            dialog_psw.setTitle("警告！！");
            dialog_psw.setMsg("请输入交易密码");
        }

        if (id == R.id.btn_update) {
            dialog_psw.setCallBack(this);
            dialog_psw.showDialog();
            dialog_psw.setTitle("是否修改");
            dialog_psw.setMsg("请输入交易密码");

            // Marks the update path so callback sends SHENHECODE whatever the Type.
            mode = SHENHECODE;
        }
    }

    @Override
    public void onTaskComplete(JSONObject result, String token) {
        if (result != null) {
            try {
                if (result.getInt("Success") == SUCCESS) {
                    if (token.equals(TAKEN)) {
                        wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
                        finish();
                    } else if (token.equals(TAKEN_LEVEL)) {
						// A missing or null LevelList leaves the radio group empty and
						// huiyuanjibie unset.
						if (!result.isNull("LevelList")) {
							addLevel(result.getJSONArray("LevelList"));
						}
                    }
                } else {
                    wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            wu.showMsg_By_String(getResources().getString(R.string.jiekouwenti));
        }
    }

    /**
     * Adds one radio button per level, labelled with the decoded name and tagged with serno. The
     * button whose serno equals the ReviewLevel extra is checked, which fires onCheckedChanged and
     * so fills huiyuanjibie in advance. Example: with ReviewLevel 3 and levels of serno 1, 2 and
     * 3, the third button starts checked.
     */
    @SuppressLint("InflateParams")
    private void addLevel(JSONArray datas) throws JSONException, UnsupportedEncodingException {
        for (int index = 0; index < datas.length(); index++) {
			JSONObject json = datas.getJSONObject(index);
			RadioButton view = (RadioButton) mInflater.inflate(
					R.layout.radiobutton, null);
			view.setText(wu.decode2String(json.getString("levelname")));
			view.setTag(json.getString("serno"));
			rg_huiyuanjibie.addView(view);
			if (bundle.getInt("ReviewLevel") == json.getInt("serno")) {
				view.setChecked(true);
			}
		}
    }
    
    /**
     * Only the submit button in Type "2" sends QUXIAOCODE (cancel); every other path sends
     * SHENHECODE. The password typed under "psd" is MD5-hashed before sending.
     */
    @Override
    public void callback(Map<String, Object> map, View v, int ty) {
        if (bundle.getString("Type").equals("2")
                && mode == null) {// 审核通过状态下点击取消审核
            doShenhe(QUXIAOCODE,EncryptionUtil.md5(map.get("psd").toString()));
        } else {
            doShenhe(SHENHECODE,EncryptionUtil.md5(map.get("psd").toString()));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The tag is read from the checked button and concatenated onto "" so it is stored as
        // text.
        huiyuanjibie =""+ group.findViewById(checkedId).getTag();
    }
}
