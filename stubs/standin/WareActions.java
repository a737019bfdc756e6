// Part of the stand-in for the app's server (a test/dev replacement, not the real server).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Warehouses / delivery addresses (table "wares": ID, Mid, WareName, Province code, City, Address,
 * isDefault "1"/"0"; at most one default per company).
 */
public class WareActions {

	public static void register(StandInServer s) {
		s.on("orderbuy", "ZgdzwzGetWare", WareActions::getWare);
		s.on("orderbuy", "ZgdzwzDelWare", WareActions::delWare);
		s.on("systemapp", "ZgdzwzNewOrUpdateWare", WareActions::newOrUpdateWare);
	}

	/** Mid (any member; own when blank) → Results [{ID, WareName, Province, City, Address, isDefault}]. */
	static Object getWare(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		String mid = r.isBlank("Mid") ? a.optString("Mid") : r.get("Mid").trim();
		JSONArray list = new JSONArray();
		for (JSONObject w : r.store.where("wares", "Mid", mid)) {
			list.put(new JSONObject().put("ID", w.optString("ID"))
					.put("WareName", Req.gbBase64(w.optString("WareName")))
					.put("Province", w.optString("Province"))
					.put("City", Req.gbBase64(w.optString("City")))
					.put("Address", Req.gbBase64(w.optString("Address")))
					.put("isDefault", w.optString("isDefault")));
		}
		return Req.ok().put("Results", list);
	}

	/** WareId of the own company's ware; ComfirmPass = md5(trade pw). */
	static Object delWare(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		JSONObject w = r.store.find("wares", "ID", r.get("WareId").trim());
		if (w == null || !w.optString("Mid").equals(a.optString("Mid"))) {
			return Req.fail("交货地不存在");
		}
		if (!r.tradePassword(a, "ComfirmPass")) {
			return Req.fail("交易密码错误");
		}
		r.store.delete("wares", "ID", w.optString("ID"));
		return Req.ok("删除成功");
	}

	/**
	 * WareInfo = {Id ("-1" new), WareName, City, Address (Base64 of UTF-8), Province code, isDefault};
	 * ComfirmPass = md5(trade pw). A new default clears the company's other defaults.
	 */
	static Object newOrUpdateWare(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		if (!r.tradePassword(a, "ComfirmPass")) {
			return Req.fail("交易密码错误");
		}
		JSONObject info = new JSONObject(r.get("WareInfo"));
		String mid = a.optString("Mid");
		String id = info.optString("Id").trim();
		JSONObject w;
		if (id.equals("-1")) {
			w = new JSONObject().put("ID", r.store.nextId("wares")).put("Mid", mid);
		} else {
			w = r.store.find("wares", "ID", id);
			if (w == null || !w.optString("Mid").equals(mid)) {
				return Req.fail("交货地不存在");
			}
		}
		String name = Req.fromU64(info.optString("WareName")).trim();
		String city = Req.fromU64(info.optString("City")).trim();
		String address = Req.fromU64(info.optString("Address")).trim();
		String province = info.optString("Province").trim();
		if (name.isEmpty() || city.isEmpty() || address.isEmpty() || province.isEmpty()) {
			return Req.fail("请填写完整的交货地信息");
		}
		String isDefault = "1".equals(info.optString("isDefault")) ? "1" : "0";
		w.put("WareName", name).put("Province", province).put("City", city).put("Address", address)
				.put("isDefault", isDefault);
		if (isDefault.equals("1")) {
			for (JSONObject other : r.store.where("wares", "Mid", mid)) {
				other.put("isDefault", "0");
			}
			w.put("isDefault", "1");
		}
		if (id.equals("-1")) {
			r.store.insert("wares", w);
		}
		return Req.ok(id.equals("-1") ? "添加成功" : "修改成功");
	}
}
