/*
 * Binds six EditTexts of a detail layout and fills them from a JSON record. Only one instance
 * exists, so initWeight must be called for the current View before setValue. The same widgets are
 * then reused until the next initWeight call.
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

public class FaBuGangCaiDetailHolderView extends FaBuHolder_View {
    private static  FaBuGangCaiDetailHolderView holder;
    private FaBuGangCaiDetailHolderView(WieghtUtils wieghtUtils){
        this.wu = wieghtUtils;
    }
    /**
     * The WieghtUtils passed on the first call is kept; the arguments of later calls are ignored.
     */
    public static FaBuGangCaiDetailHolderView getInstance(WieghtUtils wieghtUtils){
        if(holder == null)
            holder = new FaBuGangCaiDetailHolderView(wieghtUtils);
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
        et_Material = (EditText)v.findViewById(R.id.Material);
        // Uses the id R.id.specification with a lower-case s, which differs from the
        // R.id.Specification that FaBuJinShuDetailHolderView looks up.
        et_Specification = (EditText)v.findViewById(R.id.specification);
        et_Factory = (EditText)v.findViewById(R.id.Factory);
        et_Price = (EditText)v.findViewById(R.id.Price);
        et_Number = (EditText)v.findViewById(R.id.Number);
        return this;
    }

    @Override
    public HolderView setValue(JSONObject data) {
        try {
            // Text fields pass through decode2String, while Price and Number show the raw JSON
            // strings. A missing key throws JSONException and stops the rest. For example, if
            // Factory is absent, the first three fields are updated, and Factory, Price and Number
            // keep their old text.
            et_ResourceName.setText(wu.decode2String(data.getString("ResourceName")));
            et_Material.setText(wu.decode2String(data.getString("Material")));
            et_Specification.setText(wu.decode2String(data.getString("Specification")));
            et_Factory.setText(wu.decode2String(data.getString("Factory")));
            et_Price.setText(data.getString("Price"));
            et_Number.setText(data.getString("Number"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return this;
    }
}
