/*
 * Caches the three text views of one type 1 application row.
 */
package com.fenvozo.www.adapter;

import android.widget.TextView;

final class MemberViewHolder1{
	public TextView tv_shenhegongsiid ;
	public TextView tv_shenhegongsiname ;
	public TextView tv_shenqingdate ;
}
