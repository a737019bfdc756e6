/*
 * Binds one row of the resource publishing management list: variety, material, spec, quantity,
 * sales id, end date, pick-up date and city, status and quote type. Unlike its sibling holders, it
 * extends HolderView directly and works with int resource ids through R.id and Resources.
 * getInstance creates the single instance and fills two static code-to-label maps once, keeping
 * the first Context it is given. initWeight must run for each row view before setValue or
 * setFontColor, because both write into the widget fields it assigns.
 */
package com.fenvozo.www.holderview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvozo.www.R;
import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResMangerHolderView extends HolderView {

	private WieghtUtils wu;
	/**
	 * Both maps are static and filled only inside the first getInstance call, so they are empty
	 * until an instance has been requested.
	 */
	private static HashMap<String, String> baojia_value;
	private static HashMap<String, String> status_value2;
	private Context cxt;
	private static ResMangerHolderView rhv;

	private ResMangerHolderView(Context cxt) {
		wu = WieghtUtils.getInstanceWieght();
		this.cxt = cxt;
	}

	public static ResMangerHolderView getInstance(Context cxt) {
		if (rhv == null) {
			rhv = new ResMangerHolderView(cxt);
			baojia_value = new HashMap<String, String>();
			status_value2 = new HashMap<String, String>();
			initMap();
		}
		return rhv;
	}

	/**
	 * Codes are stored as strings because setValue looks them up with json.getString. For example,
	 * a TradeType of 3 arrives as "3" and maps to "协议价".
	 */
	private static void initMap() {
		baojia_value.put("1", "锁定价格");
		baojia_value.put("2", "竞价");
		baojia_value.put("3", "协议价");
		status_value2.put("1", "未上架");
		status_value2.put("2", "已上架");
		status_value2.put("3", "已下架");
	}

	@Override
	public HolderView setValue(JSONObject json) {
		try {
			pinming.setText(wu.decode2String(json.getString("PinMing")));
			caizhi.setText(wu.decode2String(json.getString("CaiZhi")));
			guige.setText(wu.decode2String(json.getString("GuiGe")));
			res_shuliang.setText(json.getString("ShuLiang"));
			ziyuanid.setText(json.getString("SalesID"));
			endtime.setText(json.getString("EndDate"));
			// A JSON null or a missing PickUpDate falls back to the placeholder "暂无" instead of
			// throwing. The same applies to PickUpCity below.
			if (json.isNull("PickUpDate")) {
				jiaogetime.setText("暂无");
			} else {
				jiaogetime.setText(json.getString("PickUpDate"));
			}
			if (json.isNull("PickUpCity")) {
				jiaogecity.setText("暂无");
			} else {
				jiaogecity.setText(wu.decode2String(json.getString("PickUpCity")));
			}
			// A Status outside "1" to "3" gives null from the map, so the widget gets no label.
			// For example, "2" shows "已上架".
			status.setText(status_value2.get(json.getString("Status")));
			baojiafangshi.setText(baojia_value.get(json.getString("TradeType")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public HolderView setValueByMap(Map<String, Object> map) {
		return null;
	}

	@Override
	public HolderView setBackGroud(int drawableID) {
		return this;
	}

	@Override
	public HolderView setEnable(boolean enable) {
		return this;
	}

	/**
	 * colorID is a color resource id, resolved through the context's Resources for each widget.
	 */
	@Override
	public HolderView setFontColor(int colorID) {
		pinming.setTextColor(cxt.getResources().getColor(colorID));
		caizhi.setTextColor(cxt.getResources().getColor(colorID));
		guige.setTextColor(cxt.getResources().getColor(colorID));
		res_shuliang.setTextColor(cxt.getResources().getColor(colorID));
		ziyuanid.setTextColor(cxt.getResources().getColor(colorID));
		endtime.setTextColor(cxt.getResources().getColor(colorID));
		jiaogetime.setTextColor(cxt.getResources().getColor(colorID));
		jiaogecity.setTextColor(cxt.getResources().getColor(colorID));
		status.setTextColor(cxt.getResources().getColor(colorID));
		baojiafangshi.setTextColor(cxt.getResources().getColor(colorID));
		return this;
	}

	@Override
	public HolderView initWeight(View view) {
		pinming = (TextView) view.findViewById(R.id.pinming);
		caizhi = (TextView) view.findViewById(R.id.caizhi);
		guige = (TextView) view.findViewById(R.id.guige);
		// res_shuliang is bound to R.id.shuliang.
		res_shuliang = (TextView) view.findViewById(R.id.shuliang);
		ziyuanid = (TextView) view.findViewById(R.id.ziyuanid);
		endtime = (TextView) view.findViewById(R.id.endtime);
		jiaogetime = (TextView) view.findViewById(R.id.jiaogetime);
		jiaogecity = (TextView) view.findViewById(R.id.jiaogecity);
		status = (TextView) view.findViewById(R.id.status);
		baojiafangshi = (TextView) view.findViewById(R.id.baojiafangshi);
		return this;
	}

}
