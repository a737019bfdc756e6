/*
 * Declares the shared contract and widget fields for list and form holders: a subclass binds
 * widgets from a View in initWeight, then fills them from a JSONObject or a Map. Each method
 * returns a HolderView so that calls can be chained, as in initWeight(v).setValue(data), though
 * the chain only works where the subclass returns this. The protected fields form one common pool.
 * Each subclass assigns only the fields its layout has and leaves the rest null, and the FaBu
 * base's setTag depends on that.
 */
package com.miritix.www.holderview;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Map;

import org.json.JSONObject;

public abstract class HolderView {
	public static final int SFH_HOLDERVIEW = 1;// 收发货地址
	public static final int PAYMENT_HOLDERVIEW = 2;// 付款方式
	/**
	 * These key strings are spelled the same as the literals "City" and "WareName" that
	 * JiaoHuoDi_HolderView uses both for view lookup and for JSON keys.
	 */
	public final static String KEY_CITY = "City";
	public final static String KEY_ADDRESS = "Address";
	public final static String KEY_REGISET = "value";
	public final static String KEY_WRAENAME = "WareName";
	public final static String KEY_DHNAME = "DHName";

	/**
	 * A default that does nothing and returns this, so a subclass may override it; the FaBu
	 * holders do not.
	 */
	public HolderView setKey(String key) {
		return this;
	}

	/**
	 * Ignores data and returns this, unlike the abstract setValue, which every subclass must
	 * implement.
	 */
	public HolderView setValueWithoutEncode(JSONObject data) {
		return this;
	}

	protected TextView ziyuanid;// 资源id
	protected TextView strattime;// 开始时间
	protected TextView pinming;// 品名
	protected TextView city_date;// 时间
	protected TextView city_price;// 报价
	protected TextView city_price_change;// 涨幅
	protected TextView city_oldprice;// 原价
	protected TextView city_name;// 资源地
	protected TextView merchant_name;// 供应商名称
	protected TextView baojiafangshi;// 报价方式
	protected TextView guige;// 品种
	protected TextView caizhi;// 材质
	protected TextView changjia;// 产地
	protected TextView gangchang;// 用途 钢厂
	protected TextView newinfodate;// 信息的时间
	protected TextView newinfotitle;// 信息的标题
	protected Button phone_btn;// 联系TA
	protected TextView endtime;// 结束时间
	protected TextView jiage;// 交割结算价
	protected TextView jiaogetime;// 交割时间
	protected TextView jiaogecity;// 交割城市
	protected TextView com_name;// 公司的名称
	protected TextView tv_feeName;// 订单的费用类型
	protected TextView jiesuan_shuliang;// 结算数量
	protected TextView order_count;// 订单的支付类型
	protected EditText jiesuan_jiage;// 单价
	protected EditText shop_count;// 数量
	protected EditText shop_price;// 价格
	protected TextView price;// 单价
	protected TextView jine;// 金额
	protected TextView status;// 状态
	protected TextView order_money;// 总金额
	protected TextView product;// 品名
	protected TextView res_shuliang;// 数量
	protected TextView order_date;// 下单时间
	protected TextView order_no;// 订单编号
	protected CheckBox check_button;
	protected TextView order_comname;// 各自的公司名称
	protected TextView tv_shuLiang;// 我要买数量
	protected EditText et_jiage;// 我要买单价

	protected TextView caigoushortname;// 采购商加入时的简称
	protected TextView gonghuoshortname;// 供货商加入时的简称
	protected TextView tv_wuLiuCompanyName;// 物流公司名称
	protected TextView TransportCompanName;// 运输公司名称
	protected TextView Phone;// 物流公司的电话
	protected TextView Hotline;// 物流公司的热线电话
	protected TextView Region;// 所属地区
	protected TextView Address;// 详细地址
	protected TextView ContactMember;// 联系人
	protected TextView StartCity;// 始发地
	protected TextView ReachCity;// 到达地
	protected TextView FrightCharges;// 运费
	protected TextView ZongJianFee;// 杂荐费
	protected TextView KaiPingFee;// 开票费
	protected TextView WarehouseName;// 仓库名称
	protected TextView Province;// 省
	protected TextView City;// 市
	protected TextView WarehouseArea;// 仓库面积
	protected TextView WarehouseCapacity;// 仓库容量
	protected TextView jianzhong2;// 订单详情毛重
	protected TextView jianshu2;// 订单详情件数
	protected TextView mingxi_shuliang2;
	protected TextView shuliang2;// 数量
	protected TextView zf_type;// 支付方式
	protected TextView mingxi_jiage2;// 单价
	protected TextView jiaogechengshi;
	protected TextView outtime;// 最晚出货日期
	protected TextView shijian;// 订单的时间
	protected RadioButton rg;
	protected TextView paydate;
	protected EditText jianzhong;// 商品的毛重
	protected TextView jingjiadate;
	protected CheckBox isDefault;

	/**
	 * Publish-form inputs. Each FaBu subclass binds a subset of them in initWeight, and
	 * FaBuHolder_View tags them in setTag and exposes them through getters.
	 */
	protected EditText et_ResourceName;
	protected EditText et_Material;
	protected EditText et_Specification;
	protected EditText et_Vd;
	protected EditText et_Ad;
	protected EditText et_Std;
	protected EditText et_CSR;
	protected EditText et_strength;
	protected EditText et_xincengWeight;
	/**
	 * The only TextView in this group. FaBuJinShuDetailHolderView shows a mapped label here and
	 * keeps the raw yongtu code in the tag instead.
	 */
	protected TextView tv_Yongtu;
	protected EditText et_Factory;
	protected EditText et_Price;
	protected EditText et_Number;

	// 铁矿砂
	protected EditText et_Fe;
	protected EditText et_SiO2;
	protected EditText et_AL2O3;
	protected EditText et_P;
	protected EditText et_S;
	protected EditText et_H2O;
	protected EditText et_ShipName;
	protected EditText jianshu;
	protected EditText mingxi_shuliang;
	protected EditText mingxi_jiage;
	protected EditText shuliang;
	protected TextView tv_spinner;
	protected TextView tv_linker;

	/**
	 * Must assign, from v, the fields this holder uses before any setter runs, since the setters
	 * call methods on those fields directly.
	 */
	public abstract HolderView initWeight(View v);

	/**
	 * Copies values from data into the bound fields. The FaBu subclasses catch JSONException and
	 * keep whatever was set before the missing key.
	 */
	public abstract HolderView setValue(JSONObject data);

	public abstract HolderView setValueByMap(Map<String, Object> data);

	/**
	 * 设置背景
	 * 
	 * @param drawableID
	 */
	public abstract HolderView setBackGroud(int drawableID);

	/**
	 * 设置是否激活
	 * 
	 * @param b
	 */
	public abstract HolderView setEnable(boolean b);

	/**
	 * 设置字体颜色
	 * 
	 * @param colorID
	 */
	public abstract HolderView setFontColor(int colorID);

}
