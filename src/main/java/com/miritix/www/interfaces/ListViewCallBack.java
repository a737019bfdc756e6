/*
 * Callback receiving a view and its data object; the TYPE constants give codes 0 to 2 for kinds of
 * data.
 */
package com.miritix.www.interfaces;

import android.view.View;

public interface ListViewCallBack {
	public static final int TYPE_HASHMAP = 1;
	public static final int TYPE_JSONOBJECT = 2;
	public static final int TYPE_ARRAYLIST = 0;

	public void callback(View v, Object dt);

}
