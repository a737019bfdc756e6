/*
 * Builds the form parameters for a server call and starts a JSONRequestTask for them.
 * sendHTData2Server turns the caller's map into name-value pairs and optionally appends the GUID
 * of the user saved under "info_user". It always appends SignCS, taken from handInfo's IMEI when
 * the shared instance is first created, and hands obj to the task as its completion listener.
 * getHTTPRequestHelper should run before the first send, since SignCS and handInfo are static
 * fields set only there.
 */
package com.miritix.www.tools;

import android.app.Fragment;
import android.content.Context;

import com.miritix.www.HandInfo;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.interfaces.ConstantInferFace;
import com.miritix.www.model.PermanentSavedObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 网络请求工具备
 * 
 */
public class HTTPRequestHelper implements ConstantInferFace {

	private static SharedPreUtil spu;
	public static String loginToken="Login";
	public static String loadDataToken="LoadData";
	
	
	private static HTTPRequestHelper httpRequestHelper = null;

	private static String SignCS = null;// 手机imei码
	private static String GUID=null;//id码
	private static HandInfo handInfo;
	/**
	 * 获取HTTPRequestHelp对象
	 * 
	 * @param context
	 *            上下文环境
	 * @return HTTPRequestHelp
	 */
	public synchronized static HTTPRequestHelper getHTTPRequestHelper(
			Context context) {
		// Synchronized so the first call alone creates the instance and reads the IMEI; later
		// calls ignore context.
		if (httpRequestHelper == null) {
			httpRequestHelper = new HTTPRequestHelper();
			handInfo=HandInfo.getInstance();
			spu = SharedPreUtil.newInstance(context);
			SignCS = handInfo.getIMEI();
		}
		return httpRequestHelper;
	}

	/**
	 * 将已保存用户的GUID加入键值对
	 * 
	 * @param nameValuePairs
	 *            请求参数
	 */
	private void getUserBaseInfo(List<NameValuePair> nameValuePairs) {
		// Assumes a PermanentSavedObject saved under "info_user"; the GUID is also kept in a
		// static field.
		PermanentSavedObject pso = (PermanentSavedObject) spu
				.getInfo("info_user");
		GUID =pso.getGUID();
		nameValuePairs.add(new BasicNameValuePair("GUID", GUID));
	}

	/**
	 * 将键值对发送到服务器
	 * 
	 * @param context
	 *            接收结果的回调对象
	 * @param nameValuePairs
	 *            参数体
	 * @param Token
	 *            接口标识
	 */
	private void sendData2Interface(Object context,
			List<NameValuePair> nameValuePairs, String Token) {
		// context must implement AsyncTaskCompleteListener, or the cast throws ClassCastException.
		JSONRequestTask task = new JSONRequestTask((AsyncTaskCompleteListener) context,  Token);
		task.execute(nameValuePairs);
	}

	/**
	 * 发送键值对
	 * 
	 * @param obj
	 *            Context 或 Fragment
	 * @param Token
	 *            接口标识
	 * @param params
	 *            请求参数
	 * @param isNeedLogin
	 *            是否需要附加用户GUID
	 */
	public void sendHTData2Server(Object obj, String Token,
			Map<String, Object> params,boolean isNeedLogin) {

		// guolvNull edits params in place, so the caller's map also has its nulls replaced by "".
		Map<String, Object> map = guolvNull(params);
		// 请求参数
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		Set<Entry<String, Object>> set = map.entrySet();
		for (Entry<String, Object> entry : set) {

			if (entry.getValue() == null) {
				nameValuePairs.add(new BasicNameValuePair(entry.getKey(), ""));
			} else {
				nameValuePairs.add(new BasicNameValuePair(entry.getKey(), ""
						+ entry.getValue()));
			}
		}

		Context cxt;
		// obj must be a Context or an android.app.Fragment; a fragment contributes its activity.
		if (obj instanceof Context) {
			cxt = (Context) obj;
		} else {
			cxt = ((Fragment) obj).getActivity();
		}
		// spu is refreshed with the sender's context before the GUID is read.
		spu = SharedPreUtil.newInstance(cxt);
		if (isNeedLogin) {
			getUserBaseInfo(nameValuePairs);
		}
		nameValuePairs.add(new BasicNameValuePair("SignCS", SignCS));
		sendData2Interface(obj, nameValuePairs, Token);
	}
	public HTTPRequestHelper() {
	}
	/**
	 * 对数据有效性的初始操作
	 * 
	 * @param map
	 *            需要进行有效化的键值对
	 * @return 将null值替换为空串后的键值对
	 */
	private Map<String, Object> guolvNull(Map<String, Object> map) {
		Set<Entry<String, Object>> set = map.entrySet();
		for (Entry<String, Object> entry : set) {
			if (entry.getValue() == null) {
				entry.setValue("");
			}
		}
		return map;
	}
}
