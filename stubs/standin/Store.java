// Part of the stand-in for the app's server (a test/dev replacement, not the real server).
package standin;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in's in-memory data: named tables (JSONArray of JSONObject rows, loaded from the
 * class-path resource /standin/seed.json) plus sessions, SMS codes and tokens. Texts are kept
 * plain; actions encode them with Req.gbBase64 when replying. Row values are strings (or arrays). The first field
 * of a row is its id (see nextId).
 */
public class Store {
	public static final String SEED = "/standin/seed.json";
	private static final SecureRandom RANDOM = new SecureRandom();

	private final Map<String, JSONArray> tables = new HashMap<String, JSONArray>();
	private final Map<String, Integer> lastIds = new HashMap<String, Integer>();
	/** Session GUID → account Uid. */
	public final Map<String, String> guidUid = new HashMap<String, String>();
	/** Session GUID → SignCS of the device that logged in. */
	public final Map<String, String> guidSign = new HashMap<String, String>();
	/** SignCS → the last session GUID from that device. */
	public final Map<String, String> signGuid = new HashMap<String, String>();
	/** Mobile number → the last SMS code sent to it. */
	public final Map<String, String> sms = new HashMap<String, String>();
	/** SignCS → the token issued by ZgdzwzGetToken. */
	public final Map<String, String> tokens = new HashMap<String, String>();

	public Store() {
		reset();
	}

	/** Reloads the seed and clears sessions, codes and tokens. */
	public synchronized void reset() {
		tables.clear();
		lastIds.clear();
		guidUid.clear();
		guidSign.clear();
		signGuid.clear();
		sms.clear();
		tokens.clear();
		try (InputStream in = Store.class.getResourceAsStream(SEED)) {
			if (in == null) {
				throw new IllegalStateException("seed not on the class path: " + SEED);
			}
			JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			Iterator<String> it = seed.keys();
			while (it.hasNext()) {
				String name = it.next();
				JSONArray t = seed.optJSONArray(name);
				if (t != null) {
					tables.put(name, t);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot load " + SEED, e);
		}
	}

	/** The table (created empty if absent). */
	public JSONArray table(String name) {
		JSONArray t = tables.get(name);
		if (t == null) {
			t = new JSONArray();
			tables.put(name, t);
		}
		return t;
	}

	/** All rows of the table, as a list. */
	public List<JSONObject> rows(String table) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray t = table(table);
		for (int i = 0; i < t.length(); i++) {
			list.add(t.optJSONObject(i));
		}
		return list;
	}

	/** Rows whose fields equal the given key/value pairs, e.g. where("accounts", "Mid", "1", "IsMain", "1"). */
	public List<JSONObject> where(String table, String... keyValues) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject row : rows(table)) {
			boolean match = true;
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				if (!row.optString(keyValues[i]).equals(keyValues[i + 1])) {
					match = false;
					break;
				}
			}
			if (match) {
				list.add(row);
			}
		}
		return list;
	}

	/** The first row whose key equals value, or null. */
	public JSONObject find(String table, String key, String value) {
		List<JSONObject> list = where(table, key, value);
		return list.isEmpty() ? null : list.get(0);
	}

	/** Appends the row and returns it. */
	public JSONObject insert(String table, JSONObject row) {
		table(table).put(row);
		return row;
	}

	/** Removes the rows whose key equals value. */
	public void delete(String table, String key, String value) {
		JSONArray t = table(table);
		for (int i = t.length() - 1; i >= 0; i--) {
			if (t.optJSONObject(i).optString(key).equals(value)) {
				t.remove(i);
			}
		}
	}

	/** A new numeric id for the table: above every id in its rows' first field, and never reused. */
	public String nextId(String table) {
		int max = lastIds.containsKey(table) ? lastIds.get(table) : 0;
		for (JSONObject row : rows(table)) {
			Iterator<String> keys = row.keys();
			if (keys.hasNext()) {
				try {
					max = Math.max(max, Integer.parseInt(row.optString(keys.next()).trim()));
				} catch (NumberFormatException e) {
					// not a numeric id
				}
			}
		}
		lastIds.put(table, max + 1);
		return String.valueOf(max + 1);
	}

	/** The zone (the owner company's trading zone; there is one). */
	public JSONObject zone() {
		return table("zone").optJSONObject(0);
	}

	/** Starts a session for the account from the device SignCS; returns its GUID. */
	public String login(JSONObject account, String signCS) {
		String guid = UUID.randomUUID().toString().toUpperCase();
		guidUid.put(guid, account.optString("Uid"));
		if (signCS != null && !signCS.isEmpty()) {
			guidSign.put(guid, signCS);
			signGuid.put(signCS, guid);
		}
		return guid;
	}

	/** Ends the session guid (if any) and every session of the device SignCS. */
	public void logout(String signCS, String guid) {
		for (String g : new ArrayList<String>(guidUid.keySet())) {
			if (g.equals(guid) || (!signCS.isEmpty() && signCS.equals(guidSign.get(g)))) {
				guidUid.remove(g);
				guidSign.remove(g);
			}
		}
		signGuid.remove(signCS);
		signGuid.values().removeIf(g -> !guidUid.containsKey(g));
	}

	/**
	 * A new 6-digit SMS code for mobile (replacing the last one); returns it. No SMS gateway: the code is
	 * printed on the console, and the actions show it in their reply.
	 */
	public String newSms(String mobile) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		sms.put(mobile, code);
		System.out.println("SMS code for " + mobile + ": " + code);
		return code;
	}

	/** True if code is the SMS code last sent to mobile; the code is then used up. */
	public boolean useSms(String mobile, String code) {
		String c = sms.get(mobile);
		if (c == null || !c.equals(code.trim())) {
			return false;
		}
		sms.remove(mobile);
		return true;
	}
}
