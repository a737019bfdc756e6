// Part of the stand-in for the app's server (a test/dev replacement, not the real server).
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The zone owner's screens: product notes (table "products"), customers and member review
 * (table "zoneMembers": State "1" pending, "2" approved, "3" cancelled) and member levels ("levels").
 */
public class ZoneOwnerActions {

	public static void register(StandInServer s) {
		s.on("HshjInfo", "HshjProductList", ZoneOwnerActions::productList);
		s.on("HshjInfo", "HshjUpdateProduct", ZoneOwnerActions::updateProduct);
		s.on("ZoneAppInfo", "ZoneAppGetCustomerList", ZoneOwnerActions::customerList);
		s.on("ZoneAppInfo", "ZoneAppUpdateCustomer", ZoneOwnerActions::updateCustomer);
		s.on("Account", "GetReviewedCustomerList", ZoneOwnerActions::reviewedList);
		s.on("Account", "ReviewCustomer", ZoneOwnerActions::review);
		s.on("systemapp", "GetLevelList", ZoneOwnerActions::levelList);
	}

	/** True if the account belongs to the company that owns the zone. */
	private static boolean isOwner(JSONObject account, JSONObject zone) {
		return account != null && zone != null && account.optString("Mid").equals(zone.optString("Mid"));
	}

	/** The zone's product notes: {id, pinming, mpa, XinCengWeight, dim}. No login (the client sends no GUID). */
	static Object productList(Req r) throws Exception {
		JSONObject zone = r.store.zone();
		JSONArray list = new JSONArray();
		for (JSONObject p : r.store.where("products", "Mid", zone.optString("Mid"))) {
			list.put(new JSONObject().put("id", p.optString("id"))
					.put("pinming", Req.gbBase64(p.optString("pinming")))
					.put("mpa", Req.gbBase64(p.optString("mpa")))
					.put("XinCengWeight", Req.gbBase64(p.optString("XinCengWeight")))
					.put("dim", Req.gbBase64(p.optString("dim"))));
		}
		return Req.ok().put("Results", list);
	}

