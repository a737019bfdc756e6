/*
 * Lists resource items from a JSONArray with a checkbox per row for choosing items by their "Sid".
 * The selection is kept in sids plus one CheckBoxStatus flag per position, and setArr resets both.
 * getView rebinds the checkbox listener for the current row before restoring its checked state.
 * Rows whose "TradeType" is 2 can't be chosen: the listener shows a message and unchecks them.
 * Callers read the chosen Sids through getCheckIDs.
 */
package com.miritix.www.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.model.CheckBoxStatus;
import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源明细列表适配器，可勾选资源
 * */
public class ResDetailListAdapter extends BaseAdapter {

  private LayoutInflater mInflater;
  private JSONArray arr;
  /**
   * One flag per row, type 1 when checked; getView shows a row as checked only when this flag and
   * sids agree.
   */
  private List<CheckBoxStatus> checkboxs;
  private Context cxt;
  private WieghtUtils wu;
  /**
   * Chosen Sid strings; the contains check before each add keeps out duplicates.
   */
  private List<String> sids;

  private static final String TAG = "ResDetailListAdapter";
  /**
   * TradeType value for bidding resources, which the checkbox listener refuses.
   */
  private static final int TRADETYPE_JINGJIA = 2;

  public ResDetailListAdapter(Context cxt) {
    this.cxt = cxt;
    wu = WieghtUtils.getInstanceWieght();
    this.mInflater = LayoutInflater.from(cxt);
    checkboxs = new ArrayList<CheckBoxStatus>();
    sids = new ArrayList<String>();
  }

  @Override
  public int getCount() {
    int count = 0;
    if (arr != null) {
      count = arr.length();
    }
    return count;
  }

  @Override
  public Object getItem(int position) {
    Object obj = null;
    try {
      // null with no array or no rows; an out-of-range index also yields null after the exception
      // is printed.
      if (arr != null&&arr.length()>0) {
        obj = arr.getJSONObject(position);
      } 
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return obj;
  }

  /**
   * Rows have no stable id; every row reports 0.
   */
  @Override
  public long getItemId(int position) {
    return 0;
  }

  @SuppressLint("InflateParams")
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ResHolderView holder;
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.item_resdetial_layout, null);
      holder = new ResHolderView();
      initView(holder, convertView, position);
      convertView.setTag(holder);
    } else {
      holder = (ResHolderView) convertView.getTag();
    }

    final JSONObject json;
    try {
      json = arr.getJSONObject(position);
      final String sid = json.getString("Sid");
      // Replaced on every bind, so the callback uses this row's position, Sid and JSON even when
      // the view was reused from another row.
      holder.cb_join.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (isChecked) {//选中的时候
            // type is set to 1 before the TradeType check; for a bidding row, setChecked(false)
            // below re-enters this listener through the else branch, which removes nothing and
            // resets type to 0.
            checkboxs.get(position).type = 1;
            try {
              //如果是竞价资源，则不可以添加
              if (json.getInt("TradeType") == TRADETYPE_JINGJIA) {
                wu.showMsg_By_String("竞价资源不可加入购物车");
                buttonView.setChecked(false);
              } else {
                // 选择的时候
                if (!sids.contains(sid)) {
                  sids.add(sid);
                }
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }

          } else { // 取消选择的时候
            // remove does nothing when the Sid was never added.
            sids.remove(sid);
            checkboxs.get(position).type = 0;
          }

        }
      });
      // 设置已经选择的资源为打勾
      if (checkboxs.get(position).type == 1 && sids.contains(json.getString("Sid"))) {
        // This goes through the new listener, which sees a state already matching the flag and
        // sids.
        holder.cb_join.setChecked(true);
      } else {
        holder.cb_join.setChecked(false);
      }

      setValue(holder, json);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return convertView;
  }

  public void setArr(JSONArray arr) {
    this.arr = arr;
    initChechBoxs();
  }

  private void initChechBoxs() {
    // Starts the new rows with one unselected flag each and no selected Sid. getView reads the
    // flags by position.
    checkboxs.clear();
    sids.clear();
    for (int i = 0; i < arr.length(); i++) {
      CheckBoxStatus cbs = new CheckBoxStatus(0);
      checkboxs.add(cbs);
    }
  }

  private void initView(ResHolderView holder, View convertView, int position) {
    holder.tv_VarietyName = (TextView) convertView.findViewById(R.id.VarietyName);
    holder.tv_MaterialCode = (TextView) convertView.findViewById(R.id.MaterialCode);
    holder.tv_SpecCode = (TextView) convertView.findViewById(R.id.SpecCode);
    holder.tv_OriginCode = (TextView) convertView.findViewById(R.id.OriginCode);
    holder.tv_PickUpCity = (TextView) convertView.findViewById(R.id.PickUpCity);
    holder.tv_SalesMinPrice = (TextView) convertView.findViewById(R.id.SalesMinPrice);
    holder.tv_QuantitySales = (TextView) convertView.findViewById(R.id.QuantitySales);
    holder.cb_join = (CheckBox) convertView.findViewById(R.id.isJoin);

  }

  // 设置值
  private void setValue(ResHolderView holder, JSONObject json) throws UnsupportedEncodingException,
      JSONException {
    // Name and code fields go through decode2String; the price and quantity are shown as stored.
    holder.tv_VarietyName.setText(wu.decode2String(json.getString("VarietyName")));
    holder.tv_MaterialCode.setText(wu.decode2String(json.getString("MaterialCode")));
    holder.tv_SpecCode.setText(wu.decode2String(json.getString("SpecCode")));
    holder.tv_OriginCode.setText(wu.decode2String(json.getString("OriginCode")));
    holder.tv_PickUpCity.setText(wu.decode2String(json.getString("PickUpCity")));
    holder.tv_SalesMinPrice.setText(json.getString("SalesMinPrice"));
    holder.tv_QuantitySales.setText(json.getString("QuantitySales"));
  }

  /**
   * Returns the live list, not a copy, so it follows later selections and is emptied by the next
   * setArr.
   */
  public List<String> getCheckIDs() {
    return sids;
  }

}
