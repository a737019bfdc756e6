// Part of the stand-in for the app's server (a test/dev replacement, not the real server).
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Publishing and managing a company's resources: table "resources" (one header per publication,
 * SalesID, Mid, TradeType = sales type 1 现货销售 / 2 现货采购 / 3 工程物流, Type = 1 single / 2 batch /
 * 3 package, RescoureType = category, and the terms of the form) and table "resourceRows" (its rows,
 * SaleDetailID, SalesID, Status 1 not shelved / 2 shelved / 3 off shelf, the goods and category fields).
 * Rows travel as Resources = Base64(gzip(UTF-8 JSON array)); their text fields as Base64(GB2312).
 */
public class ResourceActions {
	/** Row text fields sent as Base64(GB2312) text. */
	private static final String[] TEXT_FIELDS = {"ResourceName", "Material", "Specification", "Factory", "Vd", "Ad",
			"Std", "CSR", "strength", "xincengWeight", "ShipName"};
	/** Row fields sent as they are. */
	private static final String[] PLAIN_FIELDS = {"Price", "Number", "Fe", "SiO2", "AL2O3", "P", "S", "H2O"};
	/** Header fields taken from the publish form as they are. */
	private static final String[] HEAD_FIELDS = {"BaojiaStyle", "JJMode", "CanBargain", "StartTime", "EndTime",
			"DeliveryDate", "Heavy", "ShouQuanJiaoYiType", "PayType", "YuFuRate", "CanQiaTan", "PickupStyle",
			"DeliveryType"};

	public static void register(StandInServer s) {
		s.on("orderbuy", "ZgdzwzGetMyResourceList", ResourceActions::myList);
		s.on("orderbuy", "ZgdzwzDelResource", ResourceActions::delete);
		s.on("orderbuy", "ZgdzwzPublishResource", ResourceActions::publish);
		s.on("orderbuy", "ZgdzwzOnOffResource", ResourceActions::onOff);
		s.on("orderbuy", "ZgdzwzGetResourceInfo", ResourceActions::info);
		s.on("orderbuy", "ZgdzwzGetLastResources", ResourceActions::last);
	}