	/** Resources = [{id, Name, MPa, XinCengWeight, Dim, Operator 1 add / 2 update / 3 delete}]; TradePassword md5. */
	static Object updateProduct(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		JSONObject zone = r.store.zone();
		if (!isOwner(a, zone) || !"1".equals(a.optString("IsMain"))) {
			return Req.fail("只有专区主账号可以维护产品");
		}
		if (!r.tradePassword(a, "TradePassword")) {
			return Req.fail("交易密码错误");
		}
		JSONArray rows = new JSONArray(r.get("Resources"));
		if (rows.length() == 0) {
			return Req.fail("没有要保存的产品");
		}
		// Check every row first, so a bad row changes nothing.
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			String op = row.optString("Operator");
			if (op.equals("1")) {
				if (row.optString("Name").trim().isEmpty()) {
					return Req.fail("产品名称不能为空");
				}
			} else if (op.equals("2") || op.equals("3")) {
				JSONObject p = r.store.find("products", "id", row.optString("id"));
				if (p == null || !p.optString("Mid").equals(zone.optString("Mid"))) {
					return Req.fail("产品不存在：" + row.optString("id"));
				}
				if (op.equals("2") && row.optString("Name").trim().isEmpty()) {
					return Req.fail("产品名称不能为空");
				}
			} else {
				return Req.fail("未知的操作：" + op);
			}
		}
		boolean deleted = false;
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			String op = row.optString("Operator");
			if (op.equals("3")) {
				r.store.delete("products", "id", row.optString("id"));
				deleted = true;
				continue;
			}
			JSONObject p = op.equals("1")
					? r.store.insert("products", new JSONObject().put("id", r.store.nextId("products"))
							.put("Mid", zone.optString("Mid")))
					: r.store.find("products", "id", row.optString("id"));
			p.put("pinming", row.optString("Name").trim());
			p.put("dim", row.optString("Dim").trim());
			p.put("mpa", row.optString("MPa").trim());
			p.put("XinCengWeight", row.optString("XinCengWeight").trim());
		}
		return Req.ok(deleted ? "删除成功" : "保存成功");
	}

	/** A customer row: {id, name, managerName, managerid, FuKuanFangShi}. */
	private static JSONObject customer(Req r, JSONObject zm) throws Exception {
		JSONObject m = r.store.find("members", "Mid", zm.optString("Mid"));
		String managerId = zm.optString("ManagerId");
		JSONObject manager = managerId.isEmpty() ? null : r.store.find("accounts", "Uid", managerId);
		return new JSONObject().put("id", zm.optString("Mid"))
				.put("name", Req.gbBase64(m == null ? "" : m.optString("ComName")))
				.put("managerName", manager == null ? "" : Req.gbBase64(manager.optString("TrueName")))
				.put("managerid", manager == null ? "" : managerId)
				.put("FuKuanFangShi", zm.optString("FuKuanFangShi"));
	}

	/**
	 * The zone's customers (approved members), id "-1" = all, else the one Mid; paged. The owner's
	 * accounts may read any; another member only its own row (the order screen reads its payment term).
	 */
	static Object customerList(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		JSONObject zone = r.zone("ZoneMid");
		if (zone == null) {
			return Req.fail("没有找到该专区");
		}
		String id = r.get("id").trim();
		if (!isOwner(a, zone) && !id.equals(a.optString("Mid"))) {
			return Req.fail("您没有权限查看客户信息");
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject zm : r.store.where("zoneMembers", "State", "2")) {
			if (id.equals("-1") || id.equals(zm.optString("Mid"))) {
				rows.add(zm);
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject zm : r.page(rows)) {
			list.put(customer(r, zm));
		}
		return Req.ok().put("Results", list);
	}

	/**
	 * A customer's payment term (FuKuanFangShi "1"/"2", "-1" unchanged) and account manager (ManagerId:
	 * an account of the owner company; "-1" none; "-2" the caller takes over an unmanaged customer).
	 * A sub-account may only take over.
	 */
	static Object updateCustomer(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		JSONObject zone = r.zone("ZoneMid");
		if (!isOwner(a, zone)) {
			return Req.fail("只有专区账号可以修改客户");
		}
		if (!r.tradePassword(a, "TradePassword")) {
			return Req.fail("交易密码错误");
		}
		List<JSONObject> found = r.store.where("zoneMembers", "Mid", r.get("id").trim(), "State", "2");
		JSONObject zm = found.isEmpty() ? null : found.get(0);
		if (zm == null) {
			return Req.fail("该客户不存在");
		}
		String managerId = r.get("ManagerId").trim();
		String term = r.get("FuKuanFangShi").trim();
		if (managerId.equals("-2")) {
			if (!zm.optString("ManagerId").isEmpty()) {
				return Req.fail("该客户已有交易代表");
			}
			zm.put("ManagerId", a.optString("Uid"));
			return Req.ok("接管成功");
		}
		if (!"1".equals(a.optString("IsMain"))) {
			return Req.fail("子账号只能接管没有交易代表的客户");
		}
		if (!term.equals("1") && !term.equals("2") && !term.equals("-1")) {
			return Req.fail("请选择付款方式");
		}
		if (!managerId.equals("-1")) {
			JSONObject m = r.store.find("accounts", "Uid", managerId);
			if (m == null || !m.optString("Mid").equals(zone.optString("Mid"))) {
				return Req.fail("交易代表不存在");
			}
		}
		if (!term.equals("-1")) {
			zm.put("FuKuanFangShi", term);
		}
		zm.put("ManagerId", managerId.equals("-1") ? "" : managerId);
		return Req.ok("修改成功");
	}

	/** Why the account may not review applications, or null if it may (the owner's main account). */
	private static String reviewerError(Req r, JSONObject a) {
		if (a == null) {
			return "请先登录";
		}
		if (!isOwner(a, r.store.zone()) || !"1".equals(a.optString("IsMain"))) {
			return "只有专区主账号可以审核会员";
		}
		return null;
	}

	/** Applications by Type "1" pending / "2" approved / "3" cancelled, newest first, paged. */
	static Object reviewedList(Req r) throws Exception {
		String err = reviewerError(r, r.account());
		if (err != null) {
			return Req.fail(err);
		}
		String type = r.get("Type").trim();
		String dateKey = type.equals("2") ? "ShenHeDate" : type.equals("3") ? "CancelDate" : "ShenQingDate";
		List<JSONObject> rows = r.store.where("zoneMembers", "State", type);
		rows.sort(Comparator.comparing((JSONObject o) -> o.optString(dateKey)).reversed());
		JSONArray list = new JSONArray();
		for (JSONObject zm : r.page(rows)) {
			JSONObject m = r.store.find("members", "Mid", zm.optString("Mid"));
			String level = zm.optString("ReviewLevel");
			list.put(new JSONObject().put("Mid", zm.optString("Mid"))
					.put("Name", Req.gbBase64(m == null ? "" : m.optString("ComName")))
					.put("ShenQingDate", zm.optString("ShenQingDate"))
					.put("ShenHeDate", zm.optString("ShenHeDate"))
					.put("CancelDate", zm.optString("CancelDate"))
					.put("LinkMan", Req.gbBase64(zm.optString("LinkMan")))
					.put("Tel", zm.optString("Tel"))
					.put("ShenQingLiYou", Req.gbBase64(zm.optString("ShenQingLiYou")))
					.put("Remark", Req.gbBase64(zm.optString("Remark")))
					.put("ReviewLevel", level.isEmpty() ? "0" : level));
		}
		return Req.ok().put("Results", list);
	}

	/**
	 * Mode "1": approve a pending or cancelled application, or change an approved one's level/remark;
	 * Level (a serno of "levels") is needed unless the member already has one. Mode "2": cancel an
	 * approval. ComfirmPass = md5(trade password).
	 */
	static Object review(Req r) throws Exception {
		JSONObject a = r.account();
		String err = reviewerError(r, a);
		if (err != null) {
			return Req.fail(err);
		}
		if (!r.tradePassword(a, "ComfirmPass")) {
			return Req.fail("交易密码错误");
		}
		JSONObject zm = r.store.find("zoneMembers", "Mid", r.get("Mid").trim());
		if (zm == null) {
			return Req.fail("没有该会员的申请");
		}
		String state = zm.optString("State");
		String mode = r.get("Mode").trim();
		if (mode.equals("2")) {
			if (!state.equals("2")) {
				return Req.fail("该会员未通过审核，不能取消");
			}
			zm.put("State", "3").put("CancelDate", Req.now()).put("Remark", r.get("Remark").trim());
			return Req.ok("已取消该会员的审核");
		}
		if (!mode.equals("1")) {
			return Req.fail("未知的审核操作");
		}
		String level = r.isBlank("Level") ? zm.optString("ReviewLevel") : r.get("Level").trim();
		if (r.store.find("levels", "serno", level) == null) {
			return Req.fail("请选择会员级别");
		}
		zm.put("ReviewLevel", level).put("Remark", r.get("Remark").trim());
		if (state.equals("2")) {
			return Req.ok("修改成功");
		}
		zm.put("State", "2").put("ShenHeDate", Req.now()).put("CancelDate", "");
		if (zm.optString("FuKuanFangShi").isEmpty()) {
			zm.put("FuKuanFangShi", "1");
		}
		return Req.ok("审核通过");
	}

	/** The zone's member levels: LevelList [{levelname, serno}]. */
	static Object levelList(Req r) throws Exception {
		if (r.account() == null) {
			return Req.fail("请先登录");
		}
		if (r.zone("Mid") == null) {
			return Req.fail("没有找到该专区");
		}
		List<JSONObject> rows = r.store.rows("levels");
		rows.sort(Comparator.comparingInt((JSONObject o) -> Integer.parseInt(o.optString("serno"))));
		JSONArray list = new JSONArray();
		for (JSONObject l : rows) {
			list.put(new JSONObject().put("levelname", Req.gbBase64(l.optString("levelname"))).put("serno", l.optString("serno")));
		}
		return Req.ok().put("LevelList", list);
	}
}
