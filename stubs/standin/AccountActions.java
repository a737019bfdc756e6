// Part of the stand-in for the app's server (a test/dev replacement, not the real server).
package standin;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Accounts: registering (with the zone application), binding a mobile, the company profile and
 * joining the zone, the trade/pay passwords and the web login code. Profiles are rows of
 * "members", logins rows of "accounts", zone applications rows of "zoneMembers" (State "1"
 * pending, "2" approved, "3" cancelled).
 */
public class AccountActions {
	private static final SecureRandom RANDOM = new SecureRandom();
	/** The profile's text fields, as sent in UserInfo and returned (Base64 GB2312 except Phone). */
	private static final String[] PROFILE = {"ComName", "ComNameShort", "Country", "Province", "City", "ComType",
			"ComType2", "ComType3", "ContactMember", "Phone", "Mail", "Positon", "BankAccount", "Address"};

	public static void register(StandInServer s) {
		s.on("ZoneAppMember", "ZoneAppRegisterAndJoin", AccountActions::registerAndJoin);
		s.on("ZoneAppMember", "ZoneAppJoin", AccountActions::join);
		s.on("systemapp", "ZgdzwzBindUserAndMobile", AccountActions::bindMobile);
		s.on("systemapp", "ZgdzwzGetUserInfo", AccountActions::getUserInfo);
		s.on("systemapp", "ZgdzwzUpdateUserInfo", AccountActions::updateUserInfo);
		s.on("systemapp", "GetMobileCheckedCode", AccountActions::mobileCheckedCode);
		s.on("systemapp", "ChangeJiaoYiPasswd", AccountActions::changeTradePassword);
		s.on("systemapp", "ChangeZhiFuPasswd", AccountActions::changePayPassword);
		s.on("systemapp", "ZgdzwzWebLoginCheckCode", AccountActions::webLoginCode);
		s.on("orderbuy", "GetMemberDhInfo", AccountActions::memberDhInfo);
	}

	/** UserInfo [U64] JSON + MobileCheckCode: a new company, its main account and a pending zone application. */
	static Object registerAndJoin(Req r) throws Exception {
		JSONObject zone = r.zone("ZoneMid");
		if (zone == null) {
			return Req.fail("没有找到该专区");
		}
		JSONObject u = new JSONObject(Req.fromU64(r.get("UserInfo")));
		String name = u.optString("UserName").trim();
		String pw = u.optString("Password");
		String mobile = u.optString("MobileNumber").trim();
		if (name.isEmpty() || pw.isEmpty() || u.optString("ComName").trim().isEmpty()) {
			return Req.fail("请填写用户名、密码和公司名称");
		}
		if (r.store.find("accounts", "UserName", name) != null) {
			return Req.fail("用户名" + name + "已被注册");
		}
		if (!r.store.useSms(mobile, r.get("MobileCheckCode"))) {
			return Req.fail("短信验证码错误或已失效");
		}
		JSONObject m = new JSONObject().put("Mid", r.store.nextId("members"));
		setProfile(m, u);
		r.store.insert("members", m);

		Calendar expires = Calendar.getInstance();
		expires.add(Calendar.YEAR, 1);
		JSONObject a = new JSONObject();
		a.put("Uid", r.store.nextId("accounts"));
		a.put("Mid", m.optString("Mid"));
		a.put("UserName", name);
		a.put("PassWord", Req.md5(pw));
		a.put("TradePasswd", "");
		a.put("PayPasswd", "");
		a.put("TrueName", m.optString("ContactMember"));
		a.put("IdNum", "");
		a.put("MobileNumber", mobile);
		a.put("IsMain", "1");
		a.put("UserLevel", "1");
		a.put("ExpiredDate", new SimpleDateFormat("yyyy-MM-dd").format(expires.getTime()));
		a.put("AdminName", m.optString("ContactMember"));
		a.put("AdminPhone", m.optString("Phone"));
		a.put("AdminMobile", mobile);
		r.store.insert("accounts", a);

		apply(r, m);
		return Req.ok("注册成功，加入专区的申请已提交");
	}

