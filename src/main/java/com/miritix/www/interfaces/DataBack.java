/*
 * Single callback a screen calls to refresh after its data changes.
 */
package com.miritix.www.interfaces;

public interface DataBack {
	/** 数据变化后刷新界面的回调函数 */
	public void databack();
}
