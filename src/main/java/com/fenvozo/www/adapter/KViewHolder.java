package com.fenvozo.www.adapter;

import android.widget.TextView;

/**
 * 目标：客户ViewHolder
 */
final class KViewHolder{
	/**
	 * Filled once per inflated row by KeHuManagerAdapter.initView, then reused.
	 */
	TextView kehuname ;//客户名
	TextView xiaoshoudaibiao;//销售代表
	TextView btn_set ;//按钮 付款方式
}
