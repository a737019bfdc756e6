/*
 * Holds the single shared holder for the steel-resource publish form. It binds six edit fields by
 * resource id and fills them from a JSON object. Name, material, specification and factory are
 * decoded before display, while price and number are shown as they arrive. initWeight must run
 * first, and the other setters return null, so only setValue can be chained.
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

public class FaBuGangCaiDetailHolderView extends FaBuHolder_View {
	
	/**
	 * Lazily created on the first getInstance call; the WieghtUtils passed to later calls is
	 * ignored.
	 */
	private static FaBuGangCaiDetailHolderView holder;
	private WieghtUtils wu;
	private FaBuGangCaiDetailHolderView(WieghtUtils wu){
		this.wu=wu;
	}
	
	public static FaBuGangCaiDetailHolderView getInstance(WieghtUtils wu){
		if(holder == null){
			holder=new FaBuGangCaiDetailHolderView(wu);
		}
		return holder;
	}

	@Override
	public HolderView setValue(JSONObject json) {
		try {
			// Fields are filled in order, and a missing key stops at that line, leaving later
			// fields with their previous text.
			et_ResourceName.setText(wu.decode2String(json.getString("ResourceName")));
			et_Material.setText(wu.decode2String(json.getString("Material")));
			et_Specification.setText(wu.decode2String(json.getString("Specification")));
			et_Factory.setText(wu.decode2String(json.getString("Factory")));
			// Price and Number are set without decoding, unlike the four text fields above.
			et_Price.setText(json.getString("Price"));
			et_Number.setText(json.getString("Number"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public HolderView setValueByMap(Map<String, Object> map) {
		return null;
	}

	/**
	 * These overrides take int ids and return null, so a chained call after them fails.
	 */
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

	@Override
	public HolderView initWeight(View view) {
		// Binds by layout ids. The specification field uses the lowercase id specification.
		et_ResourceName=(EditText) view.findViewById(R.id.ResourceName); //品名
		et_Material=(EditText) view.findViewById(R.id.Material); //材质
		et_Specification=(EditText) view.findViewById(R.id.specification); //规格
		et_Factory=(EditText) view.findViewById(R.id.Factory); //厂家
		et_Price=(EditText) view.findViewById(R.id.Price); //价格
		et_Number=(EditText) view.findViewById(R.id.Number); //数量
		return this;
	}
}
