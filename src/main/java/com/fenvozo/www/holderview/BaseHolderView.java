/*
 * Defines the contract for holders that bind to widgets inside an inflated View and then fill them
 * from a JSONObject or a map. A subclass first calls initWeight to look up the widgets its layout
 * has and store them in the protected fields below. Only after that can setValue write text into
 * them. Every setter returns a BaseHolderView, so calls can be chained, for example
 * initWeight(v).setValue(obj), and any field a subclass never binds stays null.
 */
package com.fenvozo.www.holderview;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.miritix.www.tools.WieghtUtils;

import java.util.Map;

import org.json.JSONObject;

public abstract  class BaseHolderView {
        /**
         * JSON keys read by subclass setValue methods; the first three strings are also the widget
         * names CangkuHolderView.initWeight looks up.
         */
        public static final String KEY_CITY = "City";
        public static final String KEY_WRAENAME = "WareName";
        public static final String KEY_ADDRESS = "Address";
        public static final String KEY_DHNAME= "DHName";
        public static final String KEY_REGISET = "value";
        public static final int SFH_HOLDERVIEW = 1;
        public static final int PAYMENT_HOLDERVIEW = 2;
    protected WieghtUtils wu;
    /**
     * Widget slots shared by all subclasses; each subclass fills only those its own layout
     * contains during initWeight, so code touching these fields must allow for null.
     */
    protected  TextView price;
    protected  TextView caigoushortname;
    protected  TextView gounghuoshortname;
    protected  TextView city_date;
    protected  TextView pinming;
    protected  TextView guige;
    protected  TextView order_no;
    protected  TextView jiage;

    protected  TextView caizhi;
    protected TextView paydate;
    protected  TextView merchant_name;
    protected  TextView shuliang2;
    protected  TextView baojiafangshi;
    protected  TextView jiesuan_shuliang;
    protected  EditText jiesuan_jiage;
    protected EditText mingxi_shuliang;
    protected TextView mingxi_shuliang2;
    protected TextView res_shuliang;
    protected  TextView order_comname;
    protected TextView jine;
    protected  CheckBox isDefault;
    protected  TextView StartCity;
    protected  TextView ReachCity;
    protected  EditText jianshu;
    protected  EditText jianzhong;
    protected  TextView shijian;
    protected  TextView strattime;
    protected  TextView outtime;
    protected  TextView endtime;

    protected  TextView city_name;
    protected  TextView city_price;
    protected  TextView city_oldprice;
    protected  TextView city_price_change;
    protected  TextView zf_type;
    protected  TextView com_name;
    protected  TextView order_date;
    protected  TextView order_count;
    protected TextView newinfotitle;
    protected TextView newinfodate;
    protected  TextView order_money;
    protected TextView status;
    protected  TextView jiaogecity;
    protected  TextView jiaogetime;
    protected  TextView jingjiadate;
    protected EditText shuliang;
    protected TextView jianzhong2;
    protected  TextView jianshu2;
    protected EditText shop_price;
    protected EditText shop_count;
    protected  TextView ziyuanid;
    protected TextView gangchang;
    protected TextView changjia;
    protected  Button phone_btn;
    protected  TextView mingxi_jiage2;
    protected  EditText mingxi_jiage;
    protected RadioButton rg;
    protected TextView product;
    protected TextView ContactMember;
    protected TextView Phone;
    protected TextView ZongJianFee;
    protected TextView KaiPingFee;
    protected TextView FrightCharges;
    protected TextView TransportCompanName;
    protected TextView WarehouseName;
    protected TextView Province;
    protected TextView City;
    protected TextView Address;
    protected TextView Region;
    protected TextView Hotline;
    protected TextView WarehouseArea;
    protected TextView WarehouseCapacity;

    protected EditText et_ResourceName;
    protected EditText et_Material;
    protected EditText et_Specification;
    protected EditText et_Vd;
    protected EditText et_Ad;
    protected EditText et_Std;
    protected EditText et_CSR;
    protected EditText et_strength;
    protected EditText et_Price;
    protected EditText et_Factory;
    protected EditText et_Number;
    protected EditText et_xincengWeight;
    protected EditText et_jiage;
    protected TextView tv_Yongtu;
    protected TextView tv_wuLiuCompanyName;
    protected TextView tv_linker;
    protected TextView tv_feeName;
    protected TextView tv_spinner;
    protected TextView tv_shuLiang;

    protected  CheckBox  check_button;

    /**
     * Fills the bound widgets from one JSON record; initWeight must have run first, or the widget
     * fields are still null.
     */
    public abstract  BaseHolderView setValue(JSONObject jsonObject);
    /**
     * Counterpart of setValue for callers whose record is already a Map.
     */
    public abstract  BaseHolderView setValueByMap(Map<String,Object> data);
    /**
     * The default leaves every widget unchanged and returns this; subclasses override it when they
     * need it.
     */
    public  BaseHolderView setValueWithoutEncode(JSONObject jsonObject){return this;}

    /**
     * Styling hooks take resource identifiers as strings; an implementation may ignore them and
     * just return this for chaining.
     */
    public abstract  BaseHolderView setBackGroud(String drawableID);
    public abstract  BaseHolderView setEnable(boolean flag);
    public abstract BaseHolderView setFontColor(String colorID);
    /**
     * Looks up widgets in v and stores them in the fields above; call it again for each new View,
     * because the fields hold only the widgets bound most recently.
     */
    public abstract BaseHolderView initWeight(View v);
    /**
     * The default ignores the argument and returns this.
     */
    public  BaseHolderView  setKey(String keyToObjectName){
        return this;
    }


}
