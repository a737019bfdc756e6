/*
 * Backs a shopping-cart list built from a JSONArray of items, each keyed by its "ID" string, with
 * a checkbox per row and tappable quantity and price fields. The selection is kept in the ids list
 * plus a parallel list of CheckBoxStatus flags. Each selection change, from a row checkbox, the
 * select-all box or an edit to a selected row, adds or subtracts that item's BuyQuantity and
 * BuyPrice × BuyQuantity in running totals shown in two external TextViews. The caller must supply
 * the select-all CheckBox through setSelectCb and the total views through setShuLiangPrice before
 * rows are shown or selected, and the rows through setList. Edited values are written back into
 * the row's JSON and reported through the DialogCallBack as a map of BuyPrice, BuyQuantity and ID.
 */
package com.miritix.www.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.dialog.BaseDaiLog;
import com.miritix.www.dialog.WarningAlertDialog;
import com.miritix.www.interfaces.DialogCallBack;
import com.miritix.www.model.CheckBoxStatus;
import com.miritix.www.tools.CommonUtils;
import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买家购物车适配器
 * */
public class MyGouWuCheAdapter extends BaseAdapter {

  /**
   * TYPE_PRICE and TYPE_COUNT tell initDiaLog and setChangeCountPrice which field the dialog
   * edits; TYPE_COUNT shares the value 2 with BUKEYIJIA and DABAO_ZIYUAN, but each is compared in
   * a separate place.
   */
  private static final int TYPE_PRICE = 1;
  /**
   * Value of "yijia" (and, for DABAO_ZIYUAN, of "StoreType") for which initItemValue passes false
   * for the price or quantity field.
   */
  private static final int BUKEYIJIA = 2;
  private static final int TYPE_COUNT = 2;
  private static final int DABAO_ZIYUAN = 2;
  /**
   * Passed to setTotalCountAndTotalMoney; any value other than OPT_PLUS subtracts.
   */
  private static final int OPT_PLUS = 1;
  private static final int OPT_REDUCE = 0;
  private static final String TAG = "MyGouWuCheAdapter";
  private Context mContext;
  private LayoutInflater mInflater;
  private WarningAlertDialog warningDialog = null;
  /**
   * One CheckBoxStatus per row of arr, indexed by position, with type 1 for checked and 0 for
   * unchecked; rebuilt by setList.
   */
  private List<CheckBoxStatus> checkboxs = null;
  /**
   * "#0.00" prints 25 as "25.00" and "#0.000" prints 2.5 as "2.500".
   */
  private DecimalFormat price_format = new DecimalFormat("#0.00");
  private DecimalFormat count_format = new DecimalFormat("#0.000");
  private JSONArray arr;
  /**
   * IDs of the selected rows; every add is guarded by contains, so each ID appears at most once.
   */
  private List<String> ids;
  /**
   * Running sums changed only through setTotalCountAndTotalMoney and reset to 0 by clearIds.
   */
  private double totalPrice = 0;
  private double totalCount = 0;
  /**
   * Supplied by setSelectCb; it must be set before getView runs, since every bind updates it.
   */
  private CheckBox cb_selectAll;
  private CommonUtils cu;
  /**
   * Supplied by setShuLiangPrice; setTotalCountAndTotalMoney writes to both views on every change.
   */
  private TextView tv_price;
  private TextView tv_shuliang;
  private boolean isAutoClick = false;
  private WieghtUtils wu;
  /**
   * Receives edited values from setChangeCountPrice; while it is null a message is shown instead.
   */
  private DialogCallBack callback;

  /**
   * Starts with empty selection state and an empty arr, so getCount is 0 until setList supplies
   * data.
   */
  @SuppressLint("HandlerLeak")
  public MyGouWuCheAdapter(Context cxt) {
    mContext = cxt;
    wu = WieghtUtils.getInstanceWieght();
    warningDialog = new WarningAlertDialog(cxt);
    checkboxs = new ArrayList<CheckBoxStatus>();
    ids = new ArrayList<String>();
    cu = CommonUtils.newInstance();

    // 初始化存放json对象的容器
    arr = new JSONArray();
  }

