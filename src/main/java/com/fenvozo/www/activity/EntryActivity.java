/*
 * Launcher activity that inflates activity_entry and, on first creation only, adds a
 * WelComeFragmentTwo into the vp_activity container.
 */
package com.fenvozo.www.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenvozo.www.R;
import com.fenvozo.www.fragment.WelComeFragmentTwo;

/**
 * The launcher: hosts the welcome page, whose button enters HomeActivity.
 */
public class EntryActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entry);
		// Only on a fresh start: after recreation the fragment manager restores the fragment
		// itself, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.vp_activity, new WelComeFragmentTwo()).commit();
		}
	}
}
