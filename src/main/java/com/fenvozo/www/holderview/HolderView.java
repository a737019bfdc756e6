/*
 * Abstract base for list-row holders. Each subclass first binds the widget fields below from a row
 * view in initWeight, then fills them from a JSON record in setValue or restyles them in
 * setFontColor. Every setter returns a HolderView so calls can be chained. The fields are only
 * references into the current row view and stay null until initWeight assigns them, so calls in
 * any other order fail.
 */
package com.fenvozo.www.holderview;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses each use only a few of the protected widget fields. The rest stay null in that
 * subclass and must not be touched by its methods.
 */
public abstract class HolderView{
	public static final String KEY_CITY = "City";
	public static final String KEY_ADDRESS = "Address";
	public static final String KEY_WRAENAME = "WareName";
	public static final String KEY_DHNAME = "DHName";
	public static final String KEY_REGISET = "value";
	public static final int SFH_HOLDERVIEW = 1;
	public static final int PAYMENT_HOLDERVIEW = 2;
	/**
	 * 货主的公共部分
	 */
	protected TextView tv_linker,
	 Phone,Hotline,ContactMember,WarehouseName,WarehouseArea,WarehouseCapacity,
	 Province,StartCity,ReachCity,City,ZongJianFee,KaiPingFee,FrightCharges,Address,Region;
	 protected CheckBox isDefault;
	

	/**
	 * 资源发布管理的公共部分
	 */
	protected TextView com_name,pinming,caizhi,
	 guige,res_shuliang,jiage,changjia,
	 shijian,caigoushortname,strattime,endtime,shuliang2,
	 status,ziyuanid,baojiafangshi,
	 product,city_name,city_date,city_price,city_price_change,city_oldprice,
	 order_date,order_comname,order_no,order_money,order_count,paydate,
	 newinfotitle,newinfodate,jingjiadate,tv_feeName,jiaogechengshi,jiaogetime,jiaogecity;
	protected TextView merchant_name,tv_spinner;
	/**
	 * 订单明细
	 */
	//铬板信息
	protected TextView gonghuoshortname,outtime,tv_shuLiang,gangchang,tv_Yongtu,jianshu2,
	jianzhong2,mingxi_shuliang2,mingxi_jiage2;
	/**
	 * 订单确认信息
	 */
	protected TextView zf_type,tv_wuLiuCompanyName,jiesuan_shuliang,jine;
	/**
	 * 物流信息
	 */
	protected TextView price,TransportCompanName;
	/**
	 * 电话按钮
	 */
	protected Button phone_btn;
	/**
	 * 陆续接收资源框
	 */
	protected CheckBox check_button;
	/**
	 * 订单确认界面添加铬板
	 */
	protected EditText et_Ad, et_Vd, et_Number, et_Std, et_xincengWeight,
			et_Material, et_ResourceName, et_Factory, et_CSR, et_strength,
			et_Specification, et_jiage;
	protected EditText jianzhong,jianshu;
	protected EditText mingxi_jiage,mingxi_shuliang;
	protected EditText et_Price;
	protected RadioButton rg;
	protected EditText shuliang,shop_count;
	protected EditText shop_price,jiesuan_jiage;//详情，供货人修改价格
	
	
	/**
	 * Copies fields of one record into the widgets bound by initWeight. The shown implementations
	 * catch JSON and decoding errors themselves and return the holder.
	 */
	public abstract HolderView setValue(JSONObject json);
	public abstract HolderView setValueByMap(Map<String,Object> map);
	public abstract HolderView setBackGroud(int drawableID);
	public abstract HolderView setEnable(boolean enable);
	public abstract HolderView setFontColor(int drawableID);
	/**
	 * Looks up this holder's widgets inside convertView and stores them in the fields. It has to
	 * run for each new row view before any setter, because later calls write straight into these
	 * references.
	 */
	public abstract HolderView initWeight(View convertView);
	/**
	 * The default ignores the key and returns this. Only subclasses that read a field chosen at
	 * runtime store it.
	 */
	public HolderView setKey(String key){return this;}
	/**
	 * The default does nothing. Subclasses override it to bind raw strings without the decode step
	 * that setValue applies.
	 */
	public HolderView setValueWithoutEncode(JSONObject jo){return this;}
}
