/*
 * Drives a purchase-cart list from a JSONArray of rows carrying ID, BuyPrice, BuyQuantity and
 * descriptive fields, and keeps a list of selected IDs with running totals of quantity and of
 * price × quantity over them. Row checkboxes, the external select-all checkbox and edits made
 * through the numeric dialog all change the selection or the totals through
 * setTotalCountAndTotalMoney, which rewrites the two external TextViews. Before rows are shown,
 * the caller must supply the rows with setList, the select-all box with setSelectCb and the two
 * total views with setShuLiangPrice, since binding and total updates use them. Each price or
 * quantity edit is written into the row JSON and reported to the DialogCallBack as a map.
 */
package com.fenvozo.www.adapter;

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

import com.fenvozo.www.R;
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
 * 描述：采购车适配器
 */
public class MyGouWuCheAdapter extends BaseAdapter {
	/**
	 * External select-all box from setSelectCb; getView sets its state after each bind and a user
	 * click on it runs setSelectAll(boolean).
	 */
	private CheckBox cb_selectAll;
	/**
	 * tv_price and tv_shuliang are the external total views from setShuLiangPrice, rewritten on
	 * every total change.
	 */
	private TextView tv_price;
	private TextView tv_shuliang;
	private WarningAlertDialog warningDialog = null;
	/**
	 * DABAO_ZIYUAN and BUKEYIJIA are both 2 and are compared with a row's StoreType and yijia in
	 * initItemValue.
	 */
	private static final int DABAO_ZIYUAN = 2;
	private static final int BUKEYIJIA = 2;
	/**
	 * TYPE_PRICE and TYPE_COUNT choose which field the dialog edits, its input type and its
	 * display format.
	 */
	private static final int TYPE_PRICE = 1;

	/**
	 * One status per row, index-aligned with arr and rebuilt by setList.
	 */
	private List<CheckBoxStatus> checkboxs = null;
	/**
	 * Price shows two decimals and quantity three, e.g. 25 becomes "25.00" and 2 becomes "2.000".
	 */
	private DecimalFormat price_format = new DecimalFormat("#0.00");
	private DecimalFormat count_format = new DecimalFormat("#0.000");
	/**
	 * Running sums over selected rows only: quantity, and price × quantity.
	 */
	private double totalPrice = 0.00;
	private double totalCount = 0.000;
	private JSONArray arr;
	private final static String TAG = "MyGouWuCheAdapter";
	private Context mContext;
	private WieghtUtils wu;
	private LayoutInflater mInflater;
	private CommonUtils cu;
	private DialogCallBack callback;
	private boolean isAutoClick = false;
	/**
	 * IDs of selected rows; the contains checks keep each ID in the list at most once, so each row
	 * is counted once in the totals.
	 */
	private List<String> ids;
	/**
	 * Direction for setTotalCountAndTotalMoney: OPT_PLUS adds a row's amounts and any other value
	 * subtracts them.
	 */
	private static final int OPT_REDUCE = 0;
	private static final int OPT_PLUS = 1;
	private static final int TYPE_COUNT = 2;

	@SuppressLint("HandlerLeak")
	public MyGouWuCheAdapter(Context cxt) {
		this.mContext = cxt;
		this.wu = WieghtUtils.getInstanceWieght();
		this.warningDialog = new WarningAlertDialog(cxt);
		this.checkboxs = new ArrayList<CheckBoxStatus>();
		this.ids = new ArrayList<String>();
		cu = CommonUtils.newInstance();
		// Starts empty so getCount is 0 until setList is called.
		this.arr = new JSONArray();
	}

