// Part of the stand-in for the app's server (a test/dev replacement, not the real server).
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Browsing: the zone's on-shelf resources and a resource's page, the zone's news, the about page
 * and the company introduction.
 */
public class BrowseActions {
	/** Labels of the optional row fields shown on a resource's page (field, label). */
	private static final String[][] EXTRA_FIELDS = {
			{"Vd", "挥发分(%)"}, {"Ad", "灰分(%)"}, {"Std", "硫分(%)"}, {"CSR", "热强度(%)"},
			{"strength", "强度级别"}, {"xincengWeight", "锌层重量"}, {"Fe", "Fe(%)"}, {"SiO2", "SiO2(%)"},
			{"AL2O3", "Al2O3(%)"}, {"P", "P(%)"}, {"S", "S(%)"}, {"H2O", "H2O(%)"}, {"ShipName", "船名"}};

	public static void register(StandInServer s) {
		s.on("orderbuy", "ZgdzwzResourceList", BrowseActions::resourceList);
		s.on("systemapp", "ZgdzwzZyInfoDetail", BrowseActions::resourceDetail);
		s.on("orderbuy", "GetMemberNewsList", BrowseActions::newsList);
		s.on("orderbuy", "GetMemberNewsDetail", BrowseActions::newsDetail);
		s.on("systemapp", "ShowAboutServices", BrowseActions::about);
		s.on("ZoneAppInfo", "ZoneAppGetCompanyIntroduce", BrowseActions::companyIntroduce);
	}

