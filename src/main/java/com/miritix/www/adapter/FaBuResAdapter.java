/*
 * Binds a JSONArray of resource rows to one of six row layouts and writes user edits back into
 * that array. getView picks a holder class from the layout set by setLayout, fills it from the
 * row's JSONObject and registers this adapter on the holder's fields. When a field loses focus, or
 * a "Yongtu" option is picked from the popup, createJson builds a one-key JSONObject from the
 * field's tag and text, and saveValue merges it into the row named by the tag's position part.
 * setList and setLayout must be called before the list first asks for rows.
 */
package com.miritix.www.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.holderview.FaBuGangCaiDetailHolderView;
import com.miritix.www.holderview.FaBuHolder_View;
import com.miritix.www.holderview.FaBuJiaoTanCaiDetailHolderView;
import com.miritix.www.holderview.FaBuJinShuDetailHolderView;
import com.miritix.www.holderview.FaBuKuangShiDetailHolderView;
import com.miritix.www.holderview.FaBuMeiTanDetailHolderView;
import com.miritix.www.holderview.FaBuShuiLiDetailHolderView;
import com.miritix.www.interfaces.ListViewCallBack;
import com.miritix.www.model.Constant;
import com.miritix.www.tools.CommonUtils;
import com.miritix.www.tools.WieghtUtils;
import com.miritix.www.view.PopWindow;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the publish-resource rows. Field edits (on focus loss) and popup picks are
 * written straight back into the JSONObjects of list, so getList() returns the edited data.
 */
public class FaBuResAdapter extends BaseAdapter implements View.OnFocusChangeListener, View.OnClickListener, ListViewCallBack{
	/**
	 * Rows being shown and edited; each element must be a JSONObject, and saveValue changes these
	 * objects in place.
	 */
	private JSONArray list ;
	private int layoutID;
	/**
	 * Holder shared across getView calls; it always points at the row being bound last.
	 */
	FaBuHolder_View holder = null;
	private Context cxt;
	private WieghtUtils wu;
	private CommonUtils cu;
	private static final String TAG = "FaBuResAdapter";
	/**
	 * Dropdown for the "Yongtu" field; it and gAdapter are created only when a view is inflated
	 * with the JINSHU layout.
	 */
	protected PopWindow mSpinerPopWindow;
	private GroupSingleByJsonArrayAdapter gAdapter;
	/**
	 * getView compares layoutID against these resource IDs to choose the holder class.
	 */
	public static final int GANGCAI = R.layout.item_fabu_gangcai_res_layout;
	public static final int JIAOTAN = R.layout.item_fabu_jiaotan_res_layout;
	public static final int JINSHU = R.layout.item_fabu_jinshu_res_layout;
	public static final int MEITAN = R.layout.item_fabu_meitan_res_layout;
	public static final int SHUILI = R.layout.item_fabu_shuili_res_layout;
	public static final int TIEKUANGSHI = R.layout.item_fabu_kuangshi_res_layout;
	/**
	 * Applied through cu.setEdit only to rows whose SaleDetailID is not -1.
	 */
	private boolean isEdit;
	private FaBuResAdapter(Context cxt) {
		this.cxt = cxt;
		this.cu = CommonUtils.newInstance(cxt);
		this.wu = WieghtUtils.getInstanceWieght();
	}

	/**
	 * Each call makes a new adapter on the caller's Context, so no screen keeps an earlier one alive.
	 */
	public static FaBuResAdapter newInstance(Context cxt) {
		return new FaBuResAdapter(cxt);
	}

