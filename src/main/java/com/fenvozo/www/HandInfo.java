/*
 * Application subclass holding app-wide state: a static singleton and context, device identity,
 * network state and the logged-in user. onCreate runs init (singleton, context, helpers, network
 * state), then initDeviceInfo, then init_acMap. initUserInfo turns a server JSON reply into a
 * UserInfo, sets it with the out-of-date flag, and serializes a PermanentSavedObject to private
 * storage. loadUserInfoFromFile reads that object back and restores the user only if it is fresh
 * enough. initSystemInfo writes either the server JSON or the bundled default asset to config.dat,
 * which getFromFile can read back.
 */
package com.fenvozo.www;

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

/**
 * 本系统的自定义Application，集合了功能函数和属性函数
 */
public class HandInfo extends Application {
	private HashMap<String,Class<Object>> ac_map;
	/**
	 * Assigned in init, so getInstance returns null until onCreate has run.
	 */
	private static HandInfo singleton;
	/**商盟代码*/
	private String zoneMid;

	/**
	 * Set by loadUserInfoFromFile to whatever object was read, even one too old to restore its
	 * user; saveUserInfo does not update it.
	 */
	private	PermanentSavedObject permanet;

	public String getZoneMid() {
		return zoneMid;
	}

	
	public void setZoneMid(String zoneMid) {
		this.zoneMid = zoneMid;
	}

	public PermanentSavedObject getPermanet() {
		return permanet;
	}

	public void setPermanet(PermanentSavedObject permanet) {
		this.permanet = permanet;
	}

	public static HandInfo getInstance(){
		return singleton;
	}
	
	private String appMode; //版本类型标识
	
	public String getAppMode() {
		return appMode;
	}

	public void setAppMode(String appMode) {
		this.appMode = appMode;
	}

	private String mode;//保存正在执行的模式
	public void setMode(String mode) {
		this.mode = mode;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// init must come first: initDeviceInfo reads properties through pu, which init creates.
		init();
		initDeviceInfo();
		init_acMap();
	}
	
	/* 初始化函数 */
	private void init() {
		// Assigned before anything else so getInstance and getAppContext work for the rest of
		// startup.
		singleton = this;
		context = getApplicationContext();

		ac_map = new HashMap<String,Class<Object>>();
		cu = CommonUtils.newInstance(this);
		pu = PropertiesUtils.newInstance(this);

		// checkNet calls through cu, so it must follow the helper creation above.
		checkNet();
	}
	
	/**
	 * 检查网络状态
	 */
	private void checkNet(){
		netState=cu.getNetWorkState(this);
	}
	
	private int netState;
	
	public int getNetFlag(){
		return netState;
	}
	
	public void setNetFlag(int state){
		this.netState=state;
	}
	
	private CommonUtils cu;
	private PropertiesUtils pu;
	
	/**
	 * 初始化ac_map
	 */
	private void init_acMap() {

	}
	
