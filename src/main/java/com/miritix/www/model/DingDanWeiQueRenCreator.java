/*
 * Binds one order line's map to a row view and reads the edited row back, with field sets, ids and
 * rules chosen by the "Mode" property (APPMODE_GZJ or APPMODE_HSHJ). Every view call first runs
 * init, which rebuilds the shared holder from that view, so holder and map always belong to the
 * latest row handled. setViewValue stores "sdid" on the row's tag and getSingleViewValue returns
 * it with the quantity and price. The filters list names keys sent as plain text; enCodeBase64 and
 * deCodeBase64 pass every other value through wu's Base64 methods.
 */
package com.miritix.www.model;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.tools.CommonUtils;
import com.miritix.www.tools.PropertiesUtils;
import com.miritix.www.tools.SharedPreUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DingDanWeiQueRenCreator extends Creator {
	private List<Map<String, Object>> list = null;

	private Map<String, Object> map = null;
	private OrderHolderView holder;
	private CommonUtils cu;
	private SharedPreUtil spu = null;
	/**
	 * Static, so all instances share it; only the first constructor fills it, because later ones
	 * find it non-empty.
	 */
	private static ArrayList<String> filters = new ArrayList<>();
	private PropertiesUtils pu;
	private String appMode;
	private PermanentSavedObject permanentSavedObject;

	public DingDanWeiQueRenCreator(Context cxt) {
		super(cxt);
		if (filters.isEmpty()) {
			filters.add("id");
			filters.add("Price1");
			filters.add("Price2");
			filters.add("Price");
			filters.add("ShuLiang");
			filters.add("sdid");
		}
		// spu starts null in each new instance, so this block runs on every construction and loads
		// the user object and mode once per creator.
		if (spu == null) {
			spu = SharedPreUtil.newInstance(cxt);
			permanentSavedObject = (PermanentSavedObject)spu.getInfo("info_user");
			pu = PropertiesUtils.newInstance(cxt);
			// If Mode matches neither constant, init fills no holder fields and the mode branches
			// below do nothing.
			appMode = pu.getProperty("Mode");
		}
	}

	@Override
	public List<Map<String, Object>> getViewValue(List<View> viewList) {
		// A fresh list on each call, with one map per view in the same order as viewList.
		list = new ArrayList<>();
		for (int i = 0; i < viewList.size(); i++) {
			View childView = viewList.get(i);
			list.add(getSingleViewValue(childView));
		}
		return list;
	}

	@Override
	public void setViewValue(View childView, Map<String, Object> map) {
		init(childView);
		if(appMode.equals(PropertiesUtils.APPMODE_GZJ))
			setGzjViewValue(childView, map);
		else if(appMode.equals(PropertiesUtils.APPMODE_HSHJ))
			setHshjViewValue(childView, map);
		// The row's tag carries "sdid" so getSingleViewValue can put it back into the map it
		// returns.
		childView.setTag(map.get("sdid"));
	}

	private void setHshjViewValue(View childView, Map<String, Object> map) {
		holder.tv_pinming.setText(""+map.get("pinming"));
		holder.tv_Dim.setText(""+map.get("dim"));
		holder.tv_MPa.setText(""+map.get("mpa"));
		holder.tv_XinCengWeight.setText(""+map.get("XinCengWeight"));
		// A missing quantity shows "0"; without the check, "" + null would show the text "null".
		holder.tv_wqr_ShuLiang.setText(""+(map.get("ShuLiang")==null?"0":map.get("ShuLiang")));
		holder.tv_hanshuiPrice.setText(""+(map.get("Price1")==null?"0":map.get("Price1")));
		// Price1 is shown while Price2 rides along on the price view's tag.
		holder.tv_hanshuiPrice.setTag(map.get("Price2"));

		holder.tv_otherBzName.setText(""+map.get("BaoZhuangFangShi2"));
		holder.et_bzName.setText(""+map.get("BaoZhuangFangShi1"));
		// When the two prices differ, the price title turns red to flag the gap.
		if(!map.get("Price1").equals(map.get("Price2"))){
			holder.tv_hanshuiPriceTitle.setTextColor(Color.RED);
		}
		// Both sides are turned into strings first, so two missing values both become "null" and
		// count as equal.
		if(!(""+map.get("BaoZhuangFangShi1")).equals(""+map.get("BaoZhuangFangShi2"))){
			holder.tv_bzTitle.setTextColor(Color.RED);
			holder.tv_otherBzName.setTextColor(Color.RED);
		}
	}

	private void setGzjViewValue(View childView, Map<String, Object> map) {
		holder.tv_pinming.setText(""+map.get("pinming"));
		holder.tv_caizhi.setText(""+map.get("CaiZhi"));
		holder.tv_guige.setText(""+map.get("GuiGe"));
		holder.tv_changjia.setText(""+map.get("OriginCode"));
		holder.tv_ShuLiang.setText(""+(map.get("ShuLiang")==null?"0":map.get("ShuLiang")));
		holder.tv_shengyuShuLiang.setText(""+(map.get("UsableShuLiang")==null?"0":map.get("UsableShuLiang")));
		// For an ISHSHJ user the sale field gets Price1 and quantity and purchase price become
		// non-editable; for others the purchase field gets Price1 and the sale field becomes
		// non-editable.
		if(permanentSavedObject.getUser().getIsHshj().equals(UserInfo.ISHSHJ)){
			holder.tv_XiaoShouPrice.setText(""+map.get("Price1"));
			holder.tv_CaiGouPrice.setText(""+map.get("Price2"));
			cu.setEidtbleBackGroud(holder.tv_ShuLiang, false);
			cu.setEidtbleBackGroud(holder.tv_CaiGouPrice, false);
		}
		else{
			holder.tv_XiaoShouPrice.setText(""+map.get("Price2"));
			holder.tv_CaiGouPrice.setText(""+map.get("Price1"));
			cu.setEidtbleBackGroud(holder.tv_XiaoShouPrice, false);
		}
		if(!map.get("Price1").equals(map.get("Price2"))){
			holder.tv_CaiGouPrice.setTextColor(Color.RED);
			holder.tv_XiaoShouPrice.setTextColor(Color.RED);
		}
	}

	@Override
	public Map<String, Object> getSingleViewValue(View childView) {
		init(childView);
		// The helpers below write into this field, so they must run after it is replaced here.
		map = new HashMap<>();
		map.put("sdid", childView.getTag());
		if(appMode.equals(PropertiesUtils.APPMODE_GZJ)){
			// getText returns the view's CharSequence, which goes into the map as is, not as a
			// String.
			map.put("ShuLiang", holder.tv_ShuLiang.getText());
			getGzjSingleViewValue();
		}
		else if(appMode.equals(PropertiesUtils.APPMODE_HSHJ)){
			map.put("ShuLiang", holder.tv_wqr_ShuLiang.getText());
			getHshjSingleViewValue();
		}

		return map;
	}

	private void getGzjSingleViewValue() {
		// The field read back is the one setGzjViewValue filled from Price1 for the same user
		// flag, so "Price" always comes from the Price1 field.
		if(permanentSavedObject.getUser().getIsHshj().equals(UserInfo.ISHSHJ))
			map.put("Price", holder.tv_XiaoShouPrice.getText());
		else
			map.put("Price", holder.tv_CaiGouPrice.getText());
	}
	private void getHshjSingleViewValue() {
		map.put("Price", holder.tv_hanshuiPrice.getText());
		// The packaging value comes from et_bzName, which setHshjViewValue filled from
		// BaoZhuangFangShi1.
		map.put("BaoZhuangFangShi", holder.et_bzName.getText());
	}

	@Override
	public Map<String, Object> deCodeBase64(JSONObject json) throws JSONException, UnsupportedEncodingException {
		Iterator<String> it = json.keys();
		Map<String, Object> map = new HashMap<>();
		while (it.hasNext()) {
			String key = it.next();
			if (!filters.contains(key)) {
				// A JSON null becomes an empty string instead of being decoded.
				if (json.isNull(key)) {
					map.put(key, "");
					continue;
				}
				map.put(key, wu.decode2String(json.getString(key)));
			} else
				map.put(key, json.getString(key));
		}
		return map;
	}

	@Override
	public JSONObject enCodeBase64(Map<String, Object> map) throws JSONException, UnsupportedEncodingException {
		JSONObject json = new JSONObject();
		Set<Entry<String, Object>> sets = map.entrySet();
		for (Entry<String, Object> e : sets) {
			String key = e.getKey();
			// Values outside filters are turned into text with "" + value and then Base64-encoded;
			// filtered keys keep their raw value.
			if (!filters.contains(key))
				json.put(e.getKey(), wu.encodeString2Base("" + e.getValue()));
			else
				json.put(e.getKey(), e.getValue());
		}
		return json;
	}

	@Override
	public JSONArray Views2JsonArrs(List<View> viewList, Boolean needBase64) throws UnsupportedEncodingException, JSONException {
		JSONArray arrs = new JSONArray();
		// cu is the call target below and is read before the argument's init runs, so it is set here.
		if (cu == null)
			cu = CommonUtils.newInstance();
		for (View view : viewList) {
			JSONObject json;
			if (needBase64)
				json = enCodeBase64(getSingleViewValue(view));
			else
				json = cu.map2Json(getSingleViewValue(view));
			arrs.put(json);
		}
		// The whole array is logged at error level under the tag "DingDanCreator".
		Log.e("DingDanCreator", arrs.toString());
		return arrs;
	}

	@Override
	public void setEditAble(View parentView, boolean canEdit) {
		// 递归解析容器
		super.setEditAble(parentView, canEdit);
		if (cu == null)
			cu = CommonUtils.newInstance();
		ViewGroup view = (ViewGroup) parentView;
		for (int i = 0; i < view.getChildCount(); i++) {
			View cv = view.getChildAt(i);
			// Nested containers recurse, which calls the parent setEditAble again on each; only
			// leaf views reach the mode-specific rules.
			if (cv instanceof ViewGroup)
				setEditAble(cv, canEdit);
			else {
				if(appMode.equals(PropertiesUtils.APPMODE_HSHJ)){
					setHshjEdit(canEdit, cv);
				}
				else if(appMode.equals(PropertiesUtils.APPMODE_GZJ)){
					setGZJEdit(canEdit, cv);

				}
			}
		}
	}

	private void setGZJEdit(boolean canEdit, View cv) {
		// 给不同控制编辑类型
		if (cv instanceof EditText) {
			// When enabling, the listed EditTexts are left exactly as they are; when disabling,
			// every EditText gets the non-editable background.
			if (canEdit
					&& (cv.getId() == R.id.YuFuKuanPercent
						|| cv.getId() == R.id.ChengDuiDay
						|| cv.getId() == R.id.dingdan_caigoujiage
						|| cv.getId() == R.id.dingdan_xiaohoujiage
						|| cv.getId() == R.id.dingdan_shuliang
						||cv.getId() == R.id.otheryunshuzhanming))
				return;
			else
				cu.setEidtbleBackGroud(cv, canEdit);
		} else if (cv instanceof TextView) {
			// Other TextViews are enabled or disabled directly, except that enabling skips WareId
			// and otheryunshuzhanming.
			if (canEdit
					&& (cv.getId() == R.id.WareId
					||cv.getId() == R.id.otheryunshuzhanming)
					)
				return;
			else
				cv.setEnabled(canEdit);
		} else
			cv.setEnabled(canEdit);
	}

	private void setHshjEdit(boolean canEdit, View cv) {
		// 给不同控制编辑类型
		if (cv instanceof EditText) {
			// Enabling skips ChengDuiDay, YuFuKuanPercent and wqr_ShuLiang; any other leaf that is
			// no EditText is toggled with setEnabled.
			if (canEdit
					&& (cv.getId() == R.id.ChengDuiDay
					|| cv.getId() == R.id.YuFuKuanPercent
					|| cv.getId() == R.id.wqr_ShuLiang))
				return;
			else
				cu.setEidtbleBackGroud(cv, canEdit);
		}  else {
			if (canEdit
					&& (cv.getId() == R.id.WareId)
					)
				return;
			else
				cv.setEnabled(canEdit);
		}
	}
	private void init(View convertView) {
		if (cu == null)
			cu = CommonUtils.newInstance();
		// A new holder on each call, so no view references carry over from the previous row.
		holder = new OrderHolderView();
		if(appMode.equals(PropertiesUtils.APPMODE_GZJ))
			initGzjView(convertView);
		else if(appMode.equals(PropertiesUtils.APPMODE_HSHJ))
			initHshjView(convertView);
	}

	private void initGzjView(View convertView) {
		holder.tv_pinming = (TextView) convertView.findViewById(R.id.dingdan_pinming);
		holder.tv_caizhi = (TextView) convertView.findViewById(R.id.dingdan_caizhi);
		holder.tv_guige = (TextView) convertView.findViewById(R.id.dingdan_guige);
		holder.tv_changjia = (TextView) convertView.findViewById(R.id.dingdan_changjia);
		holder.tv_ShuLiang = (TextView) convertView.findViewById(R.id.dingdan_shuliang);
		holder.tv_shengyuShuLiang = (TextView) convertView.findViewById(R.id.dingdan_shengyushuliang);
		holder.tv_XiaoShouPrice = (TextView) convertView.findViewById(R.id.dingdan_xiaohoujiage);
		holder.tv_CaiGouPrice = (TextView) convertView.findViewById(R.id.dingdan_caigoujiage);
	}
	private void initHshjView(View convertView) {
		holder.tv_otherBzName = (TextView) convertView.findViewById(R.id.otherbaozhuangstyle);
		holder.tv_bzTitle = (TextView) convertView.findViewById(R.id.otherfangshititle);
		holder.tv_pinming = (TextView) convertView.findViewById(R.id.Name);
		holder.tv_Dim = (TextView) convertView.findViewById(R.id.Dim);
		holder.tv_MPa = (TextView) convertView.findViewById(R.id.MPa);
		holder.tv_XinCengWeight = (TextView) convertView.findViewById(R.id.XinCengWeight);
		holder.tv_wqr_ShuLiang = (TextView) convertView.findViewById(R.id.wqr_ShuLiang);
		holder.tv_hanshuiPrice = (TextView) convertView.findViewById(R.id.Price);
		holder.tv_hanshuiPriceTitle = (TextView) convertView.findViewById(R.id.price_title);
		holder.et_bzName = (EditText) convertView.findViewById(R.id.BaoZhuangFangShi2);
	}
	@Override
	public String filterNull(ViewGroup parentView) {
		// "-1" means no empty field was found; in GZJ mode no checks run, so it is always
		// returned.
		String nullMsg = "-1";
		if(appMode.equals(PropertiesUtils.APPMODE_HSHJ)){
			init(parentView);
			// Fields are checked in a fixed order and only the first empty one gets focus and
			// names the message.
			if (holder.tv_pinming.getText().toString().trim().length() == 0) {
				cu.getFocus(holder.tv_pinming);
				nullMsg = cxt.getResources().getString(R.string.changpingmingcheng);
			} else if (holder.et_bzName.getText().toString().trim().length() == 0) {
				nullMsg = cxt.getResources().getString(R.string.baozhuanfangshi2);
				cu.getFocus(holder.et_bzName);
			} else if(holder.tv_Dim.getText().toString().trim().length() == 0){
				nullMsg = cxt.getResources().getString(R.string.gongchenzhijing3);
				cu.getFocus(holder.tv_Dim);
			} else if(holder.tv_MPa.getText().toString().trim().length() == 0){
				nullMsg = cxt.getResources().getString(R.string.qiangdujibie3);
				cu.getFocus(holder.tv_MPa);
			} else if(holder.tv_XinCengWeight.getText().toString().trim().length() == 0){
				nullMsg = cxt.getResources().getString(R.string.xincengzhongliang3);
				cu.getFocus(holder.tv_XinCengWeight);
			}
			else if(holder.tv_wqr_ShuLiang.getText().toString().trim().length() == 0 || zeroOrNoNumber(holder.tv_wqr_ShuLiang.getText().toString())){
				nullMsg = cxt.getResources().getString(R.string.shuliang2);
				cu.getFocus(holder.tv_wqr_ShuLiang);
			}
		}
		if (!nullMsg.equals("-1"))
			nullMsg = cxt.getResources().getString(R.string.nulltips,nullMsg);
		return nullMsg;
	}

	/** Text that is no number, such as a lone sign or point, counts as no quantity, like zero. */
	private boolean zeroOrNoNumber(String text) {
		try {
			return Double.valueOf(text) == 0;
		} catch (NumberFormatException e) {
			return true;
		}
	}


}
