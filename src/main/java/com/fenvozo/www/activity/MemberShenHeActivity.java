/*
 * Hosts a member review list with three radio tabs, each mapped to a type constant of
 * MemberShenHeListFragment. Every tab change builds a new fragment, passes the chosen type under
 * the "Type" argument and places it in member_content.
 */
package com.fenvozo.www.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvozo.www.R;
import com.fenvozo.www.fragment.MemberShenHeListFragment;
import com.miritix.www.activity.BaseActivity;

public class MemberShenHeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

	private RadioGroup rg_member;
	private MemberShenHeListFragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_membershenpi);
		super.onCreate(savedInstanceState);
		initview();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void initview() {
		btn_back.setVisibility(View.VISIBLE);
		rg_member = (RadioGroup) findViewById(R.id.member_menu);
		tv_title = (TextView) findViewById(R.id.titleaname);
		tv_title.setText(R.string.huiyuanshenhetitle);
		// The listener is set before the first button is checked, so that initial check fires
		// onCheckedChanged and loads the first tab.
		rg_member.setOnCheckedChangeListener(this);
		((RadioButton)rg_member.getChildAt(0)).setChecked(true);//初始化
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		String type = null;
		Bundle bundle = new Bundle();
		fragment = new MemberShenHeListFragment();
		// Tabs are matched by the ids of the group's first three children, so their order in the
		// layout decides the type; any other id leaves type null.
		if (checkedId == group.getChildAt(0).getId()) {
			type = MemberShenHeListFragment.TYPE_DSH;
		}else if (checkedId == group.getChildAt(1).getId()) {
			type = MemberShenHeListFragment.TYPE_YSH;
		}else if (checkedId == group.getChildAt(2).getId()) {
			type = MemberShenHeListFragment.TYPE_YQX;
		}
		if (fragment.isVisible()){
						getFragmentManager().popBackStack();
			fragment.setType(type);
		}
		else{
			bundle.putString("Type", type);
			fragment.setArguments(bundle);
			setFragment(fragment, R.id.member_content, false);
		}
	}
	

}
