/*
 * Binds and fills five publish-form EditTexts for one item kind through one shared instance.
 * initWeight must run before setValue, which decodes ResourceName, Specification and Factory
 * through wu and sets Price and Number as raw JSON strings.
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

public class FaBuShuiLiDetailHolderView extends FaBuHolder_View {
	private static FaBuShuiLiDetailHolderView holder;

	private FaBuShuiLiDetailHolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	// 单例模式
	public static FaBuShuiLiDetailHolderView getInstance(WieghtUtils wu) {
		if (null == holder) {
			holder = new FaBuShuiLiDetailHolderView(wu);
		}
		return holder;
	}

	@Override
	public HolderView initWeight(View v) {
		et_ResourceName = (EditText) v.findViewById(R.id.ResourceName);
		// The layout id here is lower-case specification, while the JSON key read in setValue and
		// the tag written by setTag both use Specification.
		et_Specification = (EditText) v.findViewById(R.id.specification);
		et_Factory = (EditText) v.findViewById(R.id.Factory);
		et_Price = (EditText) v.findViewById(R.id.Price);
		et_Number = (EditText) v.findViewById(R.id.Number);

		return this;
	}

	@Override
	public HolderView setValue(JSONObject data) {
		// A missing key ends the copying at that key; earlier fields stay updated, and this is
		// returned regardless.
		try {
			et_ResourceName.setText(wu.decode2String(data
					.getString("ResourceName")));
			et_Specification.setText(wu.decode2String(data
					.getString("Specification")));
			et_Factory
					.setText(wu.decode2String(data.getString("Factory")));
			et_Price.setText(data.getString("Price"));
			et_Number.setText(data.getString("Number"));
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
