/*
 * Abstract base for row and form view holders. It declares widget fields for many different
 * layouts, so each subclass uses only the few its layout has. A subclass binds those fields in
 * initWeight and fills them from a JSONObject or a map. The setters return a holder so calls can
 * be chained. Fields stay null until initWeight binds them, so initWeight has to run before any
 * setter that uses them.
 */
package com.miritix.www.holderview;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.miritix.www.tools.WieghtUtils;

import java.util.Map;

import org.json.JSONObject;

public abstract class BaseHolderView {
	
	/**
	 * Type codes that tell holder kinds apart.
	 */
	public static final int SFH_HOLDERVIEW=0x001;
	public static final int PAYMENT_HOLDERVIEW=0x002;
	
	/**
	 * Shared widget slots. Each one is assigned only by a subclass's initWeight, and any slot that
	 * subclass does not bind stays null.
	 */
	protected RadioButton rg;
	protected WieghtUtils wu;
	protected TextView Province;
	protected TextView City;
	protected TextView Region;
	protected TextView Address;
	protected EditText et_Number;
	protected EditText et_Price;
	protected EditText et_ResourceName;
	protected EditText et_Specification;
	protected EditText et_Factory;
	protected CheckBox check_button;
	protected TextView tv_shuLiang;
	protected TextView order_money;
	protected TextView  tv_feeName;
	protected TextView tv_wuLiuCompanyName;
	protected Button phone_btn;
	protected TextView StartCity; 
	protected TextView ReachCity;
	protected TextView TransportCompanName;
	protected TextView Hotline; 
	protected TextView ZongJianFee;
	protected TextView FrightCharges;
	protected TextView KaiPingFee;
	protected TextView ContactMember;
	protected TextView Phone;
	protected TextView tv_linker;
	protected TextView tv_Yongtu;
	
	protected TextView pinming;//品名
	protected TextView changjia;//厂家  
	protected TextView caigoushortname;//采购单位
	protected TextView gounghuoshortname;//供货单位
	protected TextView guige;//规格
	protected TextView gangchang;//钢厂
	protected TextView caizhi;//材质
	protected TextView paydate; //付款时间
	protected TextView res_shuliang;//数量
	protected TextView jiage;  //价格
	protected TextView price;
	protected TextView jianshu2;
	protected TextView jine;//金额
	protected TextView shuliang2;
	protected TextView mingxi_shuliang2;
	protected TextView mingxi_jiage2;
	protected TextView zf_type;   //支付类型
	protected TextView order_no;    //订单号
	protected EditText jianshu;
	protected TextView jianzhong2;
	protected TextView order_date;
	protected TextView order_comname;
	protected TextView order_count;  //提单数量
	
	protected EditText et_Material;
	protected TextView product;
	protected TextView WarehouseName;
	protected TextView WarehouseCapacity; 
	protected TextView WarehouseArea; 
	protected TextView jingjiadate;
	protected TextView com_name;
	protected TextView merchant_name;
	protected TextView baojiafangshi;
	protected EditText shop_price; //购物车价格
	protected TextView status;
	protected TextView ziyuanid;
	protected TextView strattime;
	protected TextView endtime;
	protected EditText shuliang;
	protected EditText jianzhong;
	protected TextView jiaogecity;
	protected TextView jiaogetime;
	protected TextView outtime;
	protected EditText jiesuan_jiage; 
	protected TextView jiesuan_shuliang;
	protected TextView newinfodate;
	protected TextView newinfotitle;
	protected TextView shijian;
	protected TextView tv_spinner;
	protected TextView city_date;
	protected TextView city_price;
	protected TextView city_price_change;
	protected TextView city_name;
	protected TextView city_oldprice;
	protected EditText et_xincengWeight;
	protected EditText mingxi_shuliang;
	protected EditText mingxi_jiage;
	protected EditText shop_count;
	protected EditText et_jiage;
	
	protected EditText et_Ad;
	protected EditText et_strength;
	protected EditText et_Vd;
	protected EditText et_CSR;
	protected EditText et_Std;
	
	/**
	 * JSON keys read by subclasses; CangkuHolderView, for example, reads City, WareName and
	 * Address.
	 */
	public static final String KEY_REGISET="value";
	public static final String KEY_CITY="City";
	public static final String KEY_WRAENAME="WareName";
	public static final String KEY_ADDRESS="Address";
	public static final String KEY_DHNAME="DHName"; 
	
	protected CheckBox isDefault;
	
	/**
	 * Each setter returns a holder for chaining. Some subclasses return null from the ones they do
	 * not support, so a chained call can fail there.
	 */
	public abstract BaseHolderView setValue(JSONObject json);
	public abstract BaseHolderView setValueByMap(Map<String, Object> map);
	public abstract BaseHolderView setBackGroud(String drawableID);
	public abstract BaseHolderView setEnable(boolean b);
	public abstract BaseHolderView setFontColor(String colorID);
	/**
	 * Default does nothing and returns this; subclasses override it when they need a key.
	 */
	public BaseHolderView setKey(String key){
		return this;
	};
	public abstract BaseHolderView initWeight(View view);
	
	/**
	 * Default does nothing; subclasses that fill values without decoding override it.
	 */
	public BaseHolderView setValueWithoutEncode(JSONObject json){
		return this;
	}
}
