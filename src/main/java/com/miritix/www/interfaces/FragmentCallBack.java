/*
 * Single callback that passes data back in a Bundle.
 */
package com.miritix.www.interfaces;

import android.os.Bundle;

public interface FragmentCallBack {
	/** 通过Bundle回传数据 */
	public void xianHuoCallBack(Bundle map);
}
