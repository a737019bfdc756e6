// Part of the stand-in for the app's server (a test/dev replacement, not the real server).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A company's accounts (table "accounts"): the main account (IsMain "1") and its sub-accounts.
 */
public class SubAccountActions {

	public static void register(StandInServer s) {
		s.on("Account", "GetSubAccountList", SubAccountActions::list);
		s.on("Account", "UpdateAccount", SubAccountActions::update);
	}

	/** Userid "-1" → every account of the own company; else that one account (same company). */
	static Object list(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		String uid = r.get("Userid").trim();
		JSONArray list = new JSONArray();
		for (JSONObject u : r.store.where("accounts", "Mid", a.optString("Mid"))) {
			if (uid.equals("-1") || uid.equals(u.optString("Uid"))) {
				list.put(new JSONObject().put("id", u.optString("Uid"))
						.put("username", Req.gbBase64(u.optString("UserName")))
						.put("realname", Req.gbBase64(u.optString("TrueName")))
						.put("mobile", u.optString("MobileNumber"))
						.put("IdNum", u.optString("IdNum"))
						.put("isMain", u.optString("IsMain")));
			}
		}
		if (list.length() == 0) {
			return Req.fail("没有找到该账号");
		}
		return Req.ok().put("Results", list);
	}

	/**
	 * Operator "1" add (id "-1") / "2" edit / "3" delete; username, realname, IdNum, mobile plain;
	 * passwd md5 ("" = unchanged); TradePassword = md5 of the logged-in account's trade pw. A sub-account
	 * may only edit itself. A new sub-account gets the creator's trade and pay passwords.
	 */
	static Object update(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		if (!r.tradePassword(a, "TradePassword")) {
			return Req.fail("交易密码错误");
		}
		String op = r.get("Operator").trim();
		String id = r.get("id").trim();
		boolean main = "1".equals(a.optString("IsMain"));
		if (!main && !(op.equals("2") && id.equals(a.optString("Uid")))) {
			return Req.fail("子账号只能修改自己的资料");
		}
		JSONObject u = null;
		if (!op.equals("1")) {
			u = r.store.find("accounts", "Uid", id);
			if (u == null || !u.optString("Mid").equals(a.optString("Mid"))) {
				return Req.fail("账号不存在");
			}
		}
		if (op.equals("3")) {
			if ("1".equals(u.optString("IsMain"))) {
				return Req.fail("主账号不能删除");
			}
			r.store.delete("accounts", "Uid", id);
			// Its customers are left without a manager (another account may take them over).
			for (JSONObject zm : r.store.where("zoneMembers", "ManagerId", id)) {
				zm.put("ManagerId", "");
			}
			return Req.ok("删除成功");
		}
		if (!op.equals("1") && !op.equals("2")) {
			return Req.fail("未知的操作");
		}
		String name = r.get("username").trim();
		if (name.isEmpty() || r.isBlank("realname") || r.isBlank("mobile")) {
			return Req.fail("请填写用户名、真实姓名和手机号码");
		}
		JSONObject same = r.store.find("accounts", "UserName", name);
		if (same != null && same != u) {
			return Req.fail("用户名已存在");
		}
		String passwd = r.get("passwd").trim();
		if (op.equals("1")) {
			if (passwd.isEmpty()) {
				return Req.fail("请填写登录密码");
			}
			u = new JSONObject().put("Uid", r.store.nextId("accounts")).put("Mid", a.optString("Mid"))
					.put("UserName", name).put("PassWord", passwd.toLowerCase())
					.put("TradePasswd", a.optString("TradePasswd")).put("PayPasswd", a.optString("PayPasswd"))
					.put("TrueName", r.get("realname").trim()).put("IdNum", r.get("IdNum").trim())
					.put("MobileNumber", r.get("mobile").trim()).put("IsMain", "0")
					.put("UserLevel", a.optString("UserLevel")).put("ExpiredDate", a.optString("ExpiredDate"))
					.put("AdminName", a.optString("AdminName")).put("AdminPhone", a.optString("AdminPhone"))
					.put("AdminMobile", a.optString("AdminMobile"));
			r.store.insert("accounts", u);
			return Req.ok("添加成功");
		}
		u.put("UserName", name).put("TrueName", r.get("realname").trim()).put("IdNum", r.get("IdNum").trim())
				.put("MobileNumber", r.get("mobile").trim());
		if (!passwd.isEmpty()) {
			u.put("PassWord", passwd.toLowerCase());
		}
		return Req.ok("修改成功");
	}
}
