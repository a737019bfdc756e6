// Part of the stand-in for the app's server (a test/dev replacement, not the real server).
package standin;

import java.util.UUID;

import org.json.JSONObject;

/**
 * The start and logging in: login/logout, SMS codes, the zone owner and the owner check.
 */
public class LoginActions {
	public static void register(StandInServer s) {
		s.on("systemapp", "Login", LoginActions::login);
		s.on("systemapp", "LoginOut", LoginActions::loginOut);
		s.on("systemapp", "ZgdzwzGetToken", LoginActions::getToken);
		s.on("systemapp", "ZgdzwzGetCheckCode", LoginActions::getCheckCode);
		s.on("ZoneAppMember", "ZoneAppGetOwnerMid", LoginActions::getOwnerMid);
		s.on("ZoneAppMember", "ZoneAppIsOwner", LoginActions::isOwner);
	}

	/** UserName + PassWord (plain); MobileCheckCode checked when sent (not ""/"null"). */
	static Object login(Req r) throws Exception {
		String name = r.get("UserName").trim();
		String pw = r.get("PassWord");
		if (name.isEmpty() || pw.isEmpty()) {
			return Req.fail("请输入用户名和密码");
		}
		JSONObject a = r.store.find("accounts", "UserName", name);
		if (a == null || !a.optString("PassWord").equalsIgnoreCase(Req.md5(pw))) {
			return Req.fail("用户名或密码错误");
		}
		// The account's service ends on ExpiredDate (ErrorType 1: expired).
		if (a.optString("ExpiredDate").compareTo(Req.now().substring(0, 10)) < 0) {
			return Req.fail("账号已过期，请联系管理员续期").put("ErrorType", "1");
		}
		String mobile = a.optString("MobileNumber");
		if (!r.isBlank("MobileCheckCode")) {
			if (!r.isBlank("MobileNumber") && !r.get("MobileNumber").trim().equals(mobile)) {
				return Req.fail("手机号码与该账号绑定的号码不符");
			}
			if (!r.store.useSms(mobile, r.get("MobileCheckCode"))) {
				return Req.fail("短信验证码错误或已失效");
			}
		}
		JSONObject m = r.store.find("members", "Mid", a.optString("Mid"));
		String guid = r.store.login(a, r.get("SignCS"));
		JSONObject u = new JSONObject();
		u.put("Uid", a.optString("Uid"));
		u.put("UserName", Req.gbBase64(a.optString("UserName")));
		u.put("TrueName", Req.gbBase64(a.optString("TrueName")));
		u.put("Mid", a.optString("Mid"));
		u.put("ComName", Req.gbBase64(m == null ? "" : m.optString("ComName")));
		u.put("UserLevel", a.optString("UserLevel"));
		u.put("MobileNumber", mobile);
		u.put("ExpiredDate", a.optString("ExpiredDate"));
		u.put("AdminName", Req.gbBase64(a.optString("AdminName")));
		u.put("AdminPhone", a.optString("AdminPhone"));
		u.put("AdminMobile", a.optString("AdminMobile"));
		u.put("IsMain", a.optString("IsMain"));
		return Req.ok("登录成功").put("GUID", guid).put("Result", u);
	}

	/** Ends the sessions of this device (and GUID if sent). Always succeeds: the client can't log out otherwise. */
	static Object loginOut(Req r) throws Exception {
		r.store.logout(r.get("SignCS"), r.get("GUID"));
		return Req.ok("已退出登录");
	}

	/** A one-time token bound to SignCS, for ZgdzwzGetCheckCode. */
	static Object getToken(Req r) throws Exception {
		String sign = r.get("SignCS");
		if (sign.isEmpty()) {
			return Req.fail("缺少设备标识");
		}
		String token = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		r.store.tokens.put(sign, token);
		return Req.ok().put("Token", token);
	}

	/** Token = issued token + md5(SignCS) (+ the client's constToken, always ""); stores a 6-digit code for MobileNumber. */
	static Object getCheckCode(Req r) throws Exception {
		String sign = r.get("SignCS");
		String issued = r.store.tokens.get(sign);
		if (issued == null || !r.get("Token").toLowerCase().startsWith(issued + Req.md5(sign))) {
			return Req.fail("请求已失效，请重新获取验证码");
		}
		r.store.tokens.remove(sign);
		String mobile = r.get("MobileNumber").trim();
		if (!mobile.matches("1\\d{10}")) {
			return Req.fail("请输入正确的手机号码");
		}
		String code = r.store.newSms(mobile);
		// The client's own "yzetips" toast replaces the Message toast at once.
		return Req.ok("验证码已发送至" + mobile + "：" + code + "（测试服务器，不发短信）");
	}

	/** The Mid of the company that owns the zone of app Mode (this app sends "2"). */
	static Object getOwnerMid(Req r) throws Exception {
		JSONObject zone = r.isBlank("Mode") ? r.store.zone() : r.store.find("zone", "Mode", r.get("Mode").trim());
		if (zone == null) {
			return Req.fail("没有找到该专区");
		}
		JSONObject owner = r.store.find("members", "Mid", zone.optString("Mid"));
		String name = owner == null ? "" : owner.optString("ComNameShort");
		return Req.ok("欢迎访问" + name + "专区").put("ZoneMid", zone.optString("Mid"));
	}

	/** Result "1" for the zone owner's accounts; else "2" with IsZoneMember "1" (approved member) or "-1". */
	static Object isOwner(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		JSONObject zone = r.zone("ZoneMid");
		if (zone == null) {
			return Req.fail("没有找到该专区");
		}
		String mid = a.optString("Mid");
		// BaseActivity toasts this Message right after the login one.
		JSONObject reply = Req.ok("欢迎您，" + a.optString("TrueName"));
		if (mid.equals(zone.optString("Mid"))) {
			return reply.put("Result", "1");
		}
		boolean member = !r.store.where("zoneMembers", "Mid", mid, "State", "2").isEmpty();
		return reply.put("Result", "2").put("IsZoneMember", member ? "1" : "-1");
	}
}
