/*
 * Base fragment that sets up shared helpers and offers fragment switching plus a few server
 * requests used by several screens. Every request clears and refills the one params map and sends
 * it through httpRequestHelper, with this fragment as the listener. The result therefore comes
 * back through the subclass's callback under the given token. Subclasses rely on onCreate having
 * run before they touch the helpers.
 */
package com.miritix.www.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miritix.www.HandInfo;
import com.miritix.www.R;
import com.miritix.www.dialog.WarningAlertDialog;
import com.miritix.www.interfaces.ConstantInferFace;
import com.miritix.www.model.PermanentSavedObject;
import com.miritix.www.tools.CommonUtils;
import com.miritix.www.tools.HTTPRequestHelper;
import com.miritix.www.tools.PropertiesUtils;
import com.miritix.www.tools.SharedPreUtil;
import com.miritix.www.tools.WieghtUtils;

import java.util.HashMap;
import java.util.Map;

public class BaseFramgent extends Fragment implements ConstantInferFace {
	private static final String TAG = "BaseFramgent";
	protected Map<String, Object> params = null;
	protected HTTPRequestHelper httpRequestHelper = null;
	protected WieghtUtils wu;
	protected CommonUtils cu;
	protected SharedPreUtil spu;
	protected PermanentSavedObject permanentSavedObject;
	protected HandInfo handInfo;
	protected PropertiesUtils pu;
	protected static final String TOKEN_ADDCAR = "addcar";
	protected WarningAlertDialog dialog;
	protected TextView tv_title;
	protected Button btn_opt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The params null check makes this set-up run once per instance, so later onCreate calls
		// keep the existing map and helpers.
		if (this.params == null) {
			this.params = new HashMap<String, Object>();
			this.httpRequestHelper = HTTPRequestHelper
					.getHTTPRequestHelper(getActivity());
			this.wu = WieghtUtils.getInstanceWieght(getActivity());
			this.cu = CommonUtils.newInstance(getActivity());
			this.spu = SharedPreUtil.newInstance(getActivity());
			this.pu = PropertiesUtils.newInstance(getActivity());
			handInfo = HandInfo.getInstance();
		}
	}

	/**
	 * 切换碎片
	 * 
	 * @param mFrag
	 * @param layoutID
	 */
	protected void setFragment(BaseFramgent mFrag, int layoutID,
			boolean addToBackStack, String tag) {
		FragmentManager fm = this.getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(layoutID, mFrag, tag);
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

	protected void setFragment(BaseFramgent mFrag, int layoutID,
			boolean addToBackStack) {
		// Tags the fragment with its class name, so getFragment can later find it by that name.
		setFragment(mFrag, layoutID, addToBackStack, mFrag.getClass().getName());
	}

	/**
	 * @param tag
	 */
	protected BaseFramgent getFragment(String tag) {
		FragmentManager fm = getFragmentManager();
		// The cast assumes the tagged fragment is a BaseFramgent; the result is null when no
		// fragment has the tag.
		BaseFramgent framgent = (BaseFramgent) fm.findFragmentByTag(tag);
		return framgent;

	}

	/**
	 * 动态创建RadioButton加入RadioGroup
	 * 
	 * @param rg
	 * @param map
	 */
	protected void setRadioButton(RadioGroup rg, Map<String, String> map) {
		// Each entry becomes one button inflated from R.layout.radiobutton, with the value as its
		// label and the key as its tag. Buttons are added in the map's iteration order.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			RadioButton view = (RadioButton) cu.CreateViewByInflater(
					R.layout.radiobutton, null);
			view.setText(entry.getValue());
			view.setTag(entry.getKey());
			rg.addView(view);
		}
	}

	/**
	 * 获得交货地（仓库）信息
	 */
	protected void ZgdzwzGetWare(String token, String mid) {
		params.clear();
		params.put("mod", "orderbuy");
		params.put("action", "ZgdzwzGetWare");
		params.put("Mid", mid);
		httpRequestHelper.sendHTData2Server(this, token, params, true);
	}

	/**
	 * 加入购物车
	 */
	protected void ZgdzwzCarAdd(String saleIDs) {
		// The saved user is loaded only once and then reused. It must exist under info_user,
		// because its Mid is read unconditionally.
		if (permanentSavedObject == null) {
			permanentSavedObject = (PermanentSavedObject) spu
					.getInfo("info_user");
		}
		Log.e(TAG, "加入购物车的ids=" + saleIDs);
		params.clear();
		params.put("mod", "orderbuy");
		params.put("action", "ZgdzwzCarAdd");
		params.put("CarType", "1");
		params.put("SalesID", saleIDs);
		params.put("BuyPrice", "");
		params.put("BuyQuantity", "");
		params.put("Mid", permanentSavedObject.getUser().getMid());
		// Always uses TOKEN_ADDCAR, so subclasses recognise the result by that token.
		httpRequestHelper.sendHTData2Server(this, TOKEN_ADDCAR, params, false);
	}

	/**
	 * 提交手机号码去服务器请求验证码
	 */
	protected void getCodeWithOutGuid(String token, String MobileNumber) {
		params.clear();
		params.put("mod", "systemapp");
		params.put("action", "ZgdzwzGetCheckCode");
		params.put("MobileNumber", MobileNumber);
		httpRequestHelper.sendHTData2Server(this, token, params, false);
	}

	/**
	 * 是否需要登陆
	 * @return
	 */
	protected boolean isNeedLogin() {
		// Reloads the saved user on every call and refreshes permanentSavedObject with it. Login
		// is needed when nothing is saved or when the saved object reports itself out of date.
		permanentSavedObject = (PermanentSavedObject) spu.getInfo("info_user");
		boolean isNeedLogin = false;
		if (permanentSavedObject == null) {
			isNeedLogin = true;
		} else {
			if (permanentSavedObject.getOutOfDate()) {
				isNeedLogin = true;
			}
		}
		return isNeedLogin;
	}
}
