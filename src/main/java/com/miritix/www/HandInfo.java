/*
 * Keeps process-wide state for the app: the current user, flags for service expiry, system-data
 * loading and network state, and the device's identity. onCreate stores the framework-created
 * instance and context in static fields, reads the network state, then fills in the device ID,
 * model and OS version. A login response goes through initUserInfo, which builds a UserInfo, sets
 * the expiry flag and serializes a PermanentSavedObject to a private file. loadUserInfoFromFile
 * reads that file back and restores the user only if it was saved recently. initSystemInfo writes
 * either a server JSON object or the bundled default asset to the config file, which getFromFile
 * can parse again later.
 */
package com.miritix.www;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.miritix.www.model.PermanentSavedObject;
import com.miritix.www.model.UserInfo;
import com.miritix.www.tools.CommonUtils;
import com.miritix.www.tools.PropertiesUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class HandInfo extends Application
{

	public static String systemType = "3"; // 推送系统类型

	public static String isSteelSms = "1"; // 短信标记
	public static int indexOfSmsCenter;// 短信中心默认图标
	public static int indexOfNotificationCenter; // 消息中心默认图标
	public static ArrayList<String[]> resTypeList; // 资源类型
	public static ArrayList<String[]> purchaseItems; // 采购的商品项
	
	private String zoneMid;

	public String getZoneMid()
	{
		return zoneMid;
	}

	public void setZoneMid(String zoneMid)
	{
		this.zoneMid = zoneMid;
	}

	public static String configFile = "config.dat";
	public static String defaultDataFile = "default.dat";
	public static String permanentObjectFileString = "permanent_object.dat";

	public static List<Activity> activityList = new ArrayList();
	private static HandInfo singleton;
	private static Context context;
	private static String TAG = "HandInfoApplication";
	public static final String SHARE_LOGIN_TAG = "STEELHOME_LOGIN_TAG"; // 判断登录的字段
	public static boolean isFirst = true;
	private PermanentSavedObject permanet;
	
	public PermanentSavedObject getPermanet()
	{
		return permanet;
	}

	public void setPermanet(PermanentSavedObject permanet)
	{
		this.permanet = permanet;
	}

	private UserInfo userInfo;
	private Boolean networkFlag;// 网络情况
	private Boolean outOfDateFlag = false; // 服务过期标记
	private Boolean loadSystemDataSucceed = false; // 系统数据加载标记

	private String IMEI;
	private String mobileModel;
	private String systemVersion;
	private HashMap<String, Class<Object>> ac_map;

	private CommonUtils cu;
	private PropertiesUtils pu;// 配置文件
	private int netState;// 网络状态

	/**
	 * Returns the instance that init stored once onCreate has run; if called earlier, it creates a
	 * plain instance whose context-based members are still unset.
	 */
	public static HandInfo getInstance()
	{
		if (singleton == null)
		{
			singleton = new HandInfo();
		}
		return singleton;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		init();
		initDeviceInfo();
		init_acMap();
	}

	private void init()
	{
		// Storing the framework-created instance here means later getInstance calls return it
		// instead of building a new one.
		singleton = this;
		context = getApplicationContext();
		ac_map = new HashMap<String, Class<Object>>();

		cu = CommonUtils.newInstance(this); // 获取实例
		pu = PropertiesUtils.newInstance(this); // 获取实例
		// This must follow the assignment of cu, because checkNet asks that helper for the network
		// state.
		checkNet();
	}

	/**
	 * 检查网络情况
	 */
	private void checkNet()
	{
		netState = cu.getNetWorkState(this);
	}

	/**
	 * 获取网络状态
	 * 
	 * @return
	 */
	public int getNetFlag()
	{
		return netState;
	}

	public void setNetFlag(int state)
	{
		netState = state;
	}

	private void init_acMap()
	{
	}

	/**
	 * 从存储器中取用户信息
	 */
	public void loadUserInfoFromFile()
	{
		// Maximum age of the saved object, in milliseconds (8 hours), for its user to be restored.
		Long validTime = 8L * 60 * 60 * 1000;

		// Try-with-resources closes both streams; a missing, corrupt or incompatible file is only
		// printed, which leaves the current user and flags unchanged.
		try (FileInputStream fis = context
				.openFileInput(permanentObjectFileString);
				ObjectInputStream is = new ObjectInputStream(fis))
		{
			PermanentSavedObject permanentSavedObject = (PermanentSavedObject) is
					.readObject();
			// The read object is kept even when it is too old; only restoring the user and expiry
			// flag depends on its age.
			this.setPermanet(permanentSavedObject);	
			if (permanentSavedObject != null)
			{
				Date nowDate = new Date();
				Date date = permanentSavedObject.getSaveDate();

				Log.e("handinfo", (nowDate.getTime() - date.getTime() < validTime)+"");
				// Both getTime() values are milliseconds, so validTime is a span in milliseconds.
				// Saved at t and read 5 hours later restores the user; read 8 hours later does not.
				if (nowDate.getTime() - date.getTime() < validTime)
				{
					Log.i(TAG, "load user info from file");
					this.setUser(permanentSavedObject.getUser());
					this.setOutOfDateFlag(permanentSavedObject.getOutOfDate());
				}
			}

		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (StreamCorruptedException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 保存用户信息到配置文件
	 * 
	 * @param object
	 */
	public void saveUserInfo(PermanentSavedObject object)
	{
		try
		{
			// MODE_PRIVATE replaces any earlier saved object, so only the latest login is kept for
			// loadUserInfoFromFile.
			FileOutputStream fos = context.openFileOutput(permanentObjectFileString,
					Context.MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(object);
			os.close();
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * 获取手机IMEI及设备信息
	 */
	private void initDeviceInfo()
	{
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// When no device ID is available, a UUID is built instead: the hash of ANDROID_ID forms
		// its high 64 bits and the hash of the Wi-Fi MAC its low 64 bits. The "" + turns a null
		// ANDROID_ID into the text "null", so hashCode still works, and the same inputs give the
		// same ID on every run.
		IMEI = telephonyManager.getDeviceId();
		if (IMEI == null || IMEI.length() == 0)
		{
			WifiManager wifiMan = (WifiManager) this
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			String macAddr = wifiInf.getMacAddress();
			String androidId = "" + Settings.Secure.getString(
					this.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			UUID deviceUuid = new UUID(androidId.hashCode(),
					macAddr.hashCode());
			IMEI = deviceUuid.toString();
		}
		mobileModel = Build.MODEL;
		systemVersion = Build.VERSION.RELEASE;
	}

	public static Context getAppContext()
	{
		return HandInfo.context;
	}

	public UserInfo getUserInfo()
	{
		return userInfo;
	}

	public void setUser(UserInfo info)
	{
		this.userInfo = info;
	}

	public Boolean getNetworkFlag()
	{
		return networkFlag;
	}

	public void setNetworkFlag(Boolean networkFlag)
	{
		this.networkFlag = networkFlag;
	}

	public Boolean getOutOfDateFlag()
	{
		return outOfDateFlag;
	}

	public void setOutOfDateFlag(Boolean outOfDateFlag)
	{
		this.outOfDateFlag = outOfDateFlag;
	}

	public Boolean getLoadSystemDataSucceed()
	{
		return loadSystemDataSucceed;
	}

	public void setLoadSystemDataSucceed(Boolean loadSystemDataSucceed)
	{
		this.loadSystemDataSucceed = loadSystemDataSucceed;
	}

	public String getIMEI()
	{
		// The ID is filled in lazily if it was cleared or was never set on this instance.
		if (IMEI == null)
		{
			initDeviceInfo();
		}
		return IMEI;
	}

	public void setIMEI(String iMEI)
	{
		IMEI = iMEI;
	}

	public String getMobileModel()
	{
		return mobileModel;
	}

	public void setMobileModel(String mobileModel)
	{
		this.mobileModel = mobileModel;
	}

	public String getSystemVersion()
	{
		return systemVersion;
	}

	public void setSystemVersion(String systemVersion)
	{
		this.systemVersion = systemVersion;
	}

	/**
	 * Returns true only after the config file is written. A null argument, or a reply whose
	 * Success is not "1", is replaced by the bundled default data. If that asset cannot be parsed,
	 * obj is null, and the NullPointerException from getString or toString is caught, so the
	 * result is false.
	 */
	public Boolean initSystemInfo(JSONObject obj)
	{
		if (obj == null)
			obj = getFromAssets(defaultDataFile);
		Boolean flag = false;
		try
		{
			String success = obj.getString("Success");

			if ("1".equals(success))
			{
				getSharedPreferences(SHARE_LOGIN_TAG, MODE_PRIVATE);
			}
			else
			{
				obj = getFromAssets(defaultDataFile);
			}
			if (obj != null)
			{
				FileOutputStream fout = openFileOutput(configFile,
						Context.MODE_PRIVATE);
				OutputStreamWriter outputwriter = new OutputStreamWriter(fout);
				outputwriter.write(obj.toString());
				outputwriter.close();
				fout.close();
				flag = true;
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Reads the whole asset, joining lines without separators, and parses it as one JSON object;
	 * any read or parse failure returns null.
	 */
	public JSONObject getFromAssets(String fileName)
	{
		try
		{
			InputStreamReader inputReader = new InputStreamReader(
					getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null)
			{
				Result += line;
			}

			return new JSONObject(Result);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same parsing as getFromAssets, but it reads from the app's private files, for example the
	 * config file written by initSystemInfo.
	 */
	public JSONObject getFromFile(String fileName)
	{
		try
		{
			FileInputStream fin = openFileInput(fileName);
			InputStreamReader inputReader = new InputStreamReader(fin);
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null)
			{
				Result += line;
			}

			return new JSONObject(Result);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A reply is accepted when Success is "1" or ErrorType is "1". For example, Success "0" with
	 * ErrorType "1" still stores the user, with the expiry flag set to true. If any required key
	 * is missing, a JSONException is thrown before setUser runs, so nothing changes and the result
	 * is false.
	 */
	public Boolean initUserInfo(JSONObject result)
	{
		Boolean flag = false;

		if (result != null)
		{

			try
			{
				String success = result.getString("Success");
				String errorType = "0";

				try
				{
					errorType = result.getString("ErrorType");
				} catch (JSONException e)
				{
					// ErrorType 可缺省
				}

				if ("1".equals(success) || "1".equals(errorType))
				{
					String GUID = result.getString("GUID");
					String comName = "";
					String trueName = "";
					String adminName = "";
					JSONObject j = result.getJSONObject("Result");
					try
					{
						// The Base64 text is decoded as GB2312 bytes; if that charset were
						// unsupported, the name would stay "".
						comName = new String(Base64.decode(
								j.getString("ComName"), Base64.DEFAULT),
								"GB2312");

					} catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
					try
					{
						trueName = new String(Base64.decode(
								j.getString("TrueName"), Base64.DEFAULT),
								"GB2312");

					} catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
					try
					{
						adminName = new String(Base64.decode(
								j.getString("AdminName"), Base64.DEFAULT),
								"GB2312");

					} catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}

					UserInfo userInfo = new UserInfo(j.getString("Uid"),
							j.getString("UserName"), trueName,
							j.getString("Mid"), comName,
							j.getString("UserLevel"),
							j.getString("MobileNumber"),
							j.getString("ExpiredDate"), adminName,
							j.getString("AdminPhone"),
							j.getString("AdminMobile"), j.getString("IsMain"));
					this.setUser(userInfo);
					this.setOutOfDateFlag("1".equals(errorType));
					// The current date is stored so that the eight-hour window in
					// loadUserInfoFromFile starts from this login.
					PermanentSavedObject permanentSavedObject = new PermanentSavedObject(
							userInfo, GUID, new Date(), outOfDateFlag);

					this.saveUserInfo(permanentSavedObject);

					flag = true;
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		return flag;
	}

}
