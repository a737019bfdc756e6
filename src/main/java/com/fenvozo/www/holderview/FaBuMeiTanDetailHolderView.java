/*
 * Binds seven EditTexts of a detail layout and fills them from a JSON record. It differs from the
 * JiaoTanCai holder by binding Vd instead of CSR. Only one instance is kept, so the widgets in use
 * are those of the last View passed to initWeight.
 */
package com.fenvozo.www.holderview;

import android.view.View;
import android.widget.EditText;

import com.fenvozo.www.R;
import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaBuMeiTanDetailHolderView  extends FaBuHolder_View{
    private  static FaBuMeiTanDetailHolderView holder;
    private FaBuMeiTanDetailHolderView(WieghtUtils wieghtUtils){
        this.wu = wieghtUtils;
    }
    /**
     * Later calls return the existing instance and ignore their WieghtUtils argument.
     */
    public static   FaBuMeiTanDetailHolderView getInstance(WieghtUtils wieghtUtils){
        if(holder == null)
            holder = new FaBuMeiTanDetailHolderView(wieghtUtils);
        return holder;
    }


    @Override
    public HolderView setValue(JSONObject data) {
        try {
            // Price and Number are set from the raw strings, and the rest after decode2String. The
            // order matters because a missing key aborts the block, so with no "Vd" only
            // ResourceName and Price change.
            et_ResourceName.setText(wu.decode2String(data.getString("ResourceName")));
            et_Price.setText(data.getString("Price"));
            et_Vd.setText(wu.decode2String(data.getString("Vd")));
            et_Ad.setText(wu.decode2String(data.getString("Ad")));
            et_Std.setText(wu.decode2String(data.getString("Std")));
            et_Factory.setText(wu.decode2String(data.getString("Factory")));
            et_Number.setText(data.getString("Number"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return this;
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
        // setValue uses every field bound here, so it must run after this call.
        et_ResourceName = (EditText)v.findViewById(R.id.ResourceName);
        et_Number = (EditText)v.findViewById(R.id.Number);
        et_Price = (EditText)v.findViewById(R.id.Price);
        et_Vd = (EditText)v.findViewById(R.id.Vd);
        et_Ad = (EditText)v.findViewById(R.id.Ad);
        et_Std = (EditText)v.findViewById(R.id.Std);
        et_Factory = (EditText)v.findViewById(R.id.Factory);
        return this;
    }
}
