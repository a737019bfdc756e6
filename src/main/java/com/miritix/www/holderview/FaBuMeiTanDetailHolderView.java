/*
 * Binds and fills the publish-form fields for one item kind through one shared instance.
 * initWeight finds seven EditTexts in the given view, and setValue copies the same seven JSON keys
 * into them, decoding all except Price and Number through wu. initWeight must come first, because
 * setValue does not check for unbound fields.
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

/**
 * 煤炭发布内容
 *
 */
public class FaBuMeiTanDetailHolderView extends FaBuHolder_View {
	private static FaBuMeiTanDetailHolderView holder;

	private FaBuMeiTanDetailHolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	// 单例模式
	public static FaBuMeiTanDetailHolderView getInstance(WieghtUtils wu) {
		if (null == holder) {
			holder = new FaBuMeiTanDetailHolderView(wu);
		}
		return holder;
	}

	@Override
	public HolderView initWeight(View v) {
		et_ResourceName = (EditText) v.findViewById(R.id.ResourceName);
		et_Number = (EditText) v.findViewById(R.id.Number);
		et_Price = (EditText) v.findViewById(R.id.Price);
		et_Vd = (EditText) v.findViewById(R.id.Vd);
		et_Ad = (EditText) v.findViewById(R.id.Ad);
		et_Std = (EditText) v.findViewById(R.id.Std);
		et_Factory = (EditText) v.findViewById(R.id.Factory);

		return this;
	}

	@Override
	public HolderView setValue(JSONObject data) {

		// A missing key stops the copying at that key with a printed JSONException. Fields set
		// earlier keep their new values, and the instance is still returned.
		try {
			et_ResourceName.setText(wu.decode2String(data
					.getString("ResourceName")));
			et_Price.setText(data.getString("Price"));
			et_Vd.setText(wu.decode2String(data.getString("Vd")));
			et_Ad.setText(wu.decode2String(data.getString("Ad")));
			et_Std.setText(wu.decode2String(data.getString("Std")));
			et_Factory
					.setText(wu.decode2String(data.getString("Factory")));
			et_Number.setText(data.getString("Number"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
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
