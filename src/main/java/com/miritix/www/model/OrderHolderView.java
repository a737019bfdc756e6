package com.miritix.www.model;

import android.widget.EditText;
import android.widget.TextView;

/**
 * View references for one order row. The fields are package-private so code in this package can
 * assign them directly.
 */
final class OrderHolderView {
	TextView tv_changjia;//厂家
	TextView tv_caizhi;//规格材质
	TextView tv_pinming;//品名
	TextView tv_ShuLiang;//数量
	TextView tv_shengyuShuLiang;//剩余数量
	TextView tv_CaiGouPrice;//采购单价
	TextView tv_hanshuiPrice;// 含税单价
	TextView tv_XiaoShouPrice;
	TextView tv_Dim;//直径
	TextView tv_MPa;//强度
	TextView tv_XinCengWeight;
	TextView tv_guige;//尺寸
	TextView tv_bzTitle;
	EditText et_bzName;
	TextView tv_hanshuiPriceTitle;//含税/未税
	TextView tv_otherBzName;
	TextView tv_wqr_ShuLiang;//未确认的数量

}
