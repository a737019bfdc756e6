/*
 * Holds one product row's views for ProductManagerAdapter: EditTexts in layout l1 for editing,
 * TextViews in layout l2 for reading, and the edit and save buttons.
 */
package com.fenvozo.www.adapter;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 描述： 产品管理列表控件绑定
 */
final class ViewHolder {
    ImageButton btn_edit, btn_save;
    EditText product_name, product_zhijing, product_mpa, product_xinceng;
    TextView product_name1, product_zhijing1, product_mpa1, product_xinceng1;
    LinearLayout linearlayout_l1, linearlayout_l2;
}
