/*
 * Runs the five-tab home screen: checking a bottom RadioGroup button swaps a new fragment into
 * main_content. The cart and order tabs open LoginActivity instead when a login is needed. mIndex
 * holds the tab last requested and lastIndex the tab last actually shown. Every resume re-selects
 * one of them, so coming back from login shows either the requested tab or the previous one.
 */
package com.fenvozo.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenvozo.www.R;
import com.fenvozo.www.fragment.MoreFragment;
import com.fenvozo.www.fragment.OrderGuanLiListFragment;
import com.miritix.www.activity.BaseActivity;
import com.miritix.www.activity.LoginActivity;
import com.miritix.www.fragment.BaseFramgent;
import com.miritix.www.fragment.GongSiNewsFragment;
import com.miritix.www.fragment.MyGouWuCheFragment;
import com.miritix.www.fragment.XianHuoFragment;

public class HomeActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	private static final String TAG = "HomeActivity";

	private RadioGroup rg_tab_buttom_menu;

	private Bundle bundle;

	private static final int layoutID = R.id.main_content;

	// 当前Item的下标
	private int mIndex = 0;
	/**
	 * Not moved when a login-only tab is refused, so it is the fallback tab while the user is
	 * still not logged in.
	 */
	private int lastIndex = 0;

	private BaseFramgent fragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setPage();
	}

	private void setPage() {
		if (isNeedLogin()) {
			this.initWhichFragment(lastIndex);
		} else {
			this.initWhichFragment(mIndex);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Replaces the current intent with an empty one, so a later getIntent() no longer returns
		// the intent delivered through onNewIntent.
		setIntent(new Intent());
	}

	private void init() {
		initView();
	}

	private void initView() {
		rg_tab_buttom_menu = (RadioGroup) findViewById(R.id.tab_buttom_menu);
		rg_tab_buttom_menu.setOnCheckedChangeListener(this);
	}

	private void initWhichFragment(int index) {
		// setChecked on a button that is already checked fires no change event, so here the
		// fragment is shown directly if it is not visible. Example: on tab 0, tapping the cart
		// while logged out sets mIndex to 1 and creates the cart fragment. After login, resume
		// lands here with button 1 already checked and shows that fragment.
		if (((RadioButton) rg_tab_buttom_menu.getChildAt(index)).isChecked()) {
			if (fragment != null && !fragment.isVisible()) {
				setFragment(fragment, layoutID, false);
			}
		}
		((RadioButton) rg_tab_buttom_menu.getChildAt(index)).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.xianhuoxiaoshou:
			mIndex = 0;
			lastIndex = mIndex;
			fragment = new XianHuoFragment(); 
			setFragment(fragment, layoutID, false);
			break;
		case R.id.gouwuche:
			mIndex = 1;
			fragment = new MyGouWuCheFragment();
			if(isNeedLogin()){
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}else{
				lastIndex = mIndex;
				setFragment(fragment, layoutID, false);
			}
			break;
		case R.id.dingdanguanli:
			mIndex = 2;
			fragment = new OrderGuanLiListFragment();
			if(isNeedLogin()){
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}else{
				lastIndex = mIndex;
				setFragment(fragment, layoutID, false);
			}
			break;
		case R.id.gongsijieshao:
			mIndex = 3;
			lastIndex = mIndex;
			fragment = new GongSiNewsFragment(); 
			setFragment(fragment, layoutID, false);
			break;
		case R.id.gengduo:
			mIndex = 4;
			lastIndex = mIndex;
			fragment = new MoreFragment();
			setFragment(fragment, layoutID, false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		lastIndex = -1;
		mIndex = -1;
	}
}
