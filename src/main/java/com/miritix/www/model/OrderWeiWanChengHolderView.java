/*
 * Groups one row's total money view, total quantity view and detail layout.
 */
package com.miritix.www.model;

import android.widget.LinearLayout;
import android.widget.TextView;

final class OrderWeiWanChengHolderView {

	public TextView tv_TotalMoney;
	public TextView tv_TotalShuLiang;
	public LinearLayout ll_resdetial;

}
