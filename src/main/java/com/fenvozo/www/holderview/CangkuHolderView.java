/*
 * Shows one warehouse record in three TextViews. initWeight binds them by name through the
 * WieghtUtils helper, and setValue fills them with decoded strings from the keys WareName, City
 * and Address. A single shared instance serves every caller, so its widgets always belong to the
 * last View passed to initWeight.
 */
package com.fenvozo.www.holderview;

import android.view.View;
import android.widget.RadioButton;

import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CangkuHolderView extends BaseHolderView {
    private static CangkuHolderView rhv;
    private RadioButton radioButton;
    /**
     * Hides the inherited wu field; the constructor and the methods here use this private one.
     */
    private WieghtUtils wu;

    
    private CangkuHolderView(WieghtUtils wieghtUtils){
        this.wu = wieghtUtils;
    }
    /**
     * Creates the shared instance on the first call; later calls return it and ignore their
     * argument.
     */
    public  static  CangkuHolderView getInstance(WieghtUtils wieghtUtils){
        if(rhv == null)
            rhv = new CangkuHolderView(wieghtUtils);
        return  rhv;
    }

     @Override
    public BaseHolderView setValue(JSONObject obj) {
        // Keys are read in order, and a missing key throws JSONException, which skips the
        // remaining lines. For example, a record without City updates WarehouseName but leaves
        // City and Address showing their old text.
        try {
            WarehouseName.setText(wu.decode2String(obj.getString(KEY_WRAENAME)));
            City.setText(wu.decode2String(obj.getString(KEY_CITY)));
            Address.setText( wu.decode2String(obj.getString(KEY_ADDRESS)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public BaseHolderView setValueByMap(Map<String, Object> data) {
        return null;
    }

    @Override
    public BaseHolderView setBackGroud(String drawableID) {
        return this;
    }

    @Override
    public BaseHolderView setEnable(boolean flag) {
        return this;
    }

    @Override
    public BaseHolderView setFontColor(String colorID) {
        return this;
    }

    @Override
    public BaseHolderView initWeight(View v) {
        WarehouseName = wu.getTextView(v,"WareName");
        City = wu.getTextView(v,"City");
        Address = wu.getTextView(v,"Address");
        return this;
    }
    public RadioButton getRB(){
        return radioButton;
    }
}