	@Override
	public Object getItem(int position) {
		JSONObject json = null;

		if (arr != null) {
			// A position out of range is caught as a JSONException and gives null.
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

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopCarHolderView holder;

		if (convertView == null) {
			holder = new ShopCarHolderView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_gouwuche_layout, null);

			// initItemView also links this position's status to the checkbox and wires the dialog
			// listeners.
			initItemView(holder, convertView, position);
			convertView.setTag(holder);
		} else {
			holder = (ShopCarHolderView) convertView.getTag();
			// A recycled view gets listeners for the row it now shows.
			initListener(holder, position);
		}

		try {
			final JSONObject json = arr.getJSONObject(position);
			final String id = json.getString("ID");
			
			// The listener is replaced before setChecked below, so any change event fired by
			// rebinding goes to this row's json and id, not to the row the view showed before.
			holder.cb_choose
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							try {
								// The ids checks make rebinding harmless: setChecked may fire this
								// listener, but an ID already selected is not added again and an
								// unselected one is not removed, so the totals are not moved
								// twice.
								if (isChecked) {
									checkboxs.get(position).type = CheckBoxStatus.TYPE_CHECKED;
									if (!ids.contains(id)) {
										ids.add(id);
										setTotalCountAndTotalMoney(json, OPT_PLUS);
									}

								} else {
									if (ids.contains(id)) {
										ids.remove(id);
										checkboxs.get(position).type = CheckBoxStatus.TYPE_NOCHECKED;
										setTotalCountAndTotalMoney(json, OPT_REDUCE);
									}
								}
							} catch (JSONException e) {

								e.printStackTrace();
							}
						}
					});
			
			// The box is restored from ids, because a recycled view may still show another row's
			// check state.
			if (ids.contains(json.getString("ID"))) {
				holder.cb_choose.setChecked(true);
			} else {
				holder.cb_choose.setChecked(false);
			}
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
	 * Checks select-all only when every row's ID is in ids: with fewer IDs than rows it is
	 * unchecked at once, otherwise the first row whose ID is missing unchecks it and ends the
	 * scan. With no rows the loop does not run and the box keeps its state. The box uses an
	 * OnClickListener, so these setChecked calls do not start a select-all pass.
	 */
	private void setSelectAll(List<CheckBoxStatus> checkboxs, List<String> ids) throws JSONException {

		if (checkboxs.size() <= ids.size()) {
			for (int index = 0; index < checkboxs.size(); index++) {
				if (ids.contains(arr.getJSONObject(index).getString("ID"))) {
					cb_selectAll.setChecked(true);
				} else {
					cb_selectAll.setChecked(false);
					break;
				}
			}
		} else {
			cb_selectAll.setChecked(false);
		}
	}

	/**
	 * 描述：获取已选中条目的ID列表
	 * 
	 * @return
	 */
	public List<String> getIds() {
		// Returns the adapter's own list, so the caller sees the current selection.
		return ids;
	}

	public void setSelectCb(CheckBox cb) {

		this.cb_selectAll = cb;
		// Must come before the first getView, which sets this box's state.
		setSelectAllLinstener();
	}

	/**
	 * 描述： 全选或取消全选
	 */
	private void setSelectAll(boolean isSelectall) throws JSONException {


		// Every status is first set to match the requested state.
		Iterator<CheckBoxStatus> it = checkboxs.iterator();
		while (it.hasNext()) {
			CheckBoxStatus cbs = it.next();
			if (isSelectall) {
				if (cbs.type == CheckBoxStatus.TYPE_NOCHECKED) {
					cbs.type = CheckBoxStatus.TYPE_CHECKED;
				}
			} else {
				if (cbs.type == CheckBoxStatus.TYPE_CHECKED) {
					cbs.type = CheckBoxStatus.TYPE_NOCHECKED;
				}
			}
		}
		// Totals change only for rows whose state really changes: e.g. selecting all with two of
		// five rows already selected adds just the other three.
		for (int index = 0; index < arr.length(); index++) {
			JSONObject json = arr.getJSONObject(index);
			String id = json.getString("ID");

			if (isSelectall) {
				if (!ids.contains(id)) {
					ids.add(id);
					setTotalCountAndTotalMoney(json, OPT_PLUS);
				}
			} else {

				if (ids.contains(id)) {
					ids.remove(id);
					setTotalCountAndTotalMoney(json, OPT_REDUCE);
				}
			}
		}
		// Rebinds the rows so each row checkbox shows the new ids.
		notifyDataSetChanged();
	}

	/**
	 * 描述：设置列表内容
	 * 
	 * @param list
	 *            列表内容JSONArray
	 * @throws JSONException
	 */
	public void setList(JSONArray list) throws JSONException {

		this.arr = list;
		// Rebuilds one unchecked status per row; ids and the totals are left as they are.
		initChechBoxs();
	}

	/**
	 * 描述：设置数量或者价格改变监听
	 * 
	 * @param callback
	 *            回调事件
	 */

	public void setOnCountOrPriceChangeListener(DialogCallBack callback) {
		// With no callback set, an edit shows a message instead of being reported.
		this.callback = callback;
	}

	/**
	 * 描述：设置数量 和 价格的TextView
	 * 
	 * @param tv_price
	 *            价格tv
	 * @param tv_shuliang
	 *            数量tv
	 */
	public void setShuLiangPrice(TextView tv_price, TextView tv_shuliang) {
		// Both views must be set before any selection change, since every total update writes to
		// them.
		this.tv_price = tv_price;
		this.tv_shuliang = tv_shuliang;
	}

	private void setSelectAllLinstener() {

		// isChecked() here already holds the state the click produced, which setSelectAll(boolean)
		// applies to every row.
		cb_selectAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					setSelectAll(cb_selectAll.isChecked());
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		});
	}

	private void setTotalCountAndTotalMoney(JSONObject json, int opt) throws JSONException {
		// getDouble also parses the string values that setChangeCountPrice stores.
		double price = json.getDouble("BuyPrice");
		double count = json.getDouble("BuyQuantity");
		// With BuyPrice 12.5 and BuyQuantity 2, OPT_PLUS adds 2 to totalCount and 25 to
		// totalPrice; OPT_REDUCE takes the same amounts off.
		if (opt == OPT_PLUS) {
			totalCount += count;
			totalPrice += price * count;

		} else {
			totalCount -= count;
			totalPrice -= price * count;
		}
		// Shows the absolute values of the totals through the caigoushuliang and caigoujiage
		// format strings.
		tv_shuliang.setText(mContext
				.getResources()
				.getString(
						R.string.caigoushuliang,
						count_format.format(Math.abs(totalCount))));
		tv_price.setText(mContext.getResources().getString(
				R.string.caigoujiage,
				price_format.format(Math.abs(totalPrice))));
	}

	private void initChechBoxs() {
		// Clearing first keeps the list the same length as arr.
		this.checkboxs.clear();
		for (int i = 0; i < arr.length(); i++) {

			CheckBoxStatus cbs = new CheckBoxStatus(CheckBoxStatus.TYPE_NOCHECKED);
			checkboxs.add(cbs);
		}
	}

	private void initItemView(ShopCarHolderView holder, View view, int position) {
		holder.cb_choose = (CheckBox) view.findViewById(R.id.choose);

		holder.tv_pinming = (TextView) view
				.findViewById(R.id.gouwuche_pinming);
		holder.tv_caizhi = (TextView) view.findViewById(R.id.gouwuche_caizhi);
		holder.tv_guige = (TextView) view.findViewById(R.id.gouwuche_guige);
		holder.tv_gangchang = (TextView) view
				.findViewById(R.id.gouwuche_gangchang);
		holder.tv_shuliang = (TextView) view
				.findViewById(R.id.gouwuche_shuliang);
		holder.tv_jiage = (TextView) view.findViewById(R.id.gouwuche_jiage);
		holder.tv_jiezhishijian = (TextView) view
				.findViewById(R.id.gouwuche_jiaogechengshi);

		// Done only when the view is first inflated.
		checkboxs.get(position).setCompoundButton(holder.cb_choose);
		initListener(holder, position);
	}

	/**
	 * 描述：设置事件监听
	 * 
	 * @param holder
	 */
	private void initListener(final ShopCarHolderView holder,
			final int position) {
		// The click handlers capture position, so the dialog edits the row this view was bound
		// for.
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
	 * 描述：初始化弹窗
	 * 
	 * @param view
	 *            ：点中的view
	 * @param msg
	 *            ：点中view的提示字符串
	 * @param position
	 *            ：点中view的 position
	 * @param whichEt
	 *            ：打开了那个数字 键盘
	 */
	private void initDiaLog(final View view, final String msg,
			final int position, final int whichEt) {
		this.warningDialog.showDialog();

		// Price accepts digits only; quantity also accepts a decimal point.
		switch (whichEt) {
		case TYPE_PRICE:
			this.warningDialog.setETInputType(InputType.TYPE_CLASS_NUMBER);
			break;

		case TYPE_COUNT:
			this.warningDialog
					.setETInputType(InputType.TYPE_CLASS_NUMBER
							| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			break;
		}
		// The label passed in fills both the dialog_msg and dialog_title strings.
		this.warningDialog.setMsg(this.mContext.getResources().getString(
				R.string.dialog_msg, msg));
		this.warningDialog.showET(this.mContext.getResources().getString(
				R.string.dialog_title, msg));
		// The shared dialog's sure listener is replaced on each open, so it edits only the last
		// row clicked.
		this.warningDialog
				.setonSureButtonListener(new BaseDaiLog.OnSureButtonListener() {

					@Override
					public void onSureclick(View v) {
						String value = warningDialog.getNameValue();
						// Blank or whitespace input, or a lone decimal point, keeps the dialog open
						// and shows the prompt again.
						if (value.trim().length() == 0 || value.trim().equals(".")) {
							wu.showMsg_By_String(mContext.getResources()
									.getString(R.string.dialog_title, msg));
						} else {
							// The tapped TextView shows the formatted value at once, e.g. "3" as a
							// quantity shows "3.000", while the row JSON gets the raw string.
							switch (whichEt) {

							case TYPE_PRICE:
								((TextView) view).setText(price_format
										.format(Double.parseDouble(value)));
								break;
							case TYPE_COUNT:

								((TextView) view).setText(count_format
										.format(Double.parseDouble(value)));

								break;
							}
							warningDialog.dismiss();
							try {
								// The row JSON and totals are updated after the dialog is
								// dismissed, from the raw value.
								setChangeCountPrice(position, whichEt, value);
							} catch (JSONException e) {

								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 描述：修改价格或者数量
	 * 
	 * @param position
	 *            修改的position
	 * @param type
	 *            修改的类型
	 * @param value
	 *            修改的数量
	 * @throws JSONException
	 */
	private void setChangeCountPrice(int position, int type, String value)
			throws JSONException {

		JSONObject json = arr.getJSONObject(position);
		// For a selected row the old amount leaves the totals before the field changes and the new
		// amount is added after: e.g. price 10 × quantity 3 edited to price 12 takes 30 out and
		// adds 36, a net +6. Unselected rows leave the totals as they are.
		if (ids.contains(json.getString("ID"))) {
			setTotalCountAndTotalMoney(json, OPT_REDUCE);

		   }

		Log.e(TAG, "修改之前的json：" + arr.getJSONObject(position));

		// The map reports the row's ID with BuyPrice and BuyQuantity read back as strings.
		Map<String, Object> map = new HashMap<String, Object>();
		switch (type) {

		case TYPE_PRICE:
			json.put("BuyPrice", value);

			break;

		case TYPE_COUNT:
			json.put("BuyQuantity", value);

			break;

		}
		if (ids.contains(arr.getJSONObject(position).getString("ID"))) {
			setTotalCountAndTotalMoney(json, OPT_PLUS);
		}
		Log.e(TAG, "修改之后的json：" + arr.getJSONObject(position));

		map.put("BuyPrice", json.getString("BuyPrice"));
		map.put("BuyQuantity", json.getString("BuyQuantity"));
		map.put("ID", json.get("ID"));
		if (callback == null) {
			wu.showMsg_By_String("事件没绑定呢");
		} else {
			// The callback gets the map, with null and 0 for its other arguments.
			callback.callback(map, null, 0);
		}

	}

	/**
	 * 描述：初始化Item的内容详情
	 * 
	 * @param holder
	 * @param json
	 * @param position
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	private void initItemValue(ShopCarHolderView holder, JSONObject json,
			int position) throws UnsupportedEncodingException, JSONException {

		holder.tv_pinming.setText(wu.decode2String(json
				.getString("VarietyName")));
		holder.tv_caizhi.setText(wu.decode2String(json
				.getString("MaterialCode")));
		holder.tv_guige.setText(wu.decode2String(json.getString("SpecCode")));
		holder.tv_gangchang.setText(wu.decode2String(json
				.getString("OriginCode")));
		// Price and quantity are shown as stored, without the dialog's formatting.
		holder.tv_jiage.setText(json.getString("BuyPrice"));
		holder.tv_shuliang.setText(json.getString("BuyQuantity"));
		holder.tv_jiezhishijian.setText(wu.decode2String(json
				.getString("JiaoGeCity")));

		// When yijia equals BUKEYIJIA, false is passed for the price view, and when StoreType
		// equals DABAO_ZIYUAN, false is passed for the quantity view; otherwise true is passed.
		if (json.getInt("yijia") == BUKEYIJIA) {
			cu.setEidtbleBackGroud(holder.tv_jiage, false);
		} else {
			cu.setEidtbleBackGroud(holder.tv_jiage, true);
		}
		if (json.getInt("StoreType") == DABAO_ZIYUAN) {
			cu.setEidtbleBackGroud(holder.tv_shuliang, false);
		} else {
			cu.setEidtbleBackGroud(holder.tv_shuliang, true);

		}
	}

	/**
	 * Holds one row's views, stored in the row view's tag so that a recycled view skips
	 * findViewById.
	 */
	final class ShopCarHolderView {
		CheckBox cb_choose;
		TextView tv_pinming;
		TextView tv_caizhi;
		TextView tv_guige;
		TextView tv_gangchang;
		TextView tv_shuliang;
		TextView tv_jiage;
		TextView tv_jiezhishijian;

	}

}
