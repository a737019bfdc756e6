/*
 * Serves as the shared base for the app's screens. At creation it sets up common helpers: the HTTP
 * helper, widget utils, shared preferences, and properties that supply the app Mode. It also
 * creates a params map, which subclasses clear and fill before each request. Every reply returns
 * through onTaskComplete with the token given when it was sent, and the base handles the token and
 * SMS-code chain. Hardware back and doBack both lead to FragmentManagerIsNull, which pops a
 * fragment or, when none are stacked, lets isTopAc finish the screen or run the double-press exit
 * on the home screen.
 */
package com.miritix.www.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.miritix.www.HandInfo;
import com.miritix.www.R;
import com.miritix.www.dialog.WarningAlertDialog;
import com.miritix.www.fragment.BaseFramgent;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.interfaces.ConstantInferFace;
import com.miritix.www.model.PermanentSavedObject;
import com.miritix.www.tools.CommonUtils;
import com.miritix.www.tools.EncryptionUtil;
import com.miritix.www.tools.HTTPRequestHelper;
import com.miritix.www.tools.PropertiesUtils;
import com.miritix.www.tools.SharedPreUtil;
import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity implements ConstantInferFace,
		AsyncTaskCompleteListener<JSONObject>
{
	public static final String  TAG="BaseActivity";
	/**
	 * A single map per activity is reused by every request builder, and each one clears it first,
	 * so a new request overwrites the previous parameters.
	 */
	protected Map<String, Object> params = null;
	protected HTTPRequestHelper httpRequestHelper = null;
	protected PermanentSavedObject permanentSavedObject;
	protected Button btn_back;
	protected Button btn_opt;
	protected TextView tv_title;
	protected HandInfo handInfo;
	protected CommonUtils cu;
	protected WieghtUtils wu;
	protected SharedPreUtil spu;
	protected PropertiesUtils pu;
	protected String appMode;
	/**
	 * Static, so it is shared by all screens; it holds the class name last finished by isTopAc and
	 * is reset to null in onDestroy.
	 */
	private static String lastActivty=null;
	protected WarningAlertDialog dialog;
	SharedPreUtil share = null;
	/**
	 * Kept between getCodeWithOutGuid and getCode, because the number is needed only after the
	 * token reply arrives.
	 */
	private String phoneNum;// 手机号码
	protected static final String TOKEN_CONST_TOKEN = "getConstToken";
	public static final String TOKEN_CODE = "getcode";
	private static final String TOKEN_TOKEN = "getToken";
	
	protected View rootView;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		init();
		// Works only if the subclass called setContentView before super.onCreate; otherwise
		// btn_back is null.
		btn_back = (Button) findViewById(R.id.back);
		handInfo = HandInfo.getInstance();
		share = SharedPreUtil.newInstance(this);

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Log.e("baseac","ac销毁了");


	    if (null != btn_back)
		{
			btn_back.setVisibility(View.GONE);
		}
		lastActivty=null;

	}

	private void init()
	{
		// The null check makes the helpers and params get created only once per instance.
		if (httpRequestHelper == null)
		{
			httpRequestHelper = HTTPRequestHelper.getHTTPRequestHelper(this);
			wu = WieghtUtils.getInstanceWieght(this);
			cu = CommonUtils.newInstance(this);
			spu = SharedPreUtil.newInstance(this);
			params = new HashMap<String, Object>();
			pu = PropertiesUtils.newInstance(this);
			// Mode "1" or "2" chooses the home screen class in isTopAc; any other value leaves
			// topAc null, so no screen counts as home.
			appMode= pu.getProperty("Mode");
			rootView=this.getWindow().getDecorView();
		}

	}
	protected void setFragment(BaseFramgent fragment, int layoutID, boolean isPopStack)
	{
		FragmentManager fm = getFragmentManager();
	    FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(layoutID, fragment);
        // Only back-stacked replacements can be undone by FragmentManagerIsNull's popBackStack;
        // otherwise back goes straight to isTopAc.
        if (isPopStack)
        {
            transaction.addToBackStack(null);
        }
        transaction.commit();

	}
	/**
     * 采用addBackstack的模式
     * @param fragment
     * @param layoutID
     * @param fragmentTag
     */
	protected void setFragment(BaseFramgent fragment, int layoutID, boolean isPopStack,String fragmentTag)
    {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(layoutID, fragment);
        if (isPopStack)
        {
            transaction.addToBackStack(fragmentTag);
        }
        transaction.commit();
    }

	protected void getCodeWithOutGuid(String token, String MobileNumber)
	{

		// Only stores the number and requests a token; onTaskComplete passes the TOKEN_TOKEN reply
		// to getCode, which sends the number under TOKEN_CODE.
		phoneNum = MobileNumber;
		getToken();
	}

	protected void setRadioButton(RadioGroup rg, Map<String, String> map)
	{
		for (Map.Entry<String, String> entry : map.entrySet())
		{
			String key = entry.getKey();
			String value = entry.getValue();
			// Each entry becomes one radio button, with the value as its label and the key as its
			// tag so the chosen key can be read back; the order follows the map's iteration.
			RadioButton view = (RadioButton) cu.CreateViewByInflater(
					R.layout.radiobutton, null);
			view.setText(value);
			view.setTag(key);
			rg.addView(view);
		}
	}

	protected void ZgdzwzGetWare(String token, String mid)
	{
		params.clear();
		params.put("mod", "orderbuy");
		params.put("action", "ZgdzwzGetWare");
		params.put("Mid", mid);
		httpRequestHelper.sendHTData2Server(this, token, params, true);
	}

	protected boolean isNeedLogin()
	{
		boolean isNeedLogin = false;
		permanentSavedObject = (PermanentSavedObject) spu
				.getInfo("info_user");

		// Login is needed when no user is stored under "info_user" or the stored one reports
		// getOutOfDate.
		if (permanentSavedObject == null
				|| permanentSavedObject.getOutOfDate())
		{
			isNeedLogin = true;
		}
		return isNeedLogin;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{// 点击了手机返回键
		// Only the first key-down is handled, so holding the key does not repeat the back action.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0)
		{
			FragmentManagerIsNull();

		}
		// Returning true for every back key stops the default back behaviour, so back is handled
		// only by FragmentManagerIsNull; other keys go to super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public void doBack(View view)
	{// 点击了左上角返回键
		FragmentManagerIsNull();

	}

	/**
	 * 判断 返回键是否由fragmentManager终止
	 * 如果fragmentManager 的backStack为空计算当前ac是否是apHome
	 * 
	 * @return
	 */
	protected boolean FragmentManagerIsNull()
	{
		boolean b=true;

		Log.e("点击返回","返回");
		int count = this.getFragmentManager().getBackStackEntryCount();//当前ac中的fragment backStack数量

		Log.e("当前含有的fragment个数:",count+"");

		// Each press pops one stacked fragment and returns false; the screen itself is not left
		// until the stack is empty.
		if (count != 0)
		{
			b=false;
			for(int i=0;i<count;i++){
				Log.e("baseac","当前的fragment:"+	this.getFragmentManager().getBackStackEntryAt(i).getName());
			}
			this.getFragmentManager().popBackStack();
		}

		else
		{
			isTopAc();
		}
		return b;
	}
	private long exitTime;
	
    //退出函数
    private void exit() {

        // exitTime starts at 0, so the first press always shows the toast. With a press at t, a
        // second press at t+1500 ms exits, while one at t+2500 ms shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
        	Log.e("退出操作", "退出");
            // 保存需要存储的数据
            permanentSavedObject = (PermanentSavedObject) spu.getInfo("info_user");
            if (permanentSavedObject != null) {
                permanentSavedObject = null;

            }
            // null is saved under "info_user" whatever was read, so the stored user is replaced on
            // exit.
            spu.saveInfo(permanentSavedObject, "info_user");
            onDestroy();
            System.exit(0); // 调用System.exit理论上能够关闭当前application的所有Activity
        }
    }
	/**
	 * 当前ac是否是apHome
	 * 如果是就提示退出 否则finish
	 */
	protected void isTopAc()
	{
		String topAc = null;
		ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		// getRunningTasks(1) returns the current task, and its top activity is the screen being
		// left.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String name=cn.getClassName();//当前ac名称
		Log.e(TAG,"当前ac名称:"+name);
		Log.e("第二个ac名称",lastActivty+"");

		if(appMode.equals("2")){
			 topAc="com.fenvozo.www.activity.HomeActivity";
		}else if(appMode.equals("1")){
			 topAc="com.hshj.www.activity.HomeActivity";
		}

			// On the home screen back triggers the exit logic rather than finish.
			if(name.equals(topAc)){

				exit();
			}else if(!name.equals(lastActivty) ){
				Log.e(TAG,"上一个ac名称2:"+lastActivty);
				lastActivty=name;
				Log.e(TAG,"上一个ac名称3:"+lastActivty);
				finish();
			}



	}

	protected void HshjIsHshj(String token)
	{
		// The saved user is loaded lazily, only when it has not been read yet.
		if (permanentSavedObject == null)
		{
			permanentSavedObject = (PermanentSavedObject) spu
					.getInfo("info_user");
		}
		params.clear();
		params.put("mod", "ZoneAppMember");
		params.put("action", "ZoneAppIsOwner");
		// The zone id comes from the HandInfo singleton; the reply returns under the caller's
		// token.
		params.put("ZoneMid", handInfo.getZoneMid());
		httpRequestHelper.sendHTData2Server(this, token, params, true);

	}
	private void getToken()
	{
		params.clear();
		params.put("mod", "systemapp");
		params.put("action", "ZgdzwzGetToken");
		httpRequestHelper.sendHTData2Server(this, TOKEN_TOKEN, params,
				false);
	}

	/**
	 * 获取验证码
	 * 
	 * @param token
	 */
	private void getCode(String token)
	{
		// The code token joins three parts: the server token, the hashed device IMEI, and the
		// constToken stored earlier from a TOKEN_CONST_TOKEN reply.
		String tokenAll = token + EncryptionUtil.md5(handInfo.getIMEI())
				+ share.getValue("constToken");
		params.clear();
		params.put("mod", "systemapp");
		params.put("action", "ZgdzwzGetCheckCode");
		params.put("MobileNumber", phoneNum);
		params.put("Token", tokenAll);
		httpRequestHelper.sendHTData2Server(this, TOKEN_CODE, params,
				false);
	}
	
	@Override
	public void onTaskComplete(JSONObject result, String token)
	{
		if (result == null)
		{
			wu.showMsg_By_String("网络出问题");
		}
		else
		{
			try
			{
				// Replies whose Success is not SUCCESS get no handling or message here.
				if (result.getInt("Success") == SUCCESS)// 成功，返回值为1
				{
					if (token.equals(TOKEN_CONST_TOKEN))
					{
						// Stored for later use as the last part of the token built in getCode.
						share.saveInfo(result.getString("Token"),
								"constToken");
					}
					else if (token.equals(TOKEN_TOKEN))
					{
						// Second step of the code request: the token from this reply is combined
						// and sent with the stored phone number.
						getCode(result.getString("Token"));
					}
					else
					{
						// Any other token, including those handled in subclasses that call super,
						// shows the decoded server Message.
						wu.showMsg_By_String(wu.decode2String(result
								.getString("Message")));
					}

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

}
