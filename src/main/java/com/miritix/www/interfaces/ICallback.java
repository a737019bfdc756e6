package com.miritix.www.interfaces;

/** 一个适配器中的回调 */
public interface ICallback {
	/** @param TYPE 回调的类型 */
	public void callback(int TYPE, Object type);
}