	/**
	 * 从文件中读取UserInfo
	 */
	public void loadUserInfoFromFile() {
		// Maximum age of the saved object, in milliseconds (8 hours), for its user to be restored.
		final  Long validTime=8L * 60 * 60 * 1000;
		// try-with-resources closes both streams; on first run the file does not exist, so
		// FileNotFoundException is printed and the user stays null.
		try (FileInputStream fis = context.openFileInput(permanentObjectFileString);
				ObjectInputStream is = new ObjectInputStream(fis)) {
			// If a null was serialized, the null check below skips restoring anything.
			PermanentSavedObject permanentSavedObject = (PermanentSavedObject) is.readObject();
			this.setPermanet(permanentSavedObject);
			if(permanentSavedObject!=null)
			{
				Date nowDate=new Date();
				Date date= permanentSavedObject.getSaveDate();
				// Logs true or false for the freshness test. Example: saved 3 hours ago gives
				// 10,800,000 ms, under 28,800,000, so the user is restored; 9 hours gives
				// 32,400,000, so it is not.
				Log.e("handinfo", ""+(nowDate.getTime()-date.getTime()<validTime));
					// The user and the out-of-date flag are restored only when the save date is
					// less than validTime (8 hours) before now; otherwise only the saved object
					// itself is kept.
					if(nowDate.getTime()-date.getTime()<validTime){
					Log.i(TAG, "load user info from file");
					// 读取操作
					this.setUser(permanentSavedObject.getUser());
					this.setOutOfDateFlag(permanentSavedObject.getOutOfDate());
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 保存UserInfo到本地文件
	 * 
	 * @param permanentSavedObject
	 *            PermanentSavedObject
	 */
	public void saveUserInfo(PermanentSavedObject permanentSavedObject) {
		try {
			// MODE_PRIVATE replaces any earlier file, so only the latest saved object is kept.
			FileOutputStream fos = context.openFileOutput(permanentObjectFileString,Context.MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream(fos);
			// 写操作
			os.writeObject(permanentSavedObject);
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Uses the device id as IMEI when it is non-empty, else a UUID fallback; then records model,
	 * OS release, and the "mode" and "Mode" properties, which are separate keys.
	 */
	private void initDeviceInfo(){
		//获取手机IMEI
		TelephonyManager telephonyManager =(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		IMEI =telephonyManager.getDeviceId();
		if(IMEI==null||IMEI.isEmpty()){
			WifiManager wifiMan = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();

			String macAddr =""+wifiInf.getMacAddress();
			String androidId = ""+Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
			// The fallback id is a UUID built from the hash codes of ANDROID_ID and the Wi-Fi MAC;
			// the "" prefixes turn a null ANDROID_ID or MAC into the text "null".
			UUID deviceUuid = new UUID(androidId.hashCode(), macAddr.hashCode());
			// The UUID text form is the usual 36 characters with hyphens.
			IMEI = deviceUuid.toString();
		}
		
		//获取手机型号
		mobileModel=Build.MODEL;
		//获取手机系统版本
		systemVersion=Build.VERSION.RELEASE;
		
		//获取配置模式
		setMode(pu.getProperty("mode"));
		//获取版本类型信息
		setAppMode(pu.getProperty("Mode"));
	}
	
	/**
	 * 获取配置信息
	 */
	public String getMode() {
		return mode;
	}

	// 获取Application上下文
	private static Context context;

	

	private static String TAG = "HandInfoApplication";
	/**
	 * Null until onCreate has run init.
	 */
	public static Context getAppContext() {
		return context;
	}

	// 手机版的hashMap键值对
	public static final String SHARE_LOGIN_TAG = "STEELHOME_LOGIN_TAG";
	public static int indexOfSmsCenter;
	public static int indexOfNotificationCenter;
	// 系统判断标识
	public static String systemType = "3";
	// 短信版是否用短信息标识
	public static String isSteelSms = "1";
	// 系统配置档名称
	public static String configFile = "config.dat";
	// 自定义数据档名称
	public static String defaultDataFile = "default.dat";
	/**
	 * File in app-private storage shared by saveUserInfo and loadUserInfoFromFile.
	 */
	public static String permanentObjectFileString = "permanent_object.dat";

	
	//当前APP活动的Activity列表
	public static List<Activity> activityList = new ArrayList<Activity>();

	public static boolean isFirst = true;


	/**
	 * 更新User
	 */
	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUser(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * 更新网络平台
	 */
	private Boolean networkFlag;

	public Boolean getNetworkFlag() {
		return networkFlag;
	}

	public void setNetworkFlag(Boolean networkFlag) {
		this.networkFlag = networkFlag;
	}

	
	/**
	 * 权限是否过期，true:权限过期，false:权限未过期
	 */
	private Boolean outOfDateFlag = false;

	/**
	 * Starts false; initUserInfo sets it to whether ErrorType was "1", and loadUserInfoFromFile
	 * restores the saved value.
	 */
	public Boolean getOutOfDateFlag() {
		return outOfDateFlag;
	}

	public void setOutOfDateFlag(Boolean outOfDateFlag) {

		this.outOfDateFlag = outOfDateFlag;
	}

	// 配置文件是否读取成功的标示
	private Boolean loadSystemDataSucceed = false;

	public Boolean getLoadSystemDataSucceed() {
		return loadSystemDataSucceed;
	}

	public void setLoadSystemDataSucceed(Boolean loadSystemDataSucceed) {
		this.loadSystemDataSucceed = loadSystemDataSucceed;
	}
	
	/*手机唯一标识*/
	private String IMEI;

	public String getIMEI() {
		// Lazily reruns initDeviceInfo, which also refreshes model, OS version and both mode
		// properties.
		if(IMEI==null)initDeviceInfo();
		return IMEI;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}
	
	/*手机型号*/
	private String mobileModel;

	public String getMobileModel() {
		return mobileModel;
	}

	public void setMobileModel(String mobileModel) {
		this.mobileModel = mobileModel;
	}
	
	/*系统版本号*/
	private String systemVersion;

	public String getSystemVersion() {
		return systemVersion;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	/*保存资源类型*/
	public static ArrayList<String[]> resTypeList ;
	
	/*保存供求类型的购买*/
	public static ArrayList<String[]> purchaseItems;
	
	/**
	 * 根据远程数据更新初始化本地档案
	 */
	public Boolean initSystemInfo(JSONObject json) {
		// Falls back to the default asset when json is null or Success is not "1". If the asset
		// also fails, json is null and getString throws NullPointerException, caught by the
		// general handler, so false is returned and config.dat is untouched.
		Boolean returnFlag = false;

		if (json == null) {

			// 如果没有，则读取默认数据档
			json = getFromAssets(HandInfo.defaultDataFile);

		}

		try {
			String success = json.getString("Success");

			if ("1".equals(success)) {
				// Opens or creates the login preferences file; the returned object is not kept.
				getSharedPreferences(HandInfo.SHARE_LOGIN_TAG, Context.MODE_PRIVATE);

			} else {
				json = getFromAssets(HandInfo.defaultDataFile);
			}
			if (json != null) {
				// 写入档案
				FileOutputStream os = this.openFileOutput(HandInfo.configFile, Context.MODE_PRIVATE);
				OutputStreamWriter dos = new OutputStreamWriter(os);
				// Stores the JSON as one line of text, read back later by getFromFile(configFile).
				dos.write(json.toString());
				dos.close();
				os.close();
				// Reached only after both streams close without error.
				returnFlag = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return returnFlag;
	}
	
	/**
	 * Joins lines with no separator, which JSON tolerates since line breaks are only whitespace
	 * between tokens. Returns null on any failure, such as a missing asset or invalid JSON.
	 */
	public JSONObject getFromAssets(String fileName) {
		try (InputStreamReader inputReader = new InputStreamReader(HandInfo.this.getResources().getAssets()
					.open(fileName));
				BufferedReader bufReader = new BufferedReader(inputReader)) {
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;

			return new JSONObject(Result);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 读取所需档案
	 * 
	 * @param fileName
	 */
	public JSONObject getFromFile(String fileName) {
		try {
			// Same parsing as getFromAssets, but reading from app-private storage, such as
			// config.dat; returns null on any failure.
			FileInputStream is = HandInfo.this.openFileInput(fileName);

			InputStreamReader inputReader = new InputStreamReader(is);
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;

			return new JSONObject(Result);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 利用返回数据更新用户信息
	 */
	public Boolean initUserInfo(JSONObject json) {
		// Accepts the reply when Success is "1" or ErrorType is "1". Example: Success "0" with
		// ErrorType "1" still sets the user, but marks it out of date.
		Boolean returnFlag = false;
		PermanentSavedObject permanentSavedObject;
		// 初始化User
		if (json != null) {
			String success;
			try {
				success = json.getString("Success");
				String errorType = "0";
				try {
					// A missing ErrorType leaves the default "0", so only Success decides.
					errorType = json.getString("ErrorType");
				} catch (JSONException e) {
				}

				if ("1".equals(success) || "1".equals(errorType)) {
					// 设置User
					// 读GUID
					String GUID = json.getString("GUID");
					// 抽取result中的user数据
					JSONObject userObj = json.getJSONObject("Result");

					String comName = "";
					String trueName = "";
					String adminName = "";
					try {
						// Names arrive Base64-encoded GB2312 bytes. A missing key throws
						// JSONException, caught by the outer handler, so nothing is set and false
						// is returned.
						byte[] data = Base64.decode(userObj.getString("ComName"), Base64.DEFAULT);
						comName = new String(data, "GB2312");
					} catch (UnsupportedEncodingException e) {

						e.printStackTrace();
					}
					try {
						byte[] data2 = Base64.decode(userObj.getString("TrueName"), Base64.DEFAULT);
						trueName = new String(data2, "GB2312");
					} catch (UnsupportedEncodingException e) {


						e.printStackTrace();
					}
					try {
						byte[] data3 = Base64.decode(userObj.getString("AdminName"), Base64.DEFAULT);
						adminName = new String(data3, "GB2312");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					// Every other field is required; any missing key aborts before setUser,
					// leaving the previous user in place.
					UserInfo userInfo = new UserInfo(userObj.getString("Uid"), // uid
							userObj.getString("UserName"), // uname
							trueName, // trueName
							userObj.getString("Mid"), // mid
							comName, // companyName
							userObj.getString("UserLevel"), // Level
							userObj.getString("MobileNumber"), // mobile
							userObj.getString("ExpiredDate"), // expiredDate
							adminName, // adminName
							userObj.getString("AdminPhone"), // adminPhone
							userObj.getString("AdminMobile"), // adminMobile
							userObj.getString("IsMain")); // isMain

					// 更新数据
					this.setUser(userInfo);
					this.setOutOfDateFlag("1".equals(errorType));
					// Stamped with the current time, so loadUserInfoFromFile restores this user
					// within the next eight hours.
					permanentSavedObject = new PermanentSavedObject(userInfo,
							GUID, new Date(), outOfDateFlag);
					// 保存UserInfo到本地文件中
					this.saveUserInfo(permanentSavedObject);
					// True even if saving failed, since saveUserInfo only prints its exceptions.
					returnFlag = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return returnFlag;
	}
}
