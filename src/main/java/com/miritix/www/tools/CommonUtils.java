/*
 * Shared helpers for an Android app: inflating layouts, gzip round trips between strings and
 * bytes, converting between maps, JSONObjects and JSONArrays, enabling or disabling whole form
 * trees, and reading the current network type. One lazily created instance is kept in a static
 * field. Whichever newInstance overload runs first fixes that instance's context, inflater and wu,
 * and later calls ignore their argument. Methods that inflate, load drawables or call wu need that
 * instance to have been built with a Context. map2JsonArr sorts through sortMapByKey and the
 * nested comparator, so its keys must be integer strings.
 */
package com.miritix.www.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miritix.www.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
	/**
	 * Return codes of getNetWorkState.
	 */
	public static final int NETWORT_NONE=0;
	public static final int NETWORT_WIFI=1;
	public static final int NETWORT_MOBILE=2;
	private Context cxt;
	private LayoutInflater inflater;
	private WieghtUtils wu;
	private static CommonUtils cu;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文环境
	 */
	private CommonUtils(Context context) {
		this.cxt = context;
		inflater = LayoutInflater.from(cxt);
		wu = WieghtUtils.getInstanceWieght(cxt);
	}

	/**
	 * Leaves cxt, inflater and wu null, so an instance made this way cannot serve
	 * CreateViewByInflater, setEidtbleBackGroud, json2JsonArr or decodeJsonArr.
	 */
	private CommonUtils() {
	}

	/**
	 * Only the first call's context is stored; if the no-argument overload ran first, the returned
	 * instance still has no context.
	 */
	public static CommonUtils newInstance(Context context) {
		if (cu == null) {
			cu = new CommonUtils(context);
		}
		return cu;
	}

	public static CommonUtils newInstance() {
		if (cu == null) {
			cu = new CommonUtils();
		}
		return cu;
	}

	/**
	 * attachToRoot is false, so root only supplies layout parameters and the caller must add the
	 * returned view itself.
	 */
	public View CreateViewByInflater(int layoutID, ViewGroup root) {
		return inflater.inflate(layoutID, root, false);
	}

	/**
	 * Reads the whole gzip stream through a 1 MB buffer into memory and decodes the bytes with the
	 * platform default charset. Any failure, such as input that is not gzip, is swallowed and null
	 * is returned.
	 */
	public String unzipString(byte[] inputData) {
		String str = null;
		ByteArrayInputStream bin = new ByteArrayInputStream(inputData);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			GZIPInputStream gzipInputStream = new GZIPInputStream(bin);

			byte[] buf = new byte[1024 * 1024];
			int len;
			while ((len = gzipInputStream.read(buf)) > 0) {
				baos.write(buf, 0, len);
			}
			bin.close();

			str = new String(baos.toByteArray());
		} catch (Exception e) {
		} finally {
			if (bin != null) {
				try {
					bin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return str;
	}

	/**
	 * Encodes as UTF-8 and gzips; null or empty input returns null rather than an empty gzip
	 * stream.
	 */
	public byte[] compress(String str) throws IOException {
		if (str == null || str.length() <= 0) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(str.getBytes("UTF-8"));
		// Closing writes the gzip trailer, so the bytes must be read out only after this.
		gzip.close();
		return out.toByteArray();

	}

	/**
	 * 将map按键排序后转换为jsonarry
	 * @param map
	 * @return
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public JSONArray map2JsonArr(Map<String, String> map) throws JSONException,
			UnsupportedEncodingException {
		// Entries come out in numeric key order, each as an object with KEY_ID and KEY_VALUE, e.g.
		// {"2":"b","1":"a"} gives [{"ID":"1","value":"a"},{"ID":"2","value":"b"}]. A null map
		// makes sortMapByKey return null, so map must be non-null.
		JSONArray jsonarr = new JSONArray();
		Set<Entry<String, String>> set = sortMapByKey(map).entrySet();
		for (Entry<String, String> entry : set) {
			JSONObject json = new JSONObject();
			json.put(KEY_ID, entry.getKey());
			json.put(KEY_VALUE, entry.getValue());
			jsonarr.put(json);
		}
		
		Log.e("common", jsonarr.toString());
		return jsonarr;
	}

	public String filterNullTagView(View view) {
		String string = "";
		if (view != null) {
			// For a RadioGroup, the tag comes from the checked button, not from the group itself.
			// With nothing checked it gives "".
			if (view instanceof RadioGroup) {
				RadioGroup rg = (RadioGroup) view;
				if (rg.getCheckedRadioButtonId() != View.NO_ID)
					string = rg.findViewById(rg.getCheckedRadioButtonId()).getTag()
							.toString();
			} else if (view.getTag() != null) {
				string = view.getTag().toString();
			}
		}
		return string;
	}

	/**
	 * Making the view focusable in touch mode lets requestFocus succeed while the user is touching
	 * the screen.
	 */
	public void getFocus(View view) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	/**
	 * A null view gives "", the same as a view with empty text.
	 */
	public String filterNullTextView(TextView view) {
		return view == null ? "" : view.getText().toString();
	}

	/**
	 * 递归设置容器内所有控件是否可编辑
	 * @param view
	 * @param isEdit
	 */
	public void setEdit(ViewGroup view, boolean isEdit) {
		// Leaf views whose enabled state differs are toggled, so a form locked by a false call is
		// unlocked by a true one. EditTexts always get enabled state and background set.
		for (int i = 0; i < view.getChildCount(); i++) {
			View childView = view.getChildAt(i);
			if (childView instanceof ViewGroup) {
				setEdit((ViewGroup) childView, isEdit);
			} else {
				if (childView.isEnabled() != isEdit) {
					childView.setEnabled(isEdit);
				}
				if (childView instanceof EditText) {
					setEidtbleBackGroud(childView, isEdit);
				}
			}
		}
	}
	/**
	 * Sets the enabled state itself as well, so it also works when called alone, then picks one
	 * rounded background for editable and another for read-only; the NewApi suppression covers
	 * View.setBackground.
	 */
	@SuppressLint("NewApi")
	public void setEidtbleBackGroud(View v, boolean isEdit) {
		v.setEnabled(isEdit);
		if (isEdit) {
			v.setBackground(cxt.getResources().getDrawable(
					R.drawable.yuanjiao_corners_bg_gray_white));
		} else {
			v.setBackground(cxt.getResources().getDrawable(
					R.drawable.yuanjiao_corners_bg_white_white));
		}
	}

	/**
	 * 检测当的网络（WLAN、3G/2G）状态
	 * @param context Context
	 * @return 网络状态：NETWORT_NONE、NETWORT_WIFI 或 NETWORT_MOBILE
	 */
	public int getNetWorkState(Context context) {
		// Wi-Fi is checked first, so a device with both links up reports NETWORT_WIFI; CONNECTING
		// counts the same as CONNECTED.
		int state=NETWORT_NONE;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		State statewifi = connManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		if (statewifi == State.CONNECTED || statewifi == State.CONNECTING) {
			state=NETWORT_WIFI;
		}else {
			// A device without mobile radio has no info for it.
			NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			State statemobie = mobile == null ? null : mobile.getState();
			if (statemobie == State.CONNECTED || statemobie == State.CONNECTING) {
				state=NETWORT_MOBILE;
			}
		}
		return state;
	}

	/**
	 * Turns each key of json into an object with "ID" set to the key and "NAME" set to its value
	 * passed through wu.decode2String, in the JSONObject's key order. Needs the context-built
	 * instance, since wu is set only there.
	 */
	public JSONArray json2JsonArr(JSONObject json) throws JSONException,
			UnsupportedEncodingException {
		JSONArray arrs = new JSONArray();
		Iterator<String> it = json.keys();
		while (it.hasNext()) {
			String id = it.next();
			JSONObject obj = new JSONObject();
			obj.put(KEY_ID, id);
			obj.put("NAME", wu.decode2String(json.getString(id)));
			arrs.put(obj);
		}
		return arrs;
	}

	/**
	 * json转换成map
	 * @param json 原JSONobject数据，键值对必须一一对应
	 * @return map
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public HashMap<String, Object> json2Map(JSONObject json)
			throws JSONException, UnsupportedEncodingException {
		// Every value is stored as its string form via getString, so a number 5 becomes "5" and a
		// nested object becomes its JSON text.
		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<String> it = json.keys();
		while (it.hasNext()) {
			String key = it.next();
			map.put(key, json.getString(key));
		}
		return map;
	}

	/**
	 * With Android's org.json, putting a null value removes the key, so null entries are left out
	 * of the result.
	 */
	public JSONObject map2Json(Map<String, Object> map) throws JSONException {
		JSONObject json = new JSONObject();
		Set<Entry<String, Object>> set = map.entrySet();
		for (Entry<String, Object> entry : set) {
			json.put(entry.getKey(), entry.getValue());
		}
		return json;
	}

	/**
	 * getString coerces each element, so [1,true] gives ["1","true"].
	 */
	public List<String> jsonArr2List(JSONArray array) throws JSONException {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getString(i));
		}
		return list;
	}

	/**
	 * Keeps positions: element i of the result is element i of arr passed through
	 * wu.decode2String.
	 */
	public JSONArray decodeJsonArr(JSONArray arr)
			throws UnsupportedEncodingException, JSONException {
		JSONArray array = new JSONArray();
		for (int i = 0; i < arr.length(); i++) {
			array.put(i, wu.decode2String(arr.getString(i)));
		}
		return array;
	}

	public String list2String(List<String> list, String ch) {
		String string = "";
		for (int i = 0; i < list.size(); i++) {
			// Each item is followed by ch, and the final character is then cut, e.g. ["a","b"]
			// with "," builds "a,b," and returns "a,b".
			string += list.get(i) + ch;
		}
		Log.e("chudu", string.trim().length() + "");
		// An empty list gives "".
		return string.length() == 0 ? string : string.substring(0, string.length() - 1);
	}

	/**
	 * Uses the display's dp scaling and truncates, e.g. 10dp at density 1.5 gives 15.
	 */
	public static int dip2px(Context context, float dpValue) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpValue, context.getResources().getDisplayMetrics());
		return (int) px;
	}

	/**
	 * Rounds to nearest by adding 0.5 before truncating, e.g. 45px at density 2.0 gives 22.5 + 0.5
	 * = 23.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 使用 Map按key进行排序
	 * @param oriMap 原数据
	 * @return 排序好的数据
	 */
	public Map<String, String> sortMapByKey(Map<String, String> oriMap) {
		// Null input returns null; an empty map gives an empty sorted map.
		if (oriMap == null) {
			return null;
		}
		// The comparator orders keys as integers, so "9" sorts before "10", where plain string
		// order would put "10" first.
		Map<String, String> sortedMap = new TreeMap<String, String>(
				new MapKeyComparator());
		sortedMap.putAll(oriMap);
		return sortedMap;
	}

	class MapKeyComparator implements Comparator<String> {

		@Override
		public int compare(String str1, String str2) {

			// Both keys must parse as int; a non-numeric key throws NumberFormatException during
			// putAll.
			return Integer.parseInt(str1) - Integer.parseInt(str2);
		}
	}
	
	/**
	 * Field names used in the objects built by map2JsonArr; json2JsonArr uses KEY_ID only.
	 */
	public static final String KEY_ID="ID";
	public static final String KEY_VALUE="value";
}
