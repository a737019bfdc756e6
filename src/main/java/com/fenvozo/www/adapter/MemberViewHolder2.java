/*
 * Caches the four text views used by rows of types 2 and 3.
 */
package com.fenvozo.www.adapter;

import android.widget.TextView;

final class MemberViewHolder2 {
	public TextView tv_shenhegongsiid2 ;
	public TextView tv_shenhegongsiname2 ;
	public TextView tv_shenqingdate2 ;
	public TextView tv_shenhedate2 ;
}
