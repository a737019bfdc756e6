/*
 * Shared constants: fragment bundle keys, radio-group values 0 to 4, the request-success code 1,
 * and the run-mode codes given as strings.
 */
package com.miritix.www.interfaces;

public interface ConstantInferFace {
	/** 顶部Fragment的Key */
	public String TOP_FRAGMENT_KEY = "topfragment";
	/** RadioGroup的key */
	public String RADIO_FRAGMENT_KEY2 = "radioType";
	/** RadioGroup的值 */
	public int RADIO_VALUE_0 = 0;
	public int RADIO_VALUE_1 = 1;
	public int RADIO_VALUE_2 = 2;
	public int RADIO_VALUE_3 = 3;
	public int RADIO_VALUE_4 = 4;

	/** 安全Fragment的key */
	public String FRAGMENT_SAFE = "anquan";
	/** 请求成功 */
	int SUCCESS = 1;

	/** 测试 模式 */
	public static final String MODE_TEST = "1";
	/** 开发 模式 */
	public static final String MODE_DEV = "0";
	/** 正式 模式 */
	public static final String MODE_FORMAL = "2";
}
