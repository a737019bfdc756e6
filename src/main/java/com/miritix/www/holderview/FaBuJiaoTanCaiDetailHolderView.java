/*
 * Fills the publish-form fields for one item kind from a JSON record, using one shared instance.
 * getInstance creates that instance once, initWeight then binds seven EditTexts from a view, and
 * setValue copies the matching JSON keys into them, decoding all but Price and Number through wu.
 * initWeight must run before setValue, or the first setText is called on a null field.
 */
package com.miritix.www.holderview;

import android.view.View;
import android.widget.EditText;

import com.miritix.www.R;
import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaBuJiaoTanCaiDetailHolderView extends FaBuHolder_View {
	private static FaBuJiaoTanCaiDetailHolderView holder;

	private FaBuJiaoTanCaiDetailHolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	// 单例模式
	public static FaBuJiaoTanCaiDetailHolderView getInstance(WieghtUtils wu) {
		if (null == holder) {
			holder = new FaBuJiaoTanCaiDetailHolderView(wu);
		}
		return holder;
	}

	@Override
	public HolderView initWeight(View v) {
		et_ResourceName = (EditText) v.findViewById(R.id.ResourceName);
		et_Price = (EditText) v.findViewById(R.id.Price);
		et_Number = (EditText) v.findViewById(R.id.Number);
		et_CSR = (EditText) v.findViewById(R.id.CSR);
		et_Ad = (EditText) v.findViewById(R.id.Ad);
		et_Std = (EditText) v.findViewById(R.id.Std);
		et_Factory = (EditText) v.findViewById(R.id.Factory);
		return this;
	}

	@Override
	public HolderView setValue(JSONObject data) {
		// Keys are read in the order below, and a missing key throws JSONException at that point.
		// Fields already set keep their new text, later ones keep their old text, and the method
		// still returns this.
		try {
			et_ResourceName.setText(wu.decode2String(data.getString("ResourceName")));
			et_Price.setText(data.getString("Price"));
			et_Number.setText(data.getString("Number"));
			et_CSR.setText(wu.decode2String(data.getString("CSR")));
			et_Ad.setText(wu.decode2String(data.getString("Ad")));
			et_Std.setText(wu.decode2String(data.getString("Std")));
			et_Factory.setText(wu.decode2String(data.getString("Factory")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;
	}

	@Override
	public HolderView setValueByMap(Map<String, Object> data) {
		return null;
	}

	@Override
	public HolderView setBackGroud(int drawableID) {
		return null;
	}

	@Override
	public HolderView setEnable(boolean b) {
		return null;
	}

	@Override
	public HolderView setFontColor(int colorID) {
		return null;
	}

}
