/*
 * Binds a single spinner-item text taken from a JSON field chosen at runtime with setKey. The one
 * shared instance holds that key, so a setKey from any caller changes what every later setValue
 * reads. setValue decodes the string through wu, while setValueWithoutEncode shows it raw.
 * initWeight must bind the "textView" widget first.
 */
package com.fenvozo.www.holderview;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Spinner_HolderView extends BaseHolderView {


	private static Spinner_HolderView tf_hv;
	/**
	 * Set through setKey. It stays null until then and is shared by every user of the singleton.
	 */
	private String key;

	private Spinner_HolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	public static Spinner_HolderView getInstance(WieghtUtils wu) {
		if (tf_hv == null) {
			tf_hv = new Spinner_HolderView(wu);
		}

		return tf_hv;
	}

	@Override
	public Spinner_HolderView setValue(JSONObject json) {
		try {
			// Logging does not return, so the lookup below still runs with a null key.
			if (key == null) {
				Log.e("Spinner_HolderView", "请甚至key值");
			}
			tv_spinner.setText(wu.decode2String(json.getString(key)));

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return this;
	}
	@Override
	public BaseHolderView setValueWithoutEncode(JSONObject json) {
		try {
			if (key == null) {
				Log.e("Spinner_HolderView", "请甚至key值");
			}
			// No decode step here, which is why only JSONException is caught.
			tv_spinner.setText(json.getString(key));
			
			Log.e("sss",""+tv_spinner.getText());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	@SuppressLint("NewApi")
	public Spinner_HolderView setBackGroud(String drawableID) {
		// drawableID is a resource name that wu.getDrawable resolves. It is applied to
		// jiesuan_jiage, not to tv_spinner.
		jiesuan_jiage.setBackground(wu.getDrawable(drawableID));
		return this;
	}
	

	@Override
	@SuppressLint("NewApi")
	public Spinner_HolderView setEnable(boolean enable) {
		return this;

	}

	@Override
	public Spinner_HolderView initWeight(View convertView) {
		tv_spinner = wu.getTextView(convertView, "textView");
		return this;

	}

	@Override
	public BaseHolderView setValueByMap(Map<String, Object> map) {
		return null;
	}

	@Override
	public BaseHolderView setFontColor(String colorID) {
		return null;
	}

	@Override
	public BaseHolderView setKey(String key) {
		this.key = key;
		return this;
	}

}
