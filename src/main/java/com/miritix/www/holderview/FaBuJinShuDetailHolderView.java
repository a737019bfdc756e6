/*
 * Binds and fills the publish-form fields for one item kind through a single shared instance.
 * initWeight looks up seven EditTexts and the Yongtu TextView. setValue writes decoded text, raw
 * Price and Number, and the label that Constant.yongtu_map gives for the yongtu code. setTag from
 * the base class must run between these two calls, because setValue rebuilds the Yongtu tag from
 * that tag's first two comma-separated parts.
 */
package com.miritix.www.holderview;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.model.Constant;
import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布多个内容的的不同属性
 *
 */
public class FaBuJinShuDetailHolderView extends FaBuHolder_View {
	private static FaBuJinShuDetailHolderView holder;

	private FaBuJinShuDetailHolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	// 单例模式
	public static FaBuJinShuDetailHolderView getInstance(WieghtUtils wu) {
		if (null == holder) {
			holder = new FaBuJinShuDetailHolderView(wu);
		}
		return holder;
	}

	@Override
	public HolderView initWeight(View v) {
		et_ResourceName = (EditText) v.findViewById(R.id.ResourceName);
		et_Specification = (EditText) v.findViewById(R.id.Specification);
		et_xincengWeight = (EditText) v.findViewById(R.id.xincengWeight);
		et_Factory = (EditText) v.findViewById(R.id.Factory);
		et_Price = (EditText) v.findViewById(R.id.Price);
		et_Number = (EditText) v.findViewById(R.id.Number);
		et_strength = (EditText) v.findViewById(R.id.strength);
		tv_Yongtu = (TextView) v.findViewById(R.id.yongtu);
		return this;
	}

	@Override
	public HolderView setValue(JSONObject data) {
		try {
			et_ResourceName.setText(wu.decode2String(data
					.getString("ResourceName")));
			et_Specification.setText(wu.decode2String(data
					.getString("Specification")));
			et_xincengWeight.setText(wu.decode2String(data
					.getString("xincengWeight")));
			et_Factory
					.setText(wu.decode2String(data.getString("Factory")));
			et_Price.setText(data.getString("Price"));
			et_Number.setText(data.getString("Number"));
			et_strength.setText(wu.decode2String(data.getString("strength")));
			// The raw code is used only as the lookup key; the visible text is the mapped value.
			this.tv_Yongtu.setText(Constant.yongtu_map.get(data
					.getString("yongtu")));
			// Appends the raw yongtu code as a third tag part, so "Item1,Yongtu" with code "3"
			// becomes "Item1,Yongtu,3". A repeat call splits into three parts but reuses only the
			// first two, so the code is replaced, not stacked. Without a prior setTag the tag is
			// null and toString() throws.
			String temp[] = this.tv_Yongtu.getTag().toString().split(",");
			this.tv_Yongtu.setTag(temp[0] + "," + temp[1] + ","
					+ data.getString("yongtu"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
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
