/*
 * Ignores any list and mirrors one entry kept by SharedPreUtil.
 */
package com.miritix.www.adapter;

import android.content.Context;

import com.miritix.www.tools.SharedPreUtil;

/**
 * LoginActivity's account drop-down. It is given no list: it shows the login remembered under
 * "info_login", read afresh each time, and getItem returns it as a User.
 */
public class UserInfoGroupSingleAdapter extends GroupSingleAdapter {
	private SharedPreUtil spu;

	public UserInfoGroupSingleAdapter(Context cxt) {
		super(cxt);
		spu = SharedPreUtil.newInstance(cxt);
	}

	@Override
	public int getCount() {
		// At most one row: zero while nothing is remembered under the key, otherwise one.
		return getItem(0) == null ? 0 : 1;
	}

	@Override
	public Object getItem(int position) {
		// Every position gives the same object, read from preferences again on each call.
		return spu.getInfo(SharedPreUtil.KEY_REMEMBER);
	}
}
