/*
 * Binds and fills the publish-form fields for one item kind, held as one shared instance.
 * initWeight looks up eleven EditTexts, six of them under tks_ ids. setValue copies the JSON
 * values in, passing only ResourceName, Factory and ShipName through wu.decode2String and setting
 * the other eight keys as raw strings. initWeight has to run first, since setValue calls setText
 * on each bound field without a null check.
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
 * 矿石发布内容
 *
 */
public class FaBuKuangShiDetailHolderView extends FaBuHolder_View {
	private static FaBuKuangShiDetailHolderView holder;

	private FaBuKuangShiDetailHolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	// 单例模式
	public static FaBuKuangShiDetailHolderView getInstance(WieghtUtils wu) {
		if (null == holder) {
			holder = new FaBuKuangShiDetailHolderView(wu);
		}
		return holder;
	}

	@Override
	public HolderView initWeight(View v) {
		et_ResourceName = (EditText) v.findViewById(R.id.ResourceName);
		et_Factory = (EditText) v.findViewById(R.id.Factory);
		et_Number = (EditText) v.findViewById(R.id.Number);
		et_ShipName = (EditText) v.findViewById(R.id.ShipName);
		// The six tks_ layout ids feed fields whose JSON keys and setTag names drop the tks_
		// prefix, for example tks_fe against "Fe".
		et_Fe = (EditText) v.findViewById(R.id.tks_fe);
		et_SiO2 = (EditText) v.findViewById(R.id.tks_SiO2);
		et_AL2O3 = (EditText) v.findViewById(R.id.tks_AL2O3);
		et_P = (EditText) v.findViewById(R.id.tks_P);
		et_S = (EditText) v.findViewById(R.id.tks_S);
		et_H2O = (EditText) v.findViewById(R.id.tks_H2O);
		et_Price = (EditText) v.findViewById(R.id.Price);

		return this;
	}

	@Override
	public HolderView setValue(JSONObject data) {
		// Keys are read in the order below. If one is missing, JSONException stops the run there:
		// earlier fields keep their new text, later ones are unchanged, and this is still
		// returned.
		try {
			et_ResourceName.setText(wu.decode2String(data
					.getString("ResourceName")));
			et_Factory
					.setText(wu.decode2String(data.getString("Factory")));
			et_ShipName
					.setText(wu.decode2String(data.getString("ShipName")));
			et_Fe.setText(data.getString("Fe"));
			et_SiO2.setText(data.getString("SiO2"));
			et_Number.setText(data.getString("Number"));
			et_AL2O3.setText(data.getString("AL2O3"));
			et_P.setText(data.getString("P"));
			et_S.setText(data.getString("S"));
			et_H2O.setText(data.getString("H2O"));
			et_Price.setText(data.getString("Price"));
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