  /**
   * Returns the row's JSONObject, or null when the index is outside arr; the JSONException is
   * printed, not thrown.
   */
  @Override
  public Object getItem(int position) {
    JSONObject json = null;
    if (arr != null) {
      try {
        json = arr.getJSONObject(position);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return json;
  }

  @Override
  public int getCount() {
    int count = 0;
    if (arr != null) {
      count = arr.length();
    }
    return count;
  }

  /**
   * Rows have no stable id; every row reports 0.
   */
  @Override
  public long getItemId(int position) {
    return 0;
  }

  /**
   * Binds one row: inflates or reuses the view, rebinds listeners for this position, syncs the
   * checkbox with ids, refreshes the select-all box and fills in the text.
   */
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ShopCarHolderView holder = null;
    if (convertView == null) {
      holder = new ShopCarHolderView();
      convertView =
          LayoutInflater.from(mContext).inflate(R.layout.item_gouwuche_layout, null);

      // 初始化控件
      initItemView(holder, convertView, position);
      convertView.setTag(holder);
    } else {
      holder = (ShopCarHolderView) convertView.getTag();
      // 复用的控件要按当前位置重新绑定监听
      initListener(holder, position);
    }

    final JSONObject json;
    try {
      json = arr.getJSONObject(position);
      // 一个简单暴力的方式获取json对象的id，这边要保持唯一性
      final String id = json.getString("ID");

      // 这边监听选择事件
      holder.cb_choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // The checks go by ids rather than the box state, so a row already in ids is never
          // counted twice and unchecking a row outside ids changes nothing.
          try {
            if (isChecked) { // 选中的情况下
              // type is set even when the ID is already selected, which is the case when getView
              // re-checks a row from ids.
              checkboxs.get(position).type = 1;
              if (!ids.contains(id)) {
                ids.add(id);
                // 设置总价格和数量
                setTotalCountAndTotalMoney(json, OPT_PLUS);
              }
              return;
            }
            // 没有选中的情况下，直接移除id
            if (ids.contains(id)) {
              ids.remove(id);
              checkboxs.get(position).type = 0;
              // 设置总价格和数量
              setTotalCountAndTotalMoney(json, OPT_REDUCE);
              return;
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      });
      // 如果已经选择了，则自动勾选
      if (ids.contains(json.getString("ID"))) {
        // The new listener is already attached, so this call reaches it with a state matching ids:
        // a checked row in ids only sets type 1 again and an unchecked row outside ids does
        // nothing, leaving the totals untouched.
        holder.cb_choose.setChecked(true);
      } else {
        holder.cb_choose.setChecked(false);
      }

      // Re-evaluated from the whole ids list on each bind, so the box reflects selections made on
      // any row.
      setSelectAll(checkboxs, ids);
      initItemValue(holder, json, position);
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    return convertView;
  }

  /**
   * 检查是否全选
   * 
   * @throws JSONException
   * */
  private void setSelectAll(List<CheckBoxStatus> checkboxs, List<String> ids) throws JSONException {
    // Fewer selected IDs than rows clears the box without scanning, e.g. 3 rows and 2 IDs.
    if (checkboxs.size() > ids.size()) {
      cb_selectAll.setChecked(false);
    } else {
      // Otherwise each row's ID is looked up: the first missing one clears the box and stops, and
      // if none is missing the box ends checked. With no rows the box is left as it was.
      for (int index = 0; index < checkboxs.size(); index++) {
        if (!ids.contains(arr.getJSONObject(index).getString("ID"))) {
          cb_selectAll.setChecked(false);
          return;
        } else {
          cb_selectAll.setChecked(true);
        }
      }
    }
  }

  /**
   * Returns the live list, not a copy, so the caller sees later selections and its changes alter
   * the adapter's selection.
   */
  public List<String> getIds() {
    return ids;
  }

  /**
   * Clears the selection and the running totals with it.
   */
  public void clearIds() {
    ids.clear();
    totalPrice = 0;
    totalCount = 0;
  }

  /**
   * Stores the select-all box and attaches its click listener; call before the first getView.
   */
  public void setSelectCb(CheckBox cb) {
    cb_selectAll = cb;
    setSelectAllLinstener();
  }

  /**
   * Marks every flag checked or unchecked, then adds or removes each row's ID, adjusting the
   * totals only for rows whose state actually changes, and redraws so getView syncs each checkbox.
   */
  private void setSelectAll(boolean isSelectall) throws JSONException {
    Iterator<CheckBoxStatus> it = checkboxs.iterator();
    while (it.hasNext()) {
      CheckBoxStatus cbs = it.next();
      if (isSelectall) {
        // 选择全部的时候，之前没有选择的，直接设置成选择状态
        if (cbs.type == 0) {
          cbs.type = 1;
        }
      } else { // 取消全选的时候，之前是选择状态的，直接设置成未选择状态
        if (cbs.type == 1) {
          cbs.type = 0;
        }
      }
    }
    for (int index = 0; index < arr.length(); index++) {
      JSONObject json = arr.getJSONObject(index);
      String id = json.getString("ID");
      if (isSelectall) {
        if (!ids.contains(id)) {
          // 没有在容器中的时候，才加进去,选择全部的状态下
          ids.add(id);
          // 设置总价格和数量
          setTotalCountAndTotalMoney(json, OPT_PLUS);
        }
      } else {
        // 取消全选状态下
        if (ids.contains(id)) {
          ids.remove(id);
          // 设置总价格和数量
          setTotalCountAndTotalMoney(json, OPT_REDUCE);
        }
      }
    }

    notifyDataSetChanged();
  }

  /**
   * Replaces the rows and rebuilds one unselected flag per row without clearing ids or the totals,
   * so a row whose ID is still in ids shows as checked on its next bind.
   */
  public void setList(JSONArray list) throws JSONException {
    this.arr = list;
    initChechBoxs();
  }

  /**
   * Receives the map built in setChangeCountPrice after each confirmed edit.
   */
  public void setOnCountOrPriceChangeListener(DialogCallBack callback) {
    this.callback = callback;
  }

  /**
   * 设置总数量和总价格的容器
   * */
  public void setShuLiangPrice(TextView tv_price, TextView tv_shuliang) {
    this.tv_price = tv_price;
    this.tv_shuliang = tv_shuliang;
  }

  /**
   * 选择全部事件监听器
   * */
  private void setSelectAllLinstener() {
    // A click listener rather than a checked-change listener: it fires only on a user tap, so the
    // setChecked calls in setSelectAll(List, List) never start a bulk selection.
    cb_selectAll.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        try {
          // isChecked already holds the new state, because a CompoundButton toggles before its
          // click listener runs.
          setSelectAll(cb_selectAll.isChecked());
        } catch (JSONException e) {
          e.printStackTrace();
        }

      }
    });
  }

  /**
   * 设置总数量和总价格 opt=1 加的情况，否则就是减的情况
   * 
   * @throws JSONException
   * */
  private void setTotalCountAndTotalMoney(JSONObject json, int opt) throws JSONException {
    // getDouble also accepts the string values that setChangeCountPrice stores.
    double price = json.getDouble("BuyPrice");// 单价
    double count = json.getDouble("BuyQuantity");// 数量
    // Example: BuyPrice 12.5 and BuyQuantity 2 add 2 to totalCount and 25 to totalPrice; the
    // reduce branch takes the same amounts back out.
    if (opt == OPT_PLUS) {
      totalCount += count;
      totalPrice += price * count;
    } else {
      totalCount -= count;
      totalPrice -= price * count;
    }

    // Math.abs makes a small negative remainder left by double arithmetic print as 0.000 instead
    // of -0.000; the formatted number fills the placeholder of each string resource.
    tv_shuliang.setText(mContext.getResources().getString(R.string.caigoushuliang,
        count_format.format(Math.abs(totalCount))));
    tv_price.setText(mContext.getResources().getString(R.string.caigoujiage,
        price_format.format(Math.abs(totalPrice))));
  }

  /**
   * One unselected flag per row of the current arr, so checkboxs.size() matches the row count.
   */
  private void initChechBoxs() {
    checkboxs.clear();
    for (int i = 0; i < arr.length(); i++) {
      CheckBoxStatus cbs = new CheckBoxStatus(0);
      checkboxs.add(cbs);
    }
  }

  /**
   * 初始化控件
   * */
  private void initItemView(ShopCarHolderView holder, View view, int position) {
    holder.cb_choose = (CheckBox) view.findViewById(R.id.choose);
    holder.tv_pinming = (TextView) view.findViewById(R.id.gouwuche_pinming);
    holder.tv_caizhi = (TextView) view.findViewById(R.id.gouwuche_caizhi);
    holder.tv_guige = (TextView) view.findViewById(R.id.gouwuche_guige);
    holder.tv_gangchang = (TextView) view.findViewById(R.id.gouwuche_gangchang);
    holder.tv_shuliang = (TextView) view.findViewById(R.id.gouwuche_shuliang);
    holder.tv_jiage = (TextView) view.findViewById(R.id.gouwuche_jiage);
    holder.tv_jiezhishijian = (TextView) view.findViewById(R.id.gouwuche_jiaogechengshi);
    // Hands this position's checkbox to its flag; this runs only when a view is inflated, not when
    // it is reused.
    checkboxs.get(position).setCompoundButton(holder.cb_choose);

    // 初始化监听
    initListener(holder, position);
  }

  /**
   * 初始化监听
   * */
  private void initListener(ShopCarHolderView holder, final int position) {
    // Each tap opens the shared dialog for this row, with TYPE_COUNT for the quantity field and
    // TYPE_PRICE for the price field.
    holder.tv_shuliang.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        initDiaLog(v, "数量", position, TYPE_COUNT);
      }
    });
    holder.tv_jiage.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        initDiaLog(v, "价格", position, TYPE_PRICE);
      }
    });
  }

  /**
   * Reuses the single warningDialog: each call shows it, sets its input type and texts, and
   * installs a new sure-button listener bound to this view, position and field in place of the
   * previous one.
   */
  private void initDiaLog(final View view, final String msg, final int position, final int whichEt) {
    // dialog输入显示
    warningDialog.showDialog();
    // 设置输入框输入类型
    switch (whichEt) {
      case TYPE_COUNT: // 也就是数量的情况则输入带小数点的数字
        warningDialog.setETInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        break;
      case TYPE_PRICE:
        warningDialog.setETInputType(InputType.TYPE_CLASS_NUMBER);// 只能输入整数
        break;
    }
    // 设置提示信息
    warningDialog.setMsg(mContext.getResources().getString(R.string.dialog_msg, msg));
    // The field name in msg fills the placeholders of both dialog_msg and dialog_title.
    warningDialog.showET(mContext.getResources().getString(R.string.dialog_title, msg));
    // 设置确定按钮的操作
    warningDialog.setonSureButtonListener(new BaseDaiLog.OnSureButtonListener() {

      @Override
      public void onSureclick(View v) {
        String value = warningDialog.getNameValue();// 获取EditText的值
        // Blank input, or a lone decimal point, shows the prompt and leaves the dialog open.
        if (value.trim().length() == 0 || value.trim().equals(".")) {
          // 提示信息文本框
          wu.showMsg_By_String(mContext.getResources().getString(R.string.dialog_title, msg));
        } else {
          // The quantity shows three decimals (count_format) and the price two (price_format). The
          // JSON later gets the raw text, not this formatted value.
          switch (whichEt) {
            case TYPE_COUNT:
              ((TextView) view).setText(count_format.format(Double.parseDouble(value)));
              break;
            case TYPE_PRICE:
              ((TextView) view).setText(price_format.format(Double.parseDouble(value)));
              break;
          }
          // The dialog is dismissed before the model update, so it closes even if
          // setChangeCountPrice raises a JSONException.
          warningDialog.dismiss();
          try {
            setChangeCountPrice(position, whichEt, value);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    });
  }

  /**
   * 改变价格，数量之后 ，重新计算金额，数量
   * 
   * @param position 改变的位置
   * @param type 改变的是价格还是数量
   * @param value 改变的值
   * @throws JSONException
   * */
  private void setChangeCountPrice(int position, int type, String value) throws JSONException {
    JSONObject json = arr.getJSONObject(position);
    // 先判断此数据有没有被选中，有被选中的话，才执行相关操作，否则直接执行对json对象的修改操作
    // 先减去改变之前的总数量和总金额,还有价格
    if (ids.contains(json.getString("ID"))) {
      // Example: a selected row at price 10 and quantity 3 loses 3 and 30 here; after quantity "5"
      // is stored, the add below puts back 5 and 50, a net change of +2 and +20.
      setTotalCountAndTotalMoney(json, OPT_REDUCE);
    }
    Log.e(TAG, "修改之前的json：" + arr.getJSONObject(position));
    // 再修改数量或者价格
    Map<String, Object> map = new HashMap<String, Object>();
    switch (type) {
      case TYPE_COUNT:
        // put changes the same JSONObject held in arr, so later binds of this row show the new
        // text.
        json.put("BuyQuantity", value);
        break;
      case TYPE_PRICE:
        json.put("BuyPrice", value);
        break;
    }
    // 再加上改变之后的总数量和总金额，还有价格
    if (ids.contains(arr.getJSONObject(position).getString("ID"))) {
      setTotalCountAndTotalMoney(json, OPT_PLUS);
    }
    Log.e(TAG, "修改之后的json：" + arr.getJSONObject(position));
    // 赋值
    map.put("BuyPrice", json.getString("BuyPrice"));
    map.put("BuyQuantity", json.getString("BuyQuantity"));
    map.put("ID", json.get("ID"));
    // 回调
    if (callback == null) {
      wu.showMsg_By_String("事件没绑定呢");
    } else {
      callback.callback(map, null, 0);
    }
  }

  /**
   * 赋值
   * */
  private void initItemValue(ShopCarHolderView holder, JSONObject json, int position)
      throws UnsupportedEncodingException, JSONException {
    // Name and code fields go through decode2String; price and quantity are shown as stored.
    holder.tv_pinming.setText(wu.decode2String(json.getString("VarietyName")));
    holder.tv_caizhi.setText(wu.decode2String(json.getString("MaterialCode")));
    holder.tv_guige.setText(wu.decode2String(json.getString("SpecCode")));
    holder.tv_gangchang.setText(wu.decode2String(json.getString("OriginCode")));
    holder.tv_jiage.setText(json.getString("BuyPrice"));
    holder.tv_shuliang.setText(json.getString("BuyQuantity"));
    holder.tv_jiezhishijian.setText(wu.decode2String(json.getString("JiaoGeCity")));
    // 2 表示不可以议价，价格不能编辑
    if (json.getInt("yijia") == BUKEYIJIA) {
      // Setting the flag in both branches resets a reused view that last showed a different row.
      cu.setEidtbleBackGroud(holder.tv_jiage, false);
    } else {
      cu.setEidtbleBackGroud(holder.tv_jiage, true);
    }
    // 2：表示打包资源，数量不能编辑
    if (json.getInt("StoreType") == DABAO_ZIYUAN) {
      cu.setEidtbleBackGroud(holder.tv_shuliang, false);
    } else {
      cu.setEidtbleBackGroud(holder.tv_shuliang, true);
    }
  }

  /**
   * 内部类，缓冲holder
   * */
  final class ShopCarHolderView {
    /**
     * Views of one cart row, found once per inflated view and kept in the view's tag.
     */
    CheckBox cb_choose;
    TextView tv_gangchang;
    TextView tv_shuliang;
    TextView tv_jiage;
    TextView tv_pinming;
    TextView tv_caizhi;
    TextView tv_guige;
    TextView tv_jiezhishijian;
  }
}
