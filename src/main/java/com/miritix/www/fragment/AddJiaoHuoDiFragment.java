/*
 * Form fragment for adding a new warehouse (delivery place) or editing an existing one, chosen by
 * whether the arguments carry a "flag" string. Submitting validates the required fields, asks for
 * a trade password in AlertDialog_PSW, and then the password callback builds a JSON record with
 * base64-encoded text fields and sends it to the server. onTaskComplete reacts according to the
 * request token. The province is picked from a list in AlterDialogFragment, which shows the name
 * in tv_Province and keeps the province code in its tag; that tag is what gets submitted.
 */
package com.miritix.www.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.adapter.SpinerPopSingleAdpater;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.interfaces.DialogCallBack;
import com.miritix.www.interfaces.ListViewCallBack;
import com.miritix.www.model.Constant;
import com.miritix.www.tools.EncryptionUtil;
import com.miritix.www.view.AlertDialog_PSW;
import com.miritix.www.view.SpinerPopWindow;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddJiaoHuoDiFragment extends BaseFramgent implements
		DialogCallBack, AsyncTaskCompleteListener<JSONObject>, View.OnClickListener,
		ListViewCallBack, AlterDialogFragment.OnMyAlterDialogListener {

	private RadioGroup rg_ac;
	private EditText et_WareName, et_Address, et_City;
	private TextView tv_Province;
	private CheckBox cb_isDefault;
	private Button btn_tijiao;
	/**
	 * Request tokens passed with the server call and echoed back to onTaskComplete, which uses
	 * them to tell an add result from an update result.
	 */
	private static final String TOKEN_ADD = "addcangku";
	private static final String TOKEN_UPDATE = "updatecangku";
	private Bundle bundle;
	/**
	 * Hides the inherited WarningAlertDialog field of the same name; here dialog is the province
	 * picker, built once in init and shown again for each pick.
	 */
	private AlterDialogFragment dialog;
	private LinearLayout et_ll;
	private SpinerPopWindow mSpinerPopWindow;
	private SpinerPopSingleAdpater adapter;
	private BaseFramgent fragment;
	private AlertDialog_PSW alert;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_addcangku, null);
		init(view);
		return view;
	}

	@Override
	public void onTaskComplete(JSONObject json, String token) {
		// A null response is ignored. On success, an add switches the activity's tab group back to
		// its first tab. An update instead pops the back stack and replaces cangku_content with
		// the manager fragment, without adding to the back stack. Any other Success value shows
		// the server's Message after decode2String.
		if (json != null) {
			try {
				if (json.getInt("Success") == SUCCESS) {
					if (token.equals(TOKEN_ADD)) {
						wu.showMsg_By_String(getResources().getString(
								R.string.cangkutijiachenggong));
						((RadioButton) rg_ac.getChildAt(0)).setChecked(true);

					} else if (token.equals(TOKEN_UPDATE)) {
						wu.showMsg_By_String(getResources().getString(
								R.string.cangkugengxinchenggong));
						getFragmentManager().popBackStack();
						fragment = new MyJiaoHuoDiMangerFragment();
						setFragment(fragment, R.id.cangku_content, false);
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

		}
	}

	/**
	 * Runs from onCreateView, after BaseFramgent.onCreate has set up wu, which initValue needs.
	 * rg_ac is looked up in the activity, not in this fragment's view. initView must come before
	 * initValue because initValue writes into the fields that initView finds.
	 */
	private void init(View view) {
		dialog = new AlterDialogFragment();
		rg_ac = (RadioGroup) getActivity().findViewById(
				R.id.cangku_tab_top_menu);
		bundle = getArguments();
		mSpinerPopWindow = new SpinerPopWindow(getActivity());
		mSpinerPopWindow.setOnListViewListListener(this);

		adapter = new SpinerPopSingleAdpater(getActivity());
		adapter.setLayout("spiner_item_layout");
		initView(view);
		try {
			initValue();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView(View view) {
		et_WareName = (EditText) view.findViewById(R.id.WareName);
		et_City = (EditText) view.findViewById(R.id.City);
		et_Address = (EditText) view.findViewById(R.id.Address);
		tv_Province = (TextView) view.findViewById(R.id.Province);
		cb_isDefault = (CheckBox) view.findViewById(R.id.isDefault);
		btn_tijiao = (Button) view.findViewById(R.id.tijiao);
		btn_tijiao.setOnClickListener(this);
		tv_Province.setOnClickListener(this);
		alert = new AlertDialog_PSW(getActivity());
		alert.setCallBack(this);
	}

	/**
	 * 当bundle里有东西的时候，说明点击的是修改按钮而不是添加 初始化填入值
	 * @throws JSONException 
	 * @throws UnsupportedEncodingException 
	 */
	private void initValue() throws UnsupportedEncodingException, JSONException {
		// Edit mode needs both a bundle and a non-null "flag". The "json" string then fills the
		// form: WareName, City and Address are decoded with decode2String, the raw Province code
		// is stored as the tag with its display name from province_map as the text, and the
		// default box is ticked only when isDefault is 1.
		if (bundle != null) {
			if (bundle.getString("flag") != null) {
				btn_tijiao.setText("确认修改");
				JSONObject json = new JSONObject(bundle.getString("json"));
				Log.e("addcangku", json.toString());

				et_WareName.setText(wu.decode2String(json.getString("WareName")));
				Log.e("addcangku", et_WareName.getText().toString());

				et_City.setText(wu.decode2String(json.getString("City")));
				et_Address.setText(wu.decode2String(json.getString("Address")));
				tv_Province.setTag(json.getString("Province"));
				tv_Province.setText(Constant.province_map.get(json.getString("Province")));
				if (json.getInt("isDefault") == 1) {
					cb_isDefault.setChecked(true);
				}
			}
		}
	}

	/**
	 * 提交新增或修改的仓库信息
	 * 
	 * @param psw
	 * @param id
	 * @param token
	 * @throws UnsupportedEncodingException 
	 * @throws JSONException 
	 */
	public void addCangku(String psw, String id, String token) throws UnsupportedEncodingException, JSONException {
		// params is the single map that BaseFramgent shares across all requests, so it is cleared
		// before each one. The password is sent only as its MD5 hash from EncryptionUtil.md5, and
		// the token passed here comes back to onTaskComplete.
		params.clear();
		params.put("mod", "systemapp");
		params.put("action", "ZgdzwzNewOrUpdateWare");
		params.put("WareInfo", string2json(id));
		params.put("ComfirmPass", EncryptionUtil.md5(psw));
		httpRequestHelper.sendHTData2Server(this, token, params, true);
	}

	/**
	 * Builds the WareInfo payload. Text fields are base64-encoded with encodeString2Base, and
	 * Province is taken through cu.filterNullTagView from the tag that getChoosePosition set.
	 * isDefault is the string "1" or "0", and the Id is "-1" for a new warehouse.
	 */
	private String string2json(String ID) throws JSONException, UnsupportedEncodingException {
		JSONObject json = new JSONObject();
		json.put("Id", ID);
		json.put("WareName", wu.encodeString2Base(et_WareName.getText().toString()));
		json.put("Province", cu.filterNullTagView(tv_Province));
		json.put("City", wu.encodeString2Base(et_City.getText().toString()));
		json.put("Address", wu.encodeString2Base(et_Address.getText().toString()));
		if (cb_isDefault.isChecked()) {
			json.put("isDefault", "1");
		} else {
			json.put("isDefault", "0");
		}
		return json.toString();
	}

	/*
	 * 密码框回调事件
	 */
	@Override
	public void callback(Map<String, Object> map, View v, int type) {

		try {
			// Uses the same edit-mode test as initValue. The record ID is read from the "ID" key
			// of the bundle JSON, while adding sends "-1". The entered password arrives under the
			// "psd" key.
			if (bundle != null && bundle.getString("flag") != null) {
				JSONObject json = new JSONObject(bundle.getString("json"));
				addCangku(map.get("psd").toString(), json.getString("ID"),
						TOKEN_UPDATE);
			} else {
				addCangku(map.get("psd").toString(), "-1", TOKEN_ADD);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 点击事件监听器
	 */
	@Override
	public void onClick(View v) {
		// Submit first runs filterNull and opens the password dialog only when every required
		// field is filled. The province text view opens the picker and passes itself, so that the
		// choice is written back into it.
		if (v.getId() == btn_tijiao.getId()) {
			if (filterNull()) {
				alert.showDialog();
				alert.setTitle("输入交易密码");
			}

		} else if (v.getId() == tv_Province.getId()) {

			dialog.setOnMyAlterDialogListener(this);
			dialog.setView(v);
			dialog.setList(Constant.province_list);
			dialog.show(getFragmentManager(), "ss");
		}

	}

	/**
	 * @return 必填项都已填写时为true
	 */
	private boolean filterNull() {
		// Checks in the order warehouse name, city, province, address, and shows the message for
		// the first empty field only. The province check looks at the displayed text, not at the
		// tag.
		Boolean b = true;
		if (et_WareName.getText().toString().trim().length() == 0) {
			b = false;
			wu.showMsg_By_String("仓库名没有填写");
		} else if (et_City.getText().toString().trim().length() == 0) {
			b = false;
			wu.showMsg_By_String("城市没有填写");
		} else if (tv_Province.getText().toString().trim().length() == 0) {
			b = false;
			wu.showMsg_By_String("省份没有填写");
		} else {
			if (et_Address.getText().toString().trim().length() == 0) {
				b = false;
				wu.showMsg_By_String("地址没有填写");
			}
		}
		return b;
	}

	private void initPop(View v) {
		// Anchors the spinner popup directly under v at the same width as v, with adapter as its
		// list.
		mSpinerPopWindow.setTargetView((TextView) v);
		mSpinerPopWindow.setAdatper(adapter);
		mSpinerPopWindow.setWidth(v.getWidth());
		mSpinerPopWindow.showAsDropDown(v, 0, 0);
	}

	/*
	 * 选中项回调，写入文字和ID标签
	 */
	@Override
	public void callback(View view, Object data) {
		try {
			// The string form of data must be JSON, with "value" for the shown text and "ID" for
			// the tag; malformed data only prints the stack trace.
			JSONObject json = new JSONObject(data.toString());
			String info = json.getString("value");
			String id = json.getString("ID");
			((TextView) view).setText(info);
			view.setTag(id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 省份选择对话框回调
	 */
	@Override
	public void getChoosePosition(View view, String info) {
		((TextView) view).setText(info);
		// Only tv_Province gets a code, looked up from the chosen name in province_map2; any other
		// view ends up with a null tag.
		String provinceCode = null;
		if (view == tv_Province) {
			provinceCode = Constant.province_map2.get(info);
		}
		Log.e("info","键值是:"+provinceCode);
		view.setTag(provinceCode);

	}

}
