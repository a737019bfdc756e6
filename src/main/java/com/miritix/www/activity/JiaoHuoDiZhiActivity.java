/*
 * Hosts two delivery-address tabs in a radio group. The first child shows
 * MyJiaoHuoDiMangerFragment and the second shows AddJiaoHuoDiFragment; onCheckedChanged places
 * either one in cangku_content. The starting tab comes from the extras. The second tab is hidden
 * for users whose saved IsMain is "0".
 */
package com.miritix.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.fragment.AddJiaoHuoDiFragment;
import com.miritix.www.fragment.BaseFramgent;
import com.miritix.www.fragment.MyJiaoHuoDiMangerFragment;
import com.miritix.www.model.PermanentSavedObject;
import com.miritix.www.model.UserInfo;

public class JiaoHuoDiZhiActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	private static final String JIAOHUODIZHI = "交货地址";
	private RadioGroup rg_ccwl_tab_top_menu;
	private BaseFramgent fragment;
	private Intent intent;
	private PermanentSavedObject permanentSavedObject = null;
	private Bundle bundle = null;
	public static final String BUNDLE_CHOOSE_TYPE = "choosetype";
	public static final String CHOOSETYPE_1 = "add";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_jiaohuodizhi);
		super.onCreate(savedInstanceState);
		intent = new Intent();
		bundle = this.getIntent().getExtras();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		tv_title = (TextView) findViewById(R.id.titleaname);
		this.tv_title.setText(JIAOHUODIZHI);
		btn_back = (Button) findViewById(R.id.back);
		rg_ccwl_tab_top_menu = (RadioGroup) findViewById(R.id.cangku_tab_top_menu);
		// The listener is registered before the initial setChecked below, so that check fires
		// onCheckedChanged and loads a fragment. Reversing the order would leave the content
		// empty.
		rg_ccwl_tab_top_menu.setOnCheckedChangeListener(this);
		// Extras whose choosetype is "add" open the add tab. Other extras check no tab and show no
		// fragment. No extras at all open the list tab.
		if (bundle != null) {
			if (bundle.getString(JiaoHuoDiZhiActivity.BUNDLE_CHOOSE_TYPE)
					.equals(JiaoHuoDiZhiActivity.CHOOSETYPE_1)) {
				((RadioButton) rg_ccwl_tab_top_menu.getChildAt(1))
						.setChecked(true);
			}
		} else {
			((RadioButton) rg_ccwl_tab_top_menu.getChildAt(0)).setChecked(true);
		}

		permanentSavedObject = (PermanentSavedObject) spu
				.getInfo("info_user");
		// A user must already be saved under info_user here.
		UserInfo userInfo = permanentSavedObject.getUser();
		if (userInfo.getIsMain().equals("0")) {
			rg_ccwl_tab_top_menu.getChildAt(1)
					.setVisibility(View.GONE);// 子账号不可以编辑
		}

		btn_back.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Tabs are matched by the id of the child at each position. A check on any other id keeps
		// whatever fragment was last created.
		if (checkedId == group.getChildAt(1).getId()) {
			fragment = new AddJiaoHuoDiFragment();
		} else if (checkedId == group.getChildAt(0).getId()) {
			fragment = new MyJiaoHuoDiMangerFragment();
		}
		setFragment(fragment, R.id.cangku_content, false);
	}

}
