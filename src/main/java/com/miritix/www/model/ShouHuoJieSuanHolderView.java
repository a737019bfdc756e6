/*
 * Holds the name, quantity and price widgets of one row for the receipt creator.
 */
package com.miritix.www.model;

import android.widget.TextView;

final class ShouHuoJieSuanHolderView {
TextView tv_res;
TextView tv_ShuLiang;
TextView tv_Price;
}
