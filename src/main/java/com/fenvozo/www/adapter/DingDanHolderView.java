/*
 * Caches one order row's six child views so a recycled row can skip repeated findViewById lookups.
 */
package com.fenvozo.www.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class DingDanHolderView{
	public TextView tv_OrderNo ;
	public TextView tv_CompanyName ;
	public TextView tv_TotalShuLiang ;
	public TextView tv_TotalMoney ;
	public TextView tv_Date ;
	public LinearLayout ll_resdetial;
}