	/**
	 * The on-shelf rows (Status 2) of the spot sales (TradeType 1) of the company memberid, newest
	 * first, narrowed by the search filters, one page of Records.
	 */
	static Object resourceList(Req r) throws Exception {
		if (r.isBlank("memberid")) {
			return Req.fail("没有找到该专区");
		}
		String mid = r.get("memberid").trim();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject row : r.store.where("resourceRows", "Status", "2")) {
			JSONObject head = r.store.find("resources", "SalesID", row.optString("SalesID"));
			if (head != null && head.optString("Mid").equals(mid) && head.optString("TradeType").equals("1")
					&& matches(r, row, head)) {
				found.add(row);
			}
		}
		found.sort(Comparator.comparing((JSONObject o) -> o.optString("CreateDate"))
				.thenComparingDouble(o -> id(o.optString("SaleDetailID")))
				.reversed());
		JSONArray results = new JSONArray();
		for (JSONObject row : r.page(found)) {
			JSONObject head = r.store.find("resources", "SalesID", row.optString("SalesID"));
			JSONObject o = new JSONObject();
			o.put("Sid", row.optString("SaleDetailID"));
			o.put("TradeType", head.optString("BaojiaStyle"));
			o.put("VarietyName", Req.gbBase64(row.optString("ResourceName")));
			o.put("MaterialCode", Req.gbBase64(row.optString("Material")));
			o.put("SpecCode", Req.gbBase64(row.optString("Specification")));
			o.put("OriginCode", Req.gbBase64(row.optString("Factory")));
			o.put("PickUpCity", Req.gbBase64(pickUpCity(head)));
			o.put("SalesMinPrice", row.optString("Price"));
			o.put("QuantitySales", row.optString("Number"));
			results.put(o);
		}
		return Req.ok("共找到" + found.size() + "条资源").put("Results", results);
	}

	/** The search filters: texts match by containing, ranges by bounds; a range skips rows without the number. */
	private static boolean matches(Req r, JSONObject row, JSONObject head) {
		String[] spec = row.optString("Specification").split("[*×xX]");
		JSONObject ware = r.store.find("wares", "ID", head.optString("WareId"));
		JSONObject company = r.store.find("members", "Mid", head.optString("Mid"));
		return contains(r, "CaiZhi", row.optString("Material"))
				&& contains(r, "PinMing", row.optString("ResourceName"))
				&& contains(r, "ChanDi", row.optString("Factory"))
				&& contains(r, "City", head.optString("City") + " " + pickUpCity(head))
				&& contains(r, "Ware", ware == null ? "" : ware.optString("WareName"))
				&& contains(r, "CompanyName", company == null ? ""
						: company.optString("ComName") + " " + company.optString("ComNameShort"))
				&& inRange(r, "HouDu1", "HouDu2", spec.length > 0 ? spec[0] : "")
				&& inRange(r, "Width1", "Width2", spec.length > 1 ? spec[1] : "")
				&& inRange(r, "Length1", "Length2", spec.length > 2 ? spec[2] : "")
				&& inRange(r, "JiaGe1", "JiaGe2", row.optString("Price"));
	}

	/** True when the param key is blank or value contains it (ignoring case). */
	static boolean contains(Req r, String key, String value) {
		return r.isBlank(key) || value.toLowerCase().contains(r.get(key).trim().toLowerCase());
	}

	private static boolean inRange(Req r, String minKey, String maxKey, String value) {
		Double min = r.isBlank(minKey) ? null : number(r.get(minKey));
		Double max = r.isBlank(maxKey) ? null : number(r.get(maxKey));
		if (min == null && max == null) {
			return true;
		}
		Double v = number(value);
		return v != null && (min == null || v >= min) && (max == null || v <= max);
	}

	/** The number in s ("Φ20" → 20, "1500" → 1500), or null ("C", "0-50mm"). */
	private static Double number(String s) {
		try {
			return Double.valueOf(s.trim().replaceAll("^[^0-9.]+|[^0-9.]+$", ""));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static double id(String s) {
		Double d = number(s);
		return d == null ? 0 : d;
	}

	/** The header's pickup city, else its city. */
	static String pickUpCity(JSONObject head) {
		String c = head.optString("PickUpCity");
		return c.isEmpty() ? head.optString("City") : c;
	}

	/** ZyID (a resource row's SaleDetailID) → its page as ZyInfoDetail, whatever its status (carts keep old rows). */
	static Object resourceDetail(Req r) throws Exception {
		JSONObject row = r.store.find("resourceRows", "SaleDetailID", r.get("ZyID").trim());
		JSONObject head = row == null ? null : r.store.find("resources", "SalesID", row.optString("SalesID"));
		if (head == null) {
			return Req.fail("该资源不存在").put("ZyInfoDetail", "");
		}
		JSONObject ware = r.store.find("wares", "ID", head.optString("WareId"));
		JSONObject company = r.store.find("members", "Mid", head.optString("Mid"));
		String status = pick(row.optString("Status"), "1", "未上架", "2", "已上架", "3", "已下架");
		StringBuilder h = new StringBuilder();
		h.append("<h3>").append(esc(row.optString("ResourceName"))).append("</h3><table border=\"1\" cellspacing=\"0\">");
		cell(h, "资源编号", row.optString("SaleDetailID"));
		cell(h, "品名", row.optString("ResourceName"));
		cell(h, "材质", row.optString("Material"));
		cell(h, "规格", row.optString("Specification"));
		cell(h, "产地/厂家", row.optString("Factory"));
		cell(h, "价格(元/吨)", row.optString("Price"));
		cell(h, "数量(吨)", row.optString("Number"));
		for (String[] f : EXTRA_FIELDS) {
			if (!row.optString(f[0]).isEmpty()) {
				cell(h, f[1], row.optString(f[0]));
			}
		}
		cell(h, "报价方式", pick(head.optString("BaojiaStyle"), "1", "锁定价格", "2", "竞价", "3", "协议价"));
		cell(h, "是否议价", pick(head.optString("CanBargain"), "1", "可议价", "2", "不可议价"));
		cell(h, "提货方式", pick(head.optString("PickupStyle"), "1", "自提", "2", "代办"));
		cell(h, "交货城市", pickUpCity(head));
		cell(h, "交割仓库", ware == null ? "" : ware.optString("WareName") + "（" + ware.optString("Address") + "）");
		cell(h, "交货日期", head.optString("DeliveryDate"));
		cell(h, "挂牌时间", head.optString("StartTime") + " 至 " + head.optString("EndTime"));
		cell(h, "发布单位", company == null ? "" : company.optString("ComName"));
		cell(h, "状态", status);
		h.append("</table>");
		return Req.ok("该资源" + status).put("ZyInfoDetail", Req.gbBase64(h.toString()));
	}

	private static void cell(StringBuilder h, String label, String value) {
		h.append("<tr><th>").append(esc(label)).append("</th><td>").append(esc(value)).append("</td></tr>");
	}

	/** The label paired with code in codeLabels (code1, label1, code2, label2, ...), or the code itself. */
	private static String pick(String code, String... codeLabels) {
		for (int i = 0; i + 1 < codeLabels.length; i += 2) {
			if (codeLabels[i].equals(code)) {
				return codeLabels[i + 1];
			}
		}
		return code;
	}

	/** s with &, < and > escaped for HTML. */
	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The news of the company Mid (the zone), newest first, one page: NewsList [{id, title, PublishedDate}]. */
	static Object newsList(Req r) throws Exception {
		if (r.isBlank("Mid")) {
			return Req.fail("没有找到该专区");
		}
		List<JSONObject> news = r.store.where("news", "Mid", r.get("Mid").trim());
		news.sort(Comparator.comparing((JSONObject o) -> o.optString("PublishedDate"))
				.thenComparingDouble(o -> id(o.optString("id")))
				.reversed());
		JSONArray list = new JSONArray();
		for (JSONObject n : r.page(news)) {
			list.put(new JSONObject().put("id", n.optString("id")).put("title", Req.gbBase64(n.optString("title")))
					.put("PublishedDate", n.optString("PublishedDate")));
		}
		return Req.ok().put("NewsList", list);
	}

	/** GET page: the news item GongGaoId as HTML; none: null, which StandInServer.call turns into Req.fail("没有数据"). */
	static Object newsDetail(Req r) throws Exception {
		JSONObject n = r.store.find("news", "id", r.get("GongGaoId").trim());
		if (n == null) {
			return null;
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
				+ "content=\"width=device-width,initial-scale=1\"><title>" + esc(n.optString("title"))
				+ "</title></head><body>\n" + n.optString("html") + "\n</body></html>";
	}

	/** The services page of ServicesType (the app asks for "4", about) as HTML in Message. */
	static Object about(Req r) throws Exception {
		JSONObject page = r.store.find("services", "ServicesType", r.get("ServicesType").trim());
		return page == null ? Req.fail("没有该服务说明") : Req.ok(page.optString("html"));
	}

	/** The zone's introduction page: a path from the web root, which the app puts after its web base. */
	static Object companyIntroduce(Req r) throws Exception {
		JSONObject zone = r.isBlank("ZoneMid") ? null : r.store.find("zone", "Mid", r.get("ZoneMid").trim());
		if (zone == null || zone.optString("IntroduceURL").isEmpty()) {
			return Req.fail("没有找到该专区的公司介绍");
		}
		String url = zone.optString("IntroduceURL");
		return Req.ok().put("URL", url.startsWith("/") ? url : "/" + url);
	}
}
