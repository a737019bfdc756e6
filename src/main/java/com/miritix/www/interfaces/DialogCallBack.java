/*
 * Button callback receiving a value map, the clicked view and an int type; KEY_PSW is a map key.
 */
package com.miritix.www.interfaces;

import android.view.View;

import java.util.Map;

public interface DialogCallBack {
	/** 点击按钮的回调接口 */
	public void callback(Map<String,Object> map, View v, int apkType );
	public static final String KEY_PSW = "psd";
}
