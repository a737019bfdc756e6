/*
 * Holds one resource-detail row's views so ResDetailListAdapter can reuse them through the row
 * view's tag.
 */
package com.miritix.www.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 作为缓存控件
 * */
final class ResHolderView {
  public CheckBox cb_join;
  public TextView tv_OriginCode;
  public TextView tv_SpecCode;
  public TextView tv_VarietyName;
  public TextView tv_MaterialCode;
  public TextView tv_PickUpCity;
  public TextView tv_SalesMinPrice;// 挂牌价
  public TextView tv_QuantitySales; // 出售数量


}
