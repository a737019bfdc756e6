/*
 * Caches one customer row's three text views and its manager RadioButton.
 */
package com.fenvozo.www.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

/**
 * 目标：客户ViewHolder
 */
final class KeViewHolder{
	TextView username ;//账号
	TextView name;//客户名
	TextView phone ;   //电话
	RadioButton ismanager ;
}
