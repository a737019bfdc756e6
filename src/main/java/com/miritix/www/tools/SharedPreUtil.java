/*
 * Stores strings and serialized objects in one SharedPreferences file behind a single shared
 * instance. obj2Str writes an object with Java serialization and Base64-encodes the bytes, and
 * str2Obj reverses both steps to read it back. An empty string stands for no object in both
 * directions. deleteInfo therefore writes the empty string instead of removing the key, and
 * getInfo then returns null.
 */
package com.miritix.www.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 
 * ClassName: SharedPreUtil Description: 封装的SharedPreferences工具类
 *         如果需要储存除了String之外的数据，可自行编写相关代码
 */
@SuppressLint("NewApi")
public class SharedPreUtil {
	/**
	 * KEY_USER 用户的KEY KEY_REMEMBER 判断是否记住密码
	 */
	public static final String KEY_USER = "info_user";
	public static final String KEY_REMEMBER = "info_login";
	public static final String KEY_SHARE = "share";
	/**
	 * KEY_NULL 空的KEY，用于当Get操作时返回空String
	 */
	public static final String KEY_NULL = "";

	public static final String KEY_MODE_TYPE = "modeType";

	public static final String CONST_TOKEN = "constToken";

	private SharedPreferences share;

	private static SharedPreUtil sharedPreUtil;

	private SharedPreUtil(Context cxt) {
		
		// The file name is the literal text "KEY_SHARE", not the value of the KEY_SHARE constant.
		share = cxt.getSharedPreferences("KEY_SHARE", Context.MODE_APPEND);
	}

	/**
	 * The first Context passed in is kept; later calls return the existing instance.
	 */
	public static SharedPreUtil newInstance(Context cxt) {
		if (sharedPreUtil == null) {
			sharedPreUtil = new SharedPreUtil(cxt);
		}
		return sharedPreUtil;
	}

	public SharedPreferences getShare() {
		return share;
	}

	/**
	 * Replacing the preferences redirects every later read and write on the shared instance.
	 */
	public void setShare(SharedPreferences share) {
		this.share = share;
	}

	/**
	 * 
	 * 描述：存储对象 Object entity:需要存的对象
	 * 
	 * @param entity
	 * @param keyUser
	 */
	public void saveInfo(Object entity, String keyUser) {
		SharedPreferences.Editor editor = share.edit();
		try {
			// 将对象转换为String存储
			editor.putString(keyUser, obj2Str(entity));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// commit writes synchronously and returns only after the change is stored.
		editor.commit();
	}

	/**
	 * 
	 * 描述：存String键值对
	 *
	 * @param value
	 *            公共的值
	 * @param key
	 *            key的名称
	 */
	public void saveInfo(String value, String key) {
		SharedPreferences.Editor editor = share.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 
	 * 描述：删除 将保存的object的key，value变为 KEY_NULL
	 *
	 * @param keyUser
	 *            String keyUser:需要删除的的key(分别为KEY_USER 和 KEY_REMEMBER)
	 */
	public void deleteInfo(String keyUser) {
		SharedPreferences.Editor editor = share.edit();
		// The key stays present with an empty value, which getValue returns as "" and getInfo
		// turns into null.
		editor.putString(keyUser, KEY_NULL);
		editor.commit();
	}

	/**
	 * 
	 * 描述：返回object
	 * 
	 * @param keyUser
	 * @return
	 */
	public Object getInfo(String keyUser) {
		// A missing key defaults to the empty string, which str2Obj maps to null.
		String saved = share.getString(keyUser, KEY_NULL);
		Object obj = null;
		try {
			obj = str2Obj(saved);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * 
	 * 描述：获取公共的键值对
	 *
	 * @param key key的名称
	 * @return value返回值
	 */
	public String getValue(String key) {
		return share.getString(key, KEY_NULL);
	}

	/**
	 * 描述：将对象obj 转换为 字符串 String
	 * @param obj
	 * @return
	 * @throws IOException
	 */
	@SuppressWarnings("deprecation")
	private String obj2Str(Object obj) throws IOException {
		String str;
		if (obj == null) {
			str = KEY_NULL;
		} else {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			// The object must be Serializable; otherwise writeObject throws
			// NotSerializableException, an IOException that saveInfo catches.
			str = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			oos.close();
		}
		return str;
	}

	/**
	 * 描述：将字符串 String 转换为 对象 Object
	 * @param str
	 * @return
	 * @throws StreamCorruptedException
	 * @throws IOException
	 */
	private Object str2Obj(String str) throws StreamCorruptedException, IOException {
		Object o = null;
		// A class that cannot be found on reading is caught below and also yields null.
		if (!str.equals(KEY_NULL)) {
			byte[] mByte = Base64.decode(str.getBytes(), Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(mByte);
			ObjectInputStream ois = new ObjectInputStream(bais);
			try {
				o = ois.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return o;
	}
}
