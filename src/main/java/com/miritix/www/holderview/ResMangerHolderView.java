/*
 * Fills a row describing one sales listing from a JSON object, writing into text fields inherited
 * from HolderView. initWeight finds the views through R.id constants, and it must run on a row
 * view before setValue or setFontColor touch the fields. Numeric codes for trade type and status
 * become display labels through two static lookup tables, filled once when the singleton is first
 * created. The one instance, its Context and both tables are shared by all callers, so later
 * getInstance calls keep the first Context.
 */
package com.miritix.www.holderview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResMangerHolderView extends HolderView {
	/**
	 * Maps TradeType codes "1" to "3" to labels: locked price, bidding and agreed price.
	 */
	private static HashMap<String, String> baojia_value;
	/**
	 * Maps Status codes "1" to "3" to labels: not listed, listed and delisted.
	 */
	private static HashMap<String, String> status_value2;
	private Context cxt;
	private static ResMangerHolderView rhv;
	private WieghtUtils wu;

	private ResMangerHolderView(Context cxt) {
		wu = WieghtUtils.getInstanceWieght();
		this.cxt = cxt;
	}

	public static ResMangerHolderView getInstance(Context cxt) {
		if (rhv == null) {
			rhv = new ResMangerHolderView(cxt);
			// The tables are created and filled only together with the instance, so both exist
			// whenever getInstance has returned.
			baojia_value = new HashMap<String, String>();
			status_value2 = new HashMap<String, String>();
			initMap();
		}
		return rhv;
	}

	private static void initMap() {
		baojia_value.put("1", "锁定价格");
		baojia_value.put("2", "竞价");
		baojia_value.put("3", "协议价");
		status_value2.put("1", "未上架");
		status_value2.put("2", "已上架");
		status_value2.put("3", "已下架");
	}

	@Override
	public HolderView setValue(JSONObject map) {
		try {
			pinming.setText(wu.decode2String(map.getString("PinMing")));
			caizhi.setText(wu.decode2String(map.getString("CaiZhi")));
			guige.setText(wu.decode2String(map.getString("GuiGe")));
			res_shuliang.setText(map.getString("ShuLiang"));
			ziyuanid.setText(map.getString("SalesID"));
			endtime.setText(map.getString("EndDate"));
			// isNull is true both for a missing key and for a JSON null, so either case shows "暂无"
			// (none yet) instead of throwing.
			if (map.isNull("PickUpDate"))
				jiaogetime.setText("暂无");
			else
				jiaogetime.setText(map.getString("PickUpDate"));
			if (map.isNull("PickUpCity"))
				jiaogecity.setText("暂无");
			else
				jiaogecity.setText(wu.decode2String(map.getString("PickUpCity")));
			// A Status code not in the table, for example "4", yields a null label from get. A
			// missing Status key throws JSONException, which is only printed, so the trade type is
			// then left unset.
			status.setText(status_value2.get(map.getString("Status")));
			baojiafangshi.setText(baojia_value.get(map.getString("TradeType")));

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
	public HolderView setEnable(boolean b) {
		return this;
	}

	@Override
	public HolderView setFontColor(int colorID) {
		// Here colorID is a resource id, and it is resolved through the stored Context for every
		// view.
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