	/**
	 * The own company's rows of sales type ResourceType, newest first, narrowed by SearchStatus and
	 * SearchTradeType (quote style; "" or "-1" = all) and SearchPinMing/CaiZhi/GuiGe (containing).
	 */
	static Object myList(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject head : r.store.where("resources", "Mid", a.optString("Mid"))) {
			if (!all(r, "ResourceType") && !head.optString("TradeType").equals(r.get("ResourceType").trim())
					|| !all(r, "SearchTradeType") && !head.optString("BaojiaStyle").equals(r.get("SearchTradeType").trim())) {
				continue;
			}
			for (JSONObject row : r.store.where("resourceRows", "SalesID", head.optString("SalesID"))) {
				if ((all(r, "SearchStatus") || row.optString("Status").equals(r.get("SearchStatus").trim()))
						&& BrowseActions.contains(r, "SearchPinMing", row.optString("ResourceName"))
						&& BrowseActions.contains(r, "SearchCaiZhi", row.optString("Material"))
						&& BrowseActions.contains(r, "SearchGuiGe", row.optString("Specification"))) {
					found.add(row);
				}
			}
		}
		found.sort(Comparator.comparing((JSONObject o) -> o.optString("CreateDate"))
				.thenComparingInt(o -> Integer.parseInt(o.optString("SaleDetailID"))).reversed());
		JSONArray list = new JSONArray();
		for (JSONObject row : r.page(found)) {
			JSONObject head = r.store.find("resources", "SalesID", row.optString("SalesID"));
			list.put(new JSONObject().put("SaleDetailID", row.optString("SaleDetailID"))
					.put("Status", row.optString("Status"))
					.put("PinMing", Req.gbBase64(row.optString("ResourceName")))
					.put("CaiZhi", Req.gbBase64(row.optString("Material")))
					.put("GuiGe", Req.gbBase64(row.optString("Specification")))
					.put("ShuLiang", row.optString("Number"))
					.put("SalesID", row.optString("SalesID"))
					.put("EndDate", head.optString("EndDate"))
					.put("PickUpDate", head.optString("PickUpDate"))
					.put("PickUpCity", Req.gbBase64(head.optString("PickUpCity")))
					.put("TradeType", head.optString("BaojiaStyle")));
		}
		return Req.ok("共有" + found.size() + "条资源").put("SalesDetails", list);
	}

	/** DeleteFlag "1", SalesDetailID of an own row, ComfirmPass = md5(trade pw); a header left without rows goes too. */
	static Object delete(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		JSONObject row = ownRow(r, a, r.get("SalesDetailID"));
		if (row == null || !r.get("DeleteFlag").trim().equals("1")) {
			return Req.fail("该资源不存在");
		}
		if (!r.tradePassword(a, "ComfirmPass")) {
			return Req.fail("交易密码错误");
		}
		r.store.delete("resourceRows", "SaleDetailID", row.optString("SaleDetailID"));
		if (r.store.where("resourceRows", "SalesID", row.optString("SalesID")).isEmpty()) {
			r.store.delete("resources", "SalesID", row.optString("SalesID"));
		}
		return Req.ok("删除成功");
	}

	/**
	 * Creates or updates a publication. Its rows come as Resources, or (Type "1") as row fields in the
	 * form with SaleDetailID and SalesID ("-1" new). A row with a known SaleDetailID is updated, others are
	 * added to the header of the first known row (or a new one). ShangJiaStatus "1" shelves the rows
	 * (Status 2), "0" saves them (Status 1). WareId "" keeps the header's warehouse.
	 */
	static Object publish(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		if (!r.tradePassword(a, "ComfirmPass")) {
			return Req.fail("交易密码错误");
		}
		JSONArray rows;
		if (r.isBlank("Resources")) {
			JSONObject one = new JSONObject();
			for (String k : r.params.keySet()) {
				one.put(k, r.get(k));
			}
			rows = new JSONArray().put(one);
		} else {
			rows = new JSONArray(gunzip(r.get("Resources")));
		}
		JSONObject head = null;
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			String id = row.optString("SaleDetailID", "-1");
			JSONObject old = isNew(id) ? null : ownRow(r, a, id);
			if (!isNew(id) && old == null) {
				return Req.fail("资源" + id + "不存在");
			}
			if (row.optString("ResourceName").trim().isEmpty() || number(row.optString("Price")) <= 0
					|| number(row.optString("Number")) <= 0) {
				return Req.fail("第" + (i + 1) + "行资源的品名、价格或数量不正确");
			}
			if (head == null && old != null) {
				head = r.store.find("resources", "SalesID", old.optString("SalesID"));
			} else if (head == null && !isNew(row.optString("SalesID", "-1"))) {
				head = r.store.find("resources", "SalesID", row.optString("SalesID"));
				if (head == null || !head.optString("Mid").equals(a.optString("Mid"))) {
					return Req.fail("资源不存在");
				}
			}
		}
		if (rows.length() == 0) {
			return Req.fail("请填写资源");
		}
		String wareId = r.get("WareId").trim();
		if (!wareId.isEmpty() && r.store.where("wares", "ID", wareId, "Mid", a.optString("Mid")).isEmpty()) {
			return Req.fail("交货仓库不存在");
		}
		if (head == null) {
			if (wareId.isEmpty()) {
				return Req.fail("请选择交货仓库");
			}
			head = new JSONObject().put("SalesID", r.store.nextId("resources")).put("Mid", a.optString("Mid"))
					.put("TradeType", r.get("TradeType").trim()).put("Type", r.get("Type").trim())
					.put("RescoureType", r.get("RescoureType").trim()).put("CreateDate", Req.now());
			r.store.insert("resources", head);
		} else if (!r.isBlank("RescoureType")) {
			head.put("RescoureType", r.get("RescoureType").trim());
		}
		for (String k : HEAD_FIELDS) {
			head.put(k, r.get(k).trim());
		}
		head.put("City", r.get("City").trim());
		if (!wareId.isEmpty()) {
			head.put("WareId", wareId);
		}
		head.put("EndDate", head.optString("EndTime").split(" ")[0]);
		head.put("PickUpDate", head.optString("DeliveryDate"));
		head.put("PickUpCity", head.optString("City"));
		String status = r.get("ShangJiaStatus").trim().equals("1") ? "2" : "1";
		for (int i = 0; i < rows.length(); i++) {
			JSONObject in = rows.getJSONObject(i);
			String id = in.optString("SaleDetailID", "-1");
			JSONObject row = isNew(id) ? null : ownRow(r, a, id);
			if (row == null) {
				row = new JSONObject().put("SaleDetailID", r.store.nextId("resourceRows"))
						.put("SalesID", head.optString("SalesID"));
				r.store.insert("resourceRows", row);
				row.put("CreateDate", Req.now());
			}
			row.put("Status", status);
			for (String k : TEXT_FIELDS) {
				putIfSent(row, k, in, k);
			}
			for (String k : PLAIN_FIELDS) {
				putIfSent(row, k, in, k);
			}
			putIfSent(row, "yongtu", in, "Yongtu");
		}
		return Req.ok(status.equals("2") ? "上架成功" : "保存成功");
	}

	/** SaleDetailID of an own row; XiaJia "2" takes a shelved row off the shelf, "1" shelves it; ComfirmPass. */
	static Object onOff(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		JSONObject row = ownRow(r, a, r.get("SaleDetailID"));
		if (row == null) {
			return Req.fail("该资源不存在");
		}
		if (!r.tradePassword(a, "ComfirmPass")) {
			return Req.fail("交易密码错误");
		}
		String to = r.get("XiaJia").trim();
		if (to.equals("2")) {
			if (!row.optString("Status").equals("2")) {
				return Req.fail("该资源未上架");
			}
			row.put("Status", "3");
			return Req.ok("下架成功");
		} else if (to.equals("1")) {
			row.put("Status", "2");
			return Req.ok("上架成功");
		}
		return Req.fail("操作不正确");
	}

	/**
	 * SalesDetailID of an own row → that row (Resources) with its header's terms. StoreType: "2" for a
	 * package (Type 3), else "0" (the client lets the rows be edited only for "0"). WareId is the
	 * warehouse's name (shown as it is; republishing with WareId "" keeps it).
	 */
	static Object info(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		JSONObject row = ownRow(r, a, r.get("SalesDetailID"));
		if (row == null) {
			return Req.fail("该资源不存在");
		}
		JSONObject head = r.store.find("resources", "SalesID", row.optString("SalesID"));
		JSONObject ware = r.store.find("wares", "ID", head.optString("WareId"));
		String salesType = head.optString("TradeType");
		JSONObject reply = Req.ok().put("RescoureType", head.optString("RescoureType"))
				.put("Resources", gzip(new JSONArray().put(clientRow(row, false))))
				.put("StoreType", head.optString("Type").equals("3") ? "2" : "0")
				.put("SalesType", salesType.equals("1") ? "5" : salesType)
				.put("City", Req.gbBase64(head.optString("City")))
				.put("WareId", Req.gbBase64(ware == null ? "" : ware.optString("WareName")));
		for (String k : HEAD_FIELDS) {
			reply.put(k, head.optString(k));
		}
		return reply;
	}

	/** The rows of the own company's latest publication, as new rows (ids "-1") to publish again, and its category. */
	static Object last(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		JSONObject head = null;
		for (JSONObject h : r.store.where("resources", "Mid", a.optString("Mid"))) {
			if (head == null || Integer.parseInt(h.optString("SalesID")) > Integer.parseInt(head.optString("SalesID"))) {
				head = h;
			}
		}
		JSONArray rows = new JSONArray();
		if (head != null) {
			for (JSONObject row : r.store.where("resourceRows", "SalesID", head.optString("SalesID"))) {
				rows.put(clientRow(row, true));
			}
		}
		return Req.ok().put("Resources", gzip(rows)).put("ResourceType", head == null ? "" : head.optString("RescoureType"));
	}

	/** A row as the client's row list holds it; asNew gives it the ids of a row not yet published. */
	private static JSONObject clientRow(JSONObject row, boolean asNew) throws Exception {
		JSONObject o = new JSONObject().put("SalesID", asNew ? "-1" : row.optString("SalesID"))
				.put("SaleDetailID", asNew ? "-1" : row.optString("SaleDetailID"))
				.put("yongtu", row.optString("yongtu", "0"));
		for (String k : TEXT_FIELDS) {
			o.put(k, Req.gbBase64(row.optString(k)));
		}
		for (String k : PLAIN_FIELDS) {
			o.put(k, row.optString(k));
		}
		return o;
	}

	private static JSONObject ownRow(Req r, JSONObject account, String saleDetailId) {
		JSONObject row = r.store.find("resourceRows", "SaleDetailID", saleDetailId.trim());
		JSONObject head = row == null ? null : r.store.find("resources", "SalesID", row.optString("SalesID"));
		return head != null && head.optString("Mid").equals(account.optString("Mid")) ? row : null;
	}

	private static boolean all(Req r, String key) {
		return r.isBlank(key) || r.get(key).trim().equals("-1");
	}

	private static boolean isNew(String id) {
		return id.trim().isEmpty() || id.trim().equals("-1");
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void putIfSent(JSONObject row, String key, JSONObject in, String inKey) throws Exception {
		if (in.has(inKey)) {
			row.put(key, in.optString(inKey).trim());
		}
	}

	private static String gzip(JSONArray rows) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
			gz.write(rows.toString().getBytes(StandardCharsets.UTF_8));
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	private static String gunzip(String base64) throws Exception {
		try (GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)))) {
			return new String(gz.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
