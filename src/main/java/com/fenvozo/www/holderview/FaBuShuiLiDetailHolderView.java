/*
 * Binds five EditTexts of a detail layout and fills them from a JSON record; the fields match
 * FaBuGangCaiDetailHolderView without Material. A single shared instance is used, so initWeight
 * must run for the current View before setValue.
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

public class FaBuShuiLiDetailHolderView extends FaBuHolder_View {

    private  static FaBuShuiLiDetailHolderView holder;
    private FaBuShuiLiDetailHolderView(WieghtUtils wieghtUtils){
        this.wu = wieghtUtils;
    }
    /**
     * Creates the instance once; the WieghtUtils passed on later calls is discarded.
     */
    public static   FaBuShuiLiDetailHolderView getInstance(WieghtUtils wieghtUtils){
        if(holder == null)
            holder = new FaBuShuiLiDetailHolderView(wieghtUtils);
        return holder;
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
        et_ResourceName = (EditText)v.findViewById(R.id.ResourceName);
        // Uses R.id.specification in lower case, the same id as the GangCai holder.
        et_Specification = (EditText)v.findViewById(R.id.specification);
        et_Factory = (EditText)v.findViewById(R.id.Factory);
        et_Price = (EditText)v.findViewById(R.id.Price);
        et_Number = (EditText)v.findViewById(R.id.Number);
        return this;
    }

    @Override
    public HolderView setValue(JSONObject data) {
        try {
            // A missing key throws JSONException and leaves the later fields untouched, so with no
            // Specification only ResourceName changes. Price and Number skip decode2String.
            et_ResourceName.setText(wu.decode2String(data.getString("ResourceName")));
            et_Specification.setText(wu.decode2String(data.getString("Specification")));
            et_Factory.setText(wu.decode2String(data.getString("Factory")));
            et_Price.setText(data.getString("Price"));
            et_Number.setText(data.getString("Number"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
