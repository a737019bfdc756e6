/*
 * Binds seven EditTexts and the tv_Yongtu TextView, then fills them from a JSON record. The yongtu
 * value is a code: the TextView shows the entry Constant.yongtu_map holds for it, and the code
 * itself is stored as the third part of the view's tag. Like the other holders, it is a single
 * shared instance. The code needs this call order: initWeight, then setTag, then setValue.
 */
package com.fenvozo.www.holderview;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvozo.www.R;
import com.miritix.www.model.Constant;
import com.miritix.www.tools.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaBuJinShuDetailHolderView extends FaBuHolder_View {
    private static FaBuJinShuDetailHolderView holder;
    private FaBuJinShuDetailHolderView(WieghtUtils wieghtUtils){
        this.wu = wieghtUtils;
    }
    /**
     * Only the WieghtUtils of the first call is stored; later arguments are ignored.
     */
    public static FaBuJinShuDetailHolderView getInstance(WieghtUtils wieghtUtils){
        if(holder == null)
            holder = new FaBuJinShuDetailHolderView(wieghtUtils);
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
        et_Specification = (EditText)v.findViewById(R.id.Specification);
        et_xincengWeight =  (EditText)v.findViewById(R.id.xincengWeight);
        et_Factory = (EditText)v.findViewById(R.id.Factory);
        et_Price = (EditText)v.findViewById(R.id.Price);
        et_Number = (EditText)v.findViewById(R.id.Number);
        et_strength =  (EditText)v.findViewById(R.id.strength);
        tv_Yongtu = (TextView)v.findViewById(R.id.yongtu);
        return this;
    }



    @Override
    public HolderView setValue(JSONObject data) {
        try {
            et_ResourceName.setText(wu.decode2String(data.getString("ResourceName")));
            et_Specification.setText(wu.decode2String(data.getString("Specification")));
            et_xincengWeight.setText(wu.decode2String(data.getString("xincengWeight")));
            et_Factory.setText(wu.decode2String(data.getString("Factory")));
            et_Price.setText(data.getString("Price"));
            et_Number.setText(data.getString("Number"));
            et_strength.setText(wu.decode2String(data.getString("strength")));
            // Shows the label that Constant.yongtu_map gives for the code, not the code itself.
            tv_Yongtu.setText(Constant.yongtu_map.get(data.getString("yongtu")));
            // Needs a tag with at least two comma-separated parts, as setTag leaves it. Only parts
            // 0 and 1 are kept, so a second setValue replaces the third part instead of adding
            // another. Example: tag "4,Yongtu" with yongtu "7" becomes "4,Yongtu,7", and a later
            // "9" gives "4,Yongtu,9".
            String[] tagParts = tv_Yongtu.getTag().toString().split(",");
            tv_Yongtu.setTag(tagParts[0]+","+tagParts[1]+","+data.getString("yongtu"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
