/*
 * Serves as the common parent of the detail holders. Its own overrides of the HolderView methods
 * do nothing and return null, which leaves the real initWeight and setValue to the subclasses.
 * After a subclass has bound its widgets, setTag stamps each bound widget with a
 * "prefix,FieldName" tag, and the getters hand the widgets to outside code. Any widget the
 * subclass layout lacks is skipped by setTag and returned as null by its getter.
 */
package com.fenvozo.www.holderview;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miritix.www.tools.WieghtUtils;

import java.util.Map;

import org.json.JSONObject;

public class FaBuHolder_View extends HolderView {
    /**
     * Set by each subclass constructor; the subclasses use it for decode2String.
     */
    protected WieghtUtils wu;

    @Override
    public HolderView setValue(JSONObject data) {
        return null;
    }

    @Override
    public HolderView setValueByMap(Map<String, Object> data) {
        return null;
    }

    @Override
    public HolderView setBackGroud(int drawableID) {
        return null;
    }

    @Override
    public HolderView setEnable(boolean flag) {
        return null;
    }

    @Override
    public HolderView setFontColor(int colorID) {
        return null;
    }

    @Override
    public HolderView initWeight(View v) {
     return null;
    }

    /**
     * Each tag is the given prefix, a comma and a fixed field name, so setTag("2") marks the price
     * box "2,Price". The null checks let one method serve subclasses that bind different subsets.
     * Call it after initWeight, since fields that are not yet bound are skipped.
     */
    public HolderView setTag(String tag){
        if(et_ResourceName!=null)
        	 et_ResourceName.setTag(tag+","+"ResourceName");
        if(et_Material!=null)
        	 et_Material.setTag(tag+","+"Material");
        if(et_Specification!=null)
        	 et_Specification.setTag(tag+","+"Specification");
        if(et_Vd!=null)
        	 et_Vd.setTag(tag+","+"Vd");;
        if(et_Ad!=null)
        	 et_Ad.setTag(tag+","+"Ad");
        if(et_Std!=null)
        	 et_Std.setTag(tag+","+"Std");
        if(et_CSR!=null)
        	 et_CSR.setTag(tag+","+"CSR");
        if(et_strength!=null)
        	 et_strength.setTag(tag+","+"strength");
        if(et_xincengWeight!=null)
        	 et_xincengWeight.setTag(tag+","+"xincengWeight");
        // tv_Yongtu gets a two-part tag here, and FaBuJinShuDetailHolderView.setValue later
        // extends it with a third part.
        if(tv_Yongtu!=null)
        	 tv_Yongtu.setTag(tag+","+"Yongtu");;
        if(et_Factory!=null)
        	
        	 et_Factory.setTag(tag+","+"Factory");
        if(et_Price!=null)
        	
        	 et_Price.setTag(tag+","+"Price");
        if(et_Number!=null)
        	
        	 et_Number.setTag(tag+","+"Number");
		return this;
    }

    /**
     * These getters return the bound widget, or null when the subclass layout does not bind it.
     */
    public EditText getResourceName() {
        return et_ResourceName;
    }

    public EditText getMaterial() {
        return et_Material;
    }

    public EditText getSpecification() {
        return et_Specification;
    }

    public EditText getVd() {
        return et_Vd;
    }
    public EditText getXincengWeight() {
        return et_xincengWeight;
    }
    public EditText getstrength() {
        return et_strength;
    }

    public EditText getCSR() {
        return et_CSR;
    }

    public EditText getStd() {
        return et_Std;
    }

    public EditText getAd() {
        return et_Ad;
    }

    public EditText getPrice() {
        return et_Price;
    }

    public EditText getFactory() {
        return et_Factory;
    }

    public EditText getNumber() {
        return et_Number;
    }

    public TextView getYongtu() {
        return tv_Yongtu;
    }
    public   void setListener(){
    
    }
}
