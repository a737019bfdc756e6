// Part of the stand-in for the app's server (a test/dev replacement, not the real server).
package standin;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request: its params (form body or query), the store, and reply helpers.
 */
public class Req {
	public static final Charset GB2312 = Charset.forName("GB2312");

	public final Store store;
	public final String method;
	public final String path;
	public final Map<String, String> params;

	public Req(Store store, String method, String path, Map<String, String> params) {
		this.store = store;
		this.method = method;
		this.path = path == null ? "" : path;
		this.params = params;
	}

	/** The param, or "" when absent. */
	public String get(String key) {
		String v = params.get(key);
		return v == null ? "" : v;
	}

	/** The param as an int, or def when absent or not a number. */
	public int getInt(String key, int def) {
		try {
			return Integer.parseInt(get(key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** True for "" and the literal "null" the client sends for unknown values. */
	public boolean isBlank(String key) {
		String v = get(key).trim();
		return v.isEmpty() || v.equals("null");
	}

	/** The logged-in account: by GUID when sent, else the last login from this SignCS; null if none. */
	public JSONObject account() {
		String guid = get("GUID");
		if (guid.isEmpty()) {
			guid = store.signGuid.get(get("SignCS"));
		}
		String uid = guid == null ? null : store.guidUid.get(guid);
		return uid == null ? null : store.find("accounts", "Uid", uid);
	}

	/** The company (members row) of the logged-in account, or null. */
	public JSONObject member() {
		JSONObject a = account();
		return a == null ? null : store.find("members", "Mid", a.optString("Mid"));
	}

	/**
	 * The zone of the param key (a zone Mid), or the only zone when the param is blank (the client fetches
	 * its ZoneMid on the first tab only); null if none.
	 */
	public JSONObject zone(String key) {
		return isBlank(key) ? store.zone() : store.find("zone", "Mid", get(key).trim());
	}

	/** True if the param key is the account's trade password (md5, any case). */
	public boolean tradePassword(JSONObject account, String key) {
		return account.optString("TradePasswd").equalsIgnoreCase(get(key).trim());
	}

	/** The rows of one page, by the params Page (1-based, default 1) and Records (default 20). */
	public List<JSONObject> page(List<JSONObject> rows) {
		int page = Math.max(1, getInt("Page", 1));
		int records = Math.max(1, getInt("Records", 20));
		int from = Math.min(rows.size(), (page - 1) * records);
		return new ArrayList<JSONObject>(rows.subList(from, Math.min(rows.size(), from + records)));
	}

	/** {"Success":"1","Message":""} */
	public static JSONObject ok() {
		return ok("");
	}

	/** {"Success":"1","Message":gbBase64(message)} */
	public static JSONObject ok(String message) {
		return reply("1", message);
	}

	/** {"Success":"0","Message":gbBase64(message)} */
	public static JSONObject fail(String message) {
		return reply("0", message);
	}

	private static JSONObject reply(String success, String message) {
		try {
			return new JSONObject().put("Success", success).put("Message", gbBase64(message));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Base64 of the GB2312 bytes of text: how the client decodes text fields ("" for null). */
	public static String gbBase64(String text) {
		if (text == null) {
			return "";
		}
		return Base64.getEncoder().encodeToString(text.getBytes(GB2312));
	}

	/** Reads a [U64] request field: Base64 (with line breaks) of UTF-8 text. */
	public static String fromU64(String s) {
		return new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
	}

	/** 32-char lower-case hex md5 of the UTF-8 bytes. */
	public static String md5(String text) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Now as "yyyy-MM-dd HH:mm:ss". */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
