// Part of the stand-in for the app's server (a test/dev replacement, not the real server).
package standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The purchase cart (table "cart": {ID, Mid (buyer), CarType "1", SID (= resourceRows SaleDetailID),
 * BuyPrice, BuyQuantity, yijia (CanBargain), StoreType ("2" = package), VarietyName, MaterialCode, SpecCode,
 * OriginCode, JiaoGeCity, CreateDate}): adding resources, the list, editing, deleting and turning rows into
 * unconfirmed orders (one per seller, OrderActions.create).
 */
public class CartActions {

	public static void register(StandInServer s) {
		s.on("zoneapp", "zgdzwzcaradd", CartActions::add);
		s.on("orderbuy", "ZgdzwzCarList", CartActions::list);
		s.on("orderbuy", "ZgdzwzCarUpdate", CartActions::update);
		s.on("orderbuy", "ZgdzwzCarDelete", CartActions::delete);
		s.on("orderbuy", "ZgdzwzCarToOrderAndBuyJJ", CartActions::toOrder);
	}

	/** Sid = comma-joined SaleDetailIDs of the zone memberid; the buyer is the last login of this SignCS (no GUID). */
	static Object add(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		String mid = a.optString("Mid");
		List<JSONObject[]> found = new ArrayList<JSONObject[]>();
		for (String sid : ids(r.get("Sid"))) {
			JSONObject row = r.store.find("resourceRows", "SaleDetailID", sid);
			JSONObject head = row == null ? null : r.store.find("resources", "SalesID", row.optString("SalesID"));
			if (head == null || !row.optString("Status").equals("2")
					|| (!r.isBlank("memberid") && !head.optString("Mid").equals(r.get("memberid").trim()))) {
				return Req.fail("资源" + sid + "不存在或已下架");
			}
			if (head.optString("Mid").equals(mid)) {
				return Req.fail("不能采购本公司的资源：" + row.optString("ResourceName"));
			}
			found.add(new JSONObject[] {row, head});
		}
		if (found.isEmpty()) {
			return Req.fail("请选择要加入采购车的资源");
		}
		for (JSONObject[] f : found) {
			JSONObject row = f[0], head = f[1];
			if (!r.store.where("cart", "Mid", mid, "SID", row.optString("SaleDetailID")).isEmpty()) {
				continue; // already in the cart
			}
			JSONObject c = new JSONObject();
			c.put("ID", r.store.nextId("cart"));
			c.put("Mid", mid);
			c.put("CarType", "1");
			c.put("SID", row.optString("SaleDetailID"));
			c.put("BuyPrice", row.optString("Price"));
			c.put("BuyQuantity", row.optString("Number"));
			c.put("yijia", head.optString("CanBargain", "1"));
			c.put("StoreType", head.optString("Type").equals("3") ? "2" : "1");
			c.put("VarietyName", row.optString("ResourceName"));
			c.put("MaterialCode", row.optString("Material"));
			c.put("SpecCode", row.optString("Specification"));
			c.put("OriginCode", row.optString("Factory"));
			c.put("JiaoGeCity", BrowseActions.pickUpCity(head));
			c.put("CreateDate", Req.now());
			r.store.insert("cart", c);
		}
		return Req.ok("已加入采购车");
	}

	/** The cart of Mid (no login check, as the client sends no GUID), paged. */
	static Object list(Req r) throws Exception {
		JSONArray arr = new JSONArray();
		for (JSONObject c : r.page(r.store.where("cart", "Mid", r.get("Mid").trim(), "CarType", "1"))) {
			arr.put(row(c));
		}
		return Req.ok().put("Results", arr);
	}

	/** ID, BuyPrice, BuyQuantity of a row of Mid; price locked when yijia is 2, quantity when StoreType is 2. */
	static Object update(Req r) throws Exception {
		JSONObject c = r.store.find("cart", "ID", r.get("ID").trim());
		if (c == null || !c.optString("Mid").equals(r.get("Mid").trim())) {
			return Req.fail("采购车中没有该资源");
		}
		BigDecimal price = num(r.get("BuyPrice")), qty = num(r.get("BuyQuantity"));
		if (price == null || price.signum() <= 0) {
			return Req.fail("请输入正确的采购价格");
		}
		if (qty == null || qty.signum() <= 0) {
			return Req.fail("请输入正确的采购数量");
		}
		if (c.optString("yijia").equals("2") && price.compareTo(num(c.optString("BuyPrice"))) != 0) {
			return Req.fail("该资源不可议价");
		}
		if (c.optString("StoreType").equals("2") && qty.compareTo(num(c.optString("BuyQuantity"))) != 0) {
			return Req.fail("打包资源不能修改数量");
		}
		JSONObject row = r.store.find("resourceRows", "SaleDetailID", c.optString("SID"));
		BigDecimal left = row == null ? null : num(row.optString("Number"));
		if (left != null && qty.compareTo(left) > 0) {
			return Req.fail("采购数量不能超过可售数量" + text(left));
		}
		c.put("BuyPrice", text(price));
		c.put("BuyQuantity", text(qty));
		return Req.ok("修改成功");
	}