	@Override
	public int getCount() {
		
		// Reads list directly, so setList must come first.
		return list.length();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns null when the position is outside the array, because the JSONException is
		// swallowed.
		Object o = null;
		try {
			o = list.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	@Override
	public long getItemId(int id) {
		
		// Every row reports the same id, 0.
		return 0;
	}

	@SuppressLint("ViewHolder") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			JSONObject map = (JSONObject) list.get(position);
		if (convertView == null) {			
			// Holder choice and popup setup run only here, when a view is first inflated; a
			// recycled view keeps the holder stored in its tag.
			convertView = LayoutInflater.from(cxt).inflate(layoutID,null);
			if(layoutID==GANGCAI){
				holder = FaBuGangCaiDetailHolderView.getInstance(wu);
			}else if(layoutID==JIAOTAN){
				holder = FaBuJiaoTanCaiDetailHolderView.getInstance(wu);
			}else if(layoutID==JINSHU){
				mSpinerPopWindow = new PopWindow(cxt);
				mSpinerPopWindow.setOnListViewListListener(this);
				gAdapter=new GroupSingleByJsonArrayAdapter(cxt);
		        mSpinerPopWindow.setAdatper(gAdapter);
				holder = FaBuJinShuDetailHolderView.getInstance(wu);
			}else if(layoutID==MEITAN){
				holder = FaBuMeiTanDetailHolderView.getInstance(wu);
			}else if(layoutID==SHUILI){
				holder = FaBuShuiLiDetailHolderView.getInstance(wu);
			}else if(layoutID==TIEKUANGSHI){
				holder = FaBuKuangShiDetailHolderView.getInstance(wu);
			}
			convertView.setTag(holder);
		} else {
			holder = (FaBuHolder_View) convertView.getTag();
		}
			// These binding steps run for new and recycled views alike, so the reused holder shows
			// the current position's data and position.
			holder.initWeight(convertView);
			holder.setTag(position+"");
			holder.setValue(map);
			// A row without an int SaleDetailID throws here, which skips initTouch for that row.
			if(map.getInt("SaleDetailID")!=-1){				
				cu.setEdit((ViewGroup)convertView,isEdit);
			}
			// Listeners are registered again on each bind; this adapter is the single listener, so
			// it only replaces the earlier registration.
			initTouch(holder);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public JSONArray getList() {
		return this.list;
	}

	public void setList(JSONArray list) {
		this.list = list;
	}

	public void setLayout(int layoutID) {
		this.layoutID = layoutID;
	}

	/**
	 * Each getter may return null when the chosen layout lacks that field, hence the checks. Text
	 * fields save on focus loss, while Yongtu opens a picker on click.
	 */
	private void initTouch(FaBuHolder_View holder) {
		if (holder.getResourceName() != null) {
			holder.getResourceName().setOnFocusChangeListener(this);
		}
		if (holder.getMaterial() != null) {
			holder.getMaterial().setOnFocusChangeListener(this);
		}
		if (holder.getSpecification() != null) {
			holder.getSpecification().setOnFocusChangeListener(this);
		}
		if (holder.getFactory() != null) {
			holder.getFactory().setOnFocusChangeListener(this);
		}
		if (holder.getPrice() != null) {
			holder.getPrice().setOnFocusChangeListener(this);
		}
		if (holder.getNumber() != null) {
			holder.getNumber().setOnFocusChangeListener(this);
		}
		if (holder.getVd() != null) {
			holder.getVd().setOnFocusChangeListener(this);
		}		
		if (holder.getAd() != null) {
			holder.getAd().setOnFocusChangeListener(this);
		}
		if (holder.getStd() != null) {
			holder.getStd().setOnFocusChangeListener(this);
		}
		if (holder.getCSR() != null) {
			holder.getCSR().setOnFocusChangeListener(this);
		}
		if (holder.getstrength() != null) {
			holder.getstrength().setOnFocusChangeListener(this);
		}
		if (holder.getXincengWeight() != null) {
			holder.getXincengWeight().setOnFocusChangeListener(this);
		}
		if (holder.getYongtu() != null) {
			holder.getYongtu().setOnClickListener(this);
		}	
		if (holder.getFe() != null) {
			holder.getFe().setOnFocusChangeListener(this);
		}
		if (holder.getS() != null) {
			holder.getS().setOnFocusChangeListener(this);
		}
		if (holder.getShipName() != null) {
			holder.getShipName().setOnFocusChangeListener(this);
		}
		if (holder.getSiO2() != null) {
			holder.getSiO2().setOnFocusChangeListener(this);
		}
		if (holder.getH2O() != null) {
			holder.getH2O().setOnFocusChangeListener(this);
		}
		if (holder.getP() != null) {
			holder.getP().setOnFocusChangeListener(this);
		}
		if (holder.getAL2O3() != null) {
			holder.getAL2O3().setOnFocusChangeListener(this);
		}

	}
	/**
	 * Expects a map with one entry: the key holds the changed values and the value holds the row
	 * position as text.
	 */
	private void saveValue(HashMap<JSONObject, String> map){
		int position = -1;
		JSONObject json = null;
		JSONObject json_value = null;
		try {
			for (Map.Entry<JSONObject, String> entry : map.entrySet()) {
				json_value = entry.getKey();
				// If more than one entry were given, only the last one iterated would be used.
				position = Integer.parseInt(entry.getValue());
			}
			if(position != -1) {
				//取出该位置的JSONObject，把修改的键值逐个写入
				json=list.getJSONObject(position);
				// Copies only the changed keys, so the row's other values stay as they were.
				for (Iterator it = json_value.keys(); it.hasNext();) {
					String key = (String) it.next();
						json.put(key, json_value.get(key));
				}
			}
			list.put(position,json);	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * @param et_target把选择的数据设置到实体类中
	 * @param flag 标记是要取出position、name、value
	 * @return
	 */
	private JSONObject createJson(TextView et_target, String flag) throws UnsupportedEncodingException, JSONException {
		JSONObject json = new JSONObject();
		// The key is chosen from the tag's name part; for example a tag "3,Price,x" on a field
		// holding "12.5" gives {"Price":"12.5"}. An unknown name gives an empty object, so
		// saveValue changes nothing.
		String tag = filterTag("" + et_target.getTag(), flag);
		if (tag.equals("ResourceName")) {
			// Free-text fields go through wu.encodeString2Base2, while Price, Number and the
			// chemical values below are stored as plain text.
			json.put("ResourceName", wu.encodeString2Base2("" + et_target.getText()));
		} else if (tag.equals("Material")) {
			json.put("Material", wu.encodeString2Base2("" + et_target.getText()));
		} else if (tag.equals("Specification")) {
			json.put("Specification", wu.encodeString2Base2("" + et_target.getText()));
		} else if (tag.equals("Factory")) {
			json.put("Factory", wu.encodeString2Base2("" + et_target.getText()));
		} else if (tag.equals("Price")) {
			json.put("Price", "" + et_target.getText());
		} else if (tag.equals("Number")) {
			json.put("Number", "" + et_target.getText());
		} else if (tag.equals("Vd")) {
			json.put("Vd", wu.encodeString2Base2("" + et_target.getText()));
		} else if (tag.equals("Ad")) {
			json.put("Ad", wu.encodeString2Base2("" + et_target.getText()));
		} else if (tag.equals("Std")) {
			json.put("Std", wu.encodeString2Base2("" + et_target.getText()));
		} else if (tag.equals("CSR")) {
			json.put("CSR", wu.encodeString2Base2("" + et_target.getText()));
		} else if (tag.equals("strength")) {
			json.put("strength", wu.encodeString2Base2("" + et_target.getText()));
		} else if (tag.equals("xincengWeight")) {
			json.put("xincengWeight", wu.encodeString2Base2("" + et_target.getText()));
		} else if (tag.equals("Yongtu")) {
			// Stores the picked option's ID from the tag's third part, not the visible text, under
			// the lowercase key "yongtu".
			json.put("yongtu", filterTag("" + et_target.getTag(), "value"));
		} else if (tag.equals("Fe")) {
			json.put("Fe", "" + et_target.getText());
		} else if (tag.equals("SiO2")) {
			json.put("SiO2", "" + et_target.getText());
		} else if (tag.equals("AL2O3")) {
			json.put("AL2O3", "" + et_target.getText());
		} else if (tag.equals("P")) {
			json.put("P", "" + et_target.getText());
		} else if (tag.equals("S")) {
			json.put("S", "" + et_target.getText());
		} else if (tag.equals("H2O")) {
			json.put("H2O", "" + et_target.getText());
		} else if (tag.equals("ShipName")) {
			json.put("ShipName", wu.encodeString2Base2("" + et_target.getText()));
		}
		return json;
	}

	/**
	 * @param tagStr
	 * @param flag
	 *            为position的话，放回第1个参数 为name的话，放回第2个参数 为value的话，放回第3个参数
	 * @return
	 */
	private String filterTag(String tagStr, String flag) {
		// Splits on commas; "position", "name" and "value" select parts 0, 1 and 2. Any other flag
		// returns null, and a tag with too few parts throws ArrayIndexOutOfBoundsException.
		String tag = null;
		String[] strs = tagStr.split(",");
		if (flag.equals("position")) {
			tag = strs[0];
		} else if (flag.equals("name")) {
			tag = strs[1];
		} else if (flag.equals("value")) {
			tag = strs[2];
		}
		return tag;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Saves only when focus leaves the field, so text still being typed is not in list until
		// focus moves away.
		if (!hasFocus) {	
			try {
				HashMap<JSONObject, String> map = new HashMap<JSONObject, String>();
				map.put(createJson((EditText) v, "name"),filterTag("" + v.getTag(),"position"));
				saveValue(map);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	
	}

	@Override
	public void onClick(View v) {
		try {
			Log.e(TAG, ""+v.getTag());
			// The options come from Constant.yongtu_map, converted by cu.map2JsonArr into the
			// array the popup adapter shows.
			popListener(v,cu.map2JsonArr(Constant.yongtu_map));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	
	/**
	 * 弹出popwindow
	 * @param v
	 * @param jsons
	 */
	@SuppressLint("NewApi")
	private void popListener(View v,JSONArray jsons){
			// Reloads the shared popup adapter with these options and targets the clicked view, so
			// callback knows which field to update.
			gAdapter.setValue(jsons);
			mSpinerPopWindow.setTargetView(v);
	        mSpinerPopWindow.setAdatper(gAdapter);
	        gAdapter.notifyDataSetChanged();
	        mSpinerPopWindow.setWidth(v.getWidth());         
	        // The popup is as wide as the field and shifted left by half its width; for a 200 px
	        // field the x offset is -100.
	        mSpinerPopWindow.showAsDropDown(v,-v.getWidth()/2,0);
	}

	@Override
	public void callback(View view, Object data) {
		
		// Popup selections arrive as JSONObjects carrying "ID" and "value".
		JSONObject json=(JSONObject)data;
		String[] tag;
		try {
			tag = view.getTag().toString().split(",");
			((TextView)view).setText(json.getString("value"));
			Log.e(TAG, "修改前:"+view.getTag());
			// Keeps the position and name parts and swaps in the picked ID; for example
			// "2,Yongtu,0" with ID "5" becomes "2,Yongtu,5", which createJson then saves as yongtu
			// "5".
			view.setTag(tag[0] + "," + tag[1] + "," + json.getString("ID"));
			Log.e(TAG,"修改后："+ view.getTag());
			HashMap<JSONObject, String> map = new HashMap<JSONObject, String>();
			map.put(createJson((TextView)view, "name"),filterTag("" + view.getTag(),"position"));
			saveValue(map);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Takes effect only when rows are next bound through getView.
	 */
	public void setEidt(boolean isEdit){
		this.isEdit=isEdit;
	}
}