	/** Mid (own company) applies to the zone: a pending application, or a new one after a cancellation. */
	static Object join(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		JSONObject zone = r.zone("ZoneMid");
		if (zone == null) {
			return Req.fail("没有找到该专区");
		}
		String mid = r.isBlank("Mid") ? a.optString("Mid") : r.get("Mid").trim();
		if (!mid.equals(a.optString("Mid"))) {
			return Req.fail("只能为本公司申请加入专区");
		}
		if (mid.equals(zone.optString("Mid"))) {
			return Req.fail("本公司是专区的所有者");
		}
		JSONObject row = r.store.find("zoneMembers", "Mid", mid);
		if (row != null && row.optString("State").equals("2")) {
			return Req.fail("贵公司已是专区会员");
		}
		if (row != null && row.optString("State").equals("1")) {
			return Req.fail("贵公司已申请加入专区，请等待审核");
		}
		apply(r, r.store.find("members", "Mid", mid));
		return Req.ok("加入专区的申请已提交，请等待审核");
	}

	/** MemberName + PassWord (md5) + MobileNumber + MobileCheckCode: sets the account's mobile. */
	static Object bindMobile(Req r) throws Exception {
		JSONObject a = r.store.find("accounts", "UserName", r.get("MemberName").trim());
		if (a == null || !a.optString("PassWord").equalsIgnoreCase(r.get("PassWord").trim())) {
			return Req.fail("用户名或密码错误");
		}
		String mobile = r.get("MobileNumber").trim();
		if (!mobile.matches("1\\d{10}")) {
			return Req.fail("请输入正确的手机号码");
		}
		if (!r.store.useSms(mobile, r.get("MobileCheckCode"))) {
			return Req.fail("短信验证码错误或已失效");
		}
		a.put("MobileNumber", mobile);
		return Req.ok("绑定成功");
	}

	/** The profile of Mid (any company; the caller must be logged in). */
	static Object getUserInfo(Req r) throws Exception {
		if (r.account() == null) {
			return Req.fail("请先登录");
		}
		JSONObject m = r.store.find("members", "Mid", r.get("Mid").trim());
		if (m == null) {
			return Req.fail("没有找到该会员");
		}
		JSONObject res = new JSONObject();
		for (String k : PROFILE) {
			res.put(k, k.equals("Phone") ? m.optString(k) : Req.gbBase64(m.optString(k)));
		}
		res.put("MaTou", encoded(m.optJSONArray("MaTou")));
		res.put("TieLu", encoded(m.optJSONArray("TieLu")));
		return Req.ok().put("Result", res);
	}

	/** Mid + UserInfo [U64] JSON: a main account updates its own company's profile, docks and rail stations. */
	static Object updateUserInfo(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		JSONObject m = r.store.find("members", "Mid", a.optString("Mid"));
		if (m == null || !r.get("Mid").trim().equals(a.optString("Mid")) || !a.optString("IsMain").equals("1")) {
			return Req.fail("只有本公司的主账号可以修改资料");
		}
		setProfile(m, new JSONObject(Req.fromU64(r.get("UserInfo"))));
		return Req.ok("资料修改成功");
	}

	/** A code for the logged-in account's own mobile, used by ChangeJiaoYiPasswd/ChangeZhiFuPasswd. */
	static Object mobileCheckedCode(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		String mobile = a.optString("MobileNumber");
		if (mobile.isEmpty()) {
			return Req.fail("该账号没有绑定手机");
		}
		if (!r.isBlank("MobileNumber") && !r.get("MobileNumber").trim().equals(mobile)) {
			return Req.fail("手机号码与该账号绑定的号码不符");
		}
		String code = r.store.newSms(mobile);
		return Req.ok("验证码已发送至" + mobile + "：" + code + "（测试服务器，不发短信）");
	}

	/** MobileCheckCode; OrginalJiaoYiPasswd (md5, checked when given); NewJiaoYiPasswd (md5). */
	static Object changeTradePassword(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		String fail = checkChange(r, a, "TradePasswd", "OrginalJiaoYiPasswd", "原交易密码不正确");
		if (fail != null) {
			return Req.fail(fail);
		}
		if (r.isBlank("NewJiaoYiPasswd")) {
			return Req.fail("请输入新交易密码");
		}
		r.store.useSms(a.optString("MobileNumber"), r.get("MobileCheckCode"));
		a.put("TradePasswd", r.get("NewJiaoYiPasswd").trim().toLowerCase());
		return Req.ok("交易密码修改成功");
	}

