/*
 * Shows the company introduction as a screen of its own by placing a new GongSiJieShaoFragment
 * into the R.id.content container when the activity is created.
 */
package com.fenvozo.www.activity;

import android.os.Bundle;

import com.fenvozo.www.R;
import com.fenvozo.www.fragment.GongSiJieShaoFragment;
import com.miritix.www.activity.BaseActivity;

/**
 * 公司简介作为单独的页面呈现时使用的
 * **/
public class CompanyNews extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvitiy_companynews);
		getFragmentManager().beginTransaction()
				.replace(R.id.content, new GongSiJieShaoFragment()).commit();
	}
}