	/** Removes the rows CarIds of the logged-in company. */
	static Object delete(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		List<JSONObject> rows = rows(r, a.optString("Mid"));
		if (rows.isEmpty()) {
			return Req.fail("请选择要删除的资源");
		}
		for (JSONObject c : rows) {
			r.store.delete("cart", "ID", c.optString("ID"));
		}
		return Req.ok("删除成功");
	}

	/** CarIds ("-1" = all) → one unconfirmed order per seller; the rows leave the cart. */
	static Object toOrder(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		List<JSONObject> rows = rows(r, a.optString("Mid"));
		if (rows.isEmpty()) {
			return Req.fail("采购车中没有可下单的资源");
		}
		Map<String, List<JSONObject[]>> bySeller = new LinkedHashMap<String, List<JSONObject[]>>();
		for (JSONObject c : rows) {
			JSONObject res = r.store.find("resourceRows", "SaleDetailID", c.optString("SID"));
			JSONObject head = res == null ? null : r.store.find("resources", "SalesID", res.optString("SalesID"));
			if (head == null || !res.optString("Status").equals("2")) {
				return Req.fail(c.optString("VarietyName") + "已下架，请先从采购车删除");
			}
			BigDecimal left = num(res.optString("Number"));
			if (left != null && num(c.optString("BuyQuantity")).compareTo(left) > 0) {
				return Req.fail(c.optString("VarietyName") + "的采购数量超过可售数量" + text(left));
			}
			bySeller.computeIfAbsent(head.optString("Mid"), k -> new ArrayList<JSONObject[]>())
					.add(new JSONObject[] {c, res, head});
		}
		for (Map.Entry<String, List<JSONObject[]>> e : bySeller.entrySet()) {
			OrderActions.create(r.store, a, e.getKey(), e.getValue());
		}
		for (JSONObject c : rows) {
			r.store.delete("cart", "ID", c.optString("ID"));
		}
		return Req.ok("已生成" + bySeller.size() + "个订单，请到订单管理中确认");
	}

	/** The cart rows of mid named by CarIds ("-1" = all of them). */
	private static List<JSONObject> rows(Req r, String mid) {
		List<JSONObject> all = r.store.where("cart", "Mid", mid, "CarType", "1");
		if (r.get("CarIds").trim().equals("-1")) {
			return all;
		}
		List<String> ids = ids(r.get("CarIds"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : all) {
			if (ids.contains(c.optString("ID"))) {
				rows.add(c);
			}
		}
		return rows;
	}

	private static JSONObject row(JSONObject c) throws Exception {
		JSONObject o = new JSONObject();
		o.put("ID", c.optString("ID"));
		o.put("SID", c.optString("SID"));
		for (String k : new String[] {"VarietyName", "MaterialCode", "SpecCode", "OriginCode", "JiaoGeCity"}) {
			o.put(k, Req.gbBase64(c.optString(k)));
		}
		o.put("BuyPrice", c.optString("BuyPrice"));
		o.put("BuyQuantity", c.optString("BuyQuantity"));
		o.put("yijia", c.optString("yijia"));
		o.put("StoreType", c.optString("StoreType"));
		return o;
	}

	static List<String> ids(String s) {
		List<String> list = new ArrayList<String>();
		for (String id : s.split(",")) {
			if (!id.trim().isEmpty()) {
				list.add(id.trim());
			}
		}
		return list;
	}

	/** The number in s, or null. */
	static BigDecimal num(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** A number as plain text without trailing zeros ("3850", "2.5"). */
	static String text(BigDecimal d) {
		String t = d.stripTrailingZeros().toPlainString();
		return t.equals("-0") ? "0" : t;
	}
}
