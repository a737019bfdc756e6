/*
 * Shows a single JSON field, chosen by a key given through setKey, in one TextView of a
 * spinner-like row. Callers get the shared instance, call initWeight with the row view, then
 * setKey, then setValue for decoded text or setValueWithoutEncode for raw text. The key is
 * instance state, so a key set by one caller stays in place for the next.
 */
package com.miritix.www.holderview;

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
	 * The JSON field name read by both setValue variants; it stays null until setKey is called.
	 */
	private String key;

	private Spinner_HolderView(WieghtUtils wu) {
		super();
		this.wu = wu;
	}

	public static Spinner_HolderView getInstance(WieghtUtils wu) {
		return null == tf_hv ? tf_hv = new Spinner_HolderView(wu) : tf_hv;
	}

	@Override
	public Spinner_HolderView setValue(JSONObject json) {
		try {
			// A null key only logs an error asking for the key; the lookup still runs afterwards.
			if (key == null)
				Log.e("Spinner_HolderView", "请甚至key值");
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
			if (key == null)
				Log.e("Spinner_HolderView", "请甚至key值");
			// Unlike setValue, the text does not go through decode2String, so no
			// UnsupportedEncodingException can arise here.
			tv_spinner.setText(json.getString(key));
			Log.e("sss", tv_spinner.getText() + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public Spinner_HolderView setBackGroud(String drawableID) {
		// drawableID is a name, which wu resolves to a Drawable.
		tv_spinner.setBackground(wu.getDrawable(drawableID));
		return this;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public Spinner_HolderView setEnable(boolean b) {
		return this;
	}

	@Override
	public Spinner_HolderView initWeight(View view) {
		// The single text view is looked up by the name "textView".
		tv_spinner = wu.getTextView(view, "textView");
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
