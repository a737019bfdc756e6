/*
 * Shows a two-tab resource screen: checking a radio button swaps the content area to the publish
 * fragment or the management fragment and sets the matching title.
 */
package com.miritix.www.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.fragment.BaseFramgent;
import com.miritix.www.fragment.FaBuResChooseTypeFragment;
import com.miritix.www.fragment.ResMangerFragment;

public class ZiYuanAcivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
       private RadioGroup rg_meun;
        private BaseFramgent fragment;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_ziyuan);
            init();
        }
        private void  init(){
            initView();
            initValue();
        }
        private void initView(){
            rg_meun = (RadioGroup) findViewById(R.id.ziyuan_menu);
            tv_title=(TextView)findViewById(R.id.titleaname);
        }
        private void initValue(){
            // The listener is registered before the first button is checked, so this check already
            // fires onCheckedChanged and loads the publish fragment on start.
            rg_meun.setOnCheckedChangeListener(this);
            ((RadioButton)rg_meun.getChildAt(0)).setChecked(true);
        }



        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Only children 0 and 2 are matched. For any other id, fragment keeps its previous
            // value and that same fragment is passed to setFragment again.
            if (checkedId==group.getChildAt(0).getId()) {
                tv_title.setText(getResources().getString(R.string.ziyuanfabu));
                fragment = new FaBuResChooseTypeFragment();
            } else if (checkedId==group.getChildAt(2).getId()) {
                tv_title.setText(getResources().getString(R.string.ziyuanguanli));
                fragment =new ResMangerFragment();
            }
            setFragment(fragment, R.id.ziyuan_content, false);
        }
}
