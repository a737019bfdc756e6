/*
 * Caches the row views of a sub-account row.
 */
package com.miritix.www.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

final class ZViewHolder {
	TextView username;
	TextView name;
	TextView phone;
	TextView iszhu;
	ImageButton btn_add;
}