	/** MobileCheckCode; isSameJiaoYiPasswd "1" = the trade password; else OrginalZhiFuPasswd/NewZhiFuPasswd (md5). */
	static Object changePayPassword(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		String fail = checkChange(r, a, "PayPasswd", "OrginalZhiFuPasswd", "原支付密码不正确");
		if (fail != null) {
			return Req.fail(fail);
		}
		String pw;
		if (r.get("isSameJiaoYiPasswd").trim().equals("1")) {
			pw = a.optString("TradePasswd");
			if (pw.isEmpty()) {
				return Req.fail("请先设置交易密码");
			}
		} else if (r.isBlank("NewZhiFuPasswd")) {
			return Req.fail("请输入新支付密码");
		} else {
			pw = r.get("NewZhiFuPasswd").trim().toLowerCase();
		}
		r.store.useSms(a.optString("MobileNumber"), r.get("MobileCheckCode"));
		a.put("PayPasswd", pw);
		return Req.ok("支付密码修改成功");
	}

	/** A new one-time code for logging in on the web site as this account (kept in "webLoginCodes"). */
	static Object webLoginCode(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		r.store.delete("webLoginCodes", "Uid", a.optString("Uid"));
		r.store.insert("webLoginCodes", new JSONObject().put("Uid", a.optString("Uid")).put("Code", code)
				.put("CreateDate", Req.now()));
		return Req.ok().put("Result", code);
	}

	/** Type 2 = the docks (MaTou), 1 = the rail stations (TieLu) of company Mid; blank entries left out. */
	static Object memberDhInfo(Req r) throws Exception {
		if (r.account() == null) {
			return Req.fail("请先登录");
		}
		JSONObject m = r.store.find("members", "Mid", r.get("Mid").trim());
		if (m == null) {
			return Req.fail("没有找到该会员");
		}
		JSONArray list = m.optJSONArray(r.get("Type").trim().equals("2") ? "MaTou" : "TieLu");
		JSONArray res = new JSONArray();
		for (int i = 0; list != null && i < list.length(); i++) {
			if (!list.optString(i).trim().isEmpty()) {
				res.put(Req.gbBase64(list.optString(i).trim()));
			}
		}
		return Req.ok().put("Results", res);
	}

	/** A pending application of company m: a new zoneMembers row, or the cancelled one made pending again. */
	private static void apply(Req r, JSONObject m) throws Exception {
		JSONObject row = r.store.find("zoneMembers", "Mid", m.optString("Mid"));
		if (row == null) {
			row = r.store.insert("zoneMembers", new JSONObject().put("Mid", m.optString("Mid")).put("ReviewLevel", "1")
					.put("FuKuanFangShi", "").put("ManagerId", ""));
		}
		row.put("State", "1").put("ShenQingDate", Req.now()).put("ShenHeDate", "").put("CancelDate", "")
				.put("ShenQingLiYou", "申请加入专区").put("Remark", "")
				.put("LinkMan", m.optString("ContactMember")).put("Tel", m.optString("Phone"));
	}

	/** Copies the profile fields and 5 docks / 5 rail stations from a UserInfo JSON into the members row. */
	private static void setProfile(JSONObject m, JSONObject u) throws Exception {
		for (String k : PROFILE) {
			m.put(k, u.optString(k).trim());
		}
		m.put("MaTou", five(u.optJSONArray("MaTou")));
		m.put("TieLu", five(u.optJSONArray("TieLu")));
	}

	private static JSONArray five(JSONArray a) {
		JSONArray res = new JSONArray();
		for (int i = 0; i < 5; i++) {
			res.put(a == null ? "" : a.optString(i).trim());
		}
		return res;
	}

	/** The 5 entries (the client reads exactly 5), each Base64 GB2312. */
	private static JSONArray encoded(JSONArray a) {
		JSONArray five = five(a), res = new JSONArray();
		for (int i = 0; i < five.length(); i++) {
			res.put(Req.gbBase64(five.optString(i)));
		}
		return res;
	}

	/** The SMS code (not used up here) and the old password when given; the failure message, or null. */
	private static String checkChange(Req r, JSONObject a, String field, String oldKey, String wrongOld) {
		String code = r.store.sms.get(a.optString("MobileNumber"));
		if (code == null || !code.equals(r.get("MobileCheckCode").trim())) {
			return "短信验证码错误或已失效";
		}
		if (!r.isBlank(oldKey) && !r.get(oldKey).trim().equalsIgnoreCase(a.optString(field))) {
			return wrongOld;
		}
		return null;
	}
}
