/*
 * Reads string settings from the url.properties asset through one shared instance, created by the
 * first newInstance call. Each getProperty call reopens the asset, reloads it into the same
 * Properties object and then looks up the key.
 */
package com.miritix.www.tools;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 属性加载工具类
 * 使用单例+工厂模式
 *
 */
public class PropertiesUtils {
	private static PropertiesUtils pu;
	private Properties pro;
	private Context cxt;
	private InputStream is;
	public static final String APPMODE_HSHJ = "1";
	public static final String APPMODE_GZJ = "2";

	private PropertiesUtils(Context cxt) {
		this.cxt = cxt;
		pro = new Properties();
	}
	/**
	 * Later calls return the first instance and ignore their own Context argument.
	 */
	public static PropertiesUtils newInstance(Context cxt) {
		if (pu == null) {
			pu = new PropertiesUtils(cxt);
		}
		return pu;
	}

	/**
	 * 返回 "-1" 为异常 
	 * @param key
	 * @return
	 */
	public String getProperty(String key) {
		// "-1" is returned when opening or reading the asset fails; a key that is absent from the
		// file yields null instead.
		String value = "-1";
		try {
			is = cxt.getAssets().open("url.properties");
			pro.load(is);
			value = pro.getProperty(key);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			return "-1";
		}finally{
			try {
				// is stays null when the asset could not be opened.
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
				return "-1";
			}
		}
		
		return value;
	}

}
