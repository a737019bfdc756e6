// Part of the stand-in for the app's server (a test/dev replacement, not the real server).
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Orders and their confirmation. Tables:
 * <ul>
 * <li>"orders": {id, OrderNo, Date, BuyerMid, SellerMid, BuyerUid (who ordered), Type (phase: "1" 未确认,
 * "2" 未完成, "3" 已完成, "4" 已取消), BuyerConfirmed, SellerConfirmed ("1" = that party has confirmed the
 * current terms; canUpdate = not confirmed), YunShuFangshi, MaTou, HuoCheZhan, ShouHuoUserId (set by the buyer),
 * FaHuoUserId (set by the seller), ConfirmDate, CancelDate, DDStatus (execution step, from phase 2), YuFuKuan,
 * WeiKuan}.</li>
 * <li>"orderTerms": each party's version of the terms, {id, DDId, IsSeller ("0" buyer / "1" seller), and the
 * TERMS keys}; from phase 2 on both versions are equal and are the agreed terms.</li>
 * <li>"orderLines": {DetailId (sent as sdid in 6.2, DetailId in 6.4), DDId, SaleDetailID (the resource row),
 * pinming, CaiZhi, GuiGe, OriginCode, BuyerPrice, SellerPrice, BuyerShuLiang, SellerShuLiang, and from phase 2
 * the agreed Price, ShuLiang}.</li>
 * </ul>
 * A party that has not confirmed yet is shown the other party's confirmed version (the proposal it may accept or
 * change); otherwise its own. Prices are shown per party (Price1 mine, Price2 theirs).
 */
public class OrderActions {
	/** Each party's terms (DDInfo keys), compared for the *IsSame flags. */
	static final String[] TERMS = {"FuKuanFangShi", "YuFuKuanPercent", "JiaoHuoFangShi", "JiaoHuoDate", "WareId",
			"FuKuanXingShi", "ChengDuiDay", "SignDate", "SignAddress", "QualityStandard", "XiangGuanZhengShu",
			"ZhengYiJieJueFangShi", "ZhongCaiCity", "FuJiaTiaoKuan", "JiLiangFangShi"};
	/** Terms held as numbers. */
	static final String[] NUMBERS = {"YuFuKuanPercent", "ChengDuiDay"};

	public static void register(StandInServer s) {
		s.on("ZoneAppOrder", "ZoneAppGetOrderList", OrderActions::list);
		s.on("ZoneAppOrder", "ZoneAppGetOrderDetail", OrderActions::detail);
		s.on("ZoneAppOrder", "ZoneAppConfirmOrder", OrderActions::confirm);
		s.on("orderbuy", "CancelNotConfirmOrder", OrderActions::cancel);
	}

	/** A new unconfirmed order of buyer (account) from seller: items are {cart row, resource row, resource header}. */
	static void create(Store store, JSONObject buyer, String sellerMid, List<JSONObject[]> items) throws Exception {
		String id = store.nextId("orders");
		String buyerMid = buyer.optString("Mid");
		JSONObject head = items.get(0)[2];
		JSONObject customer = customer(store, sellerMid, buyerMid);
		JSONObject o = new JSONObject();
		o.put("id", id);
		o.put("OrderNo", "DD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", Integer.parseInt(id)));
		o.put("Date", Req.now());
		o.put("BuyerMid", buyerMid);
		o.put("SellerMid", sellerMid);
		o.put("BuyerUid", buyer.optString("Uid"));
		o.put("Type", "1");
		o.put("BuyerConfirmed", "0");
		o.put("SellerConfirmed", "0");
		String jhfs = head.optString("PickupStyle").equals("2") ? "2" : "1";
		o.put("YunShuFangshi", jhfs.equals("2") ? "1" : "");
		o.put("MaTou", "");
		o.put("HuoCheZhan", "");
		o.put("ShouHuoUserId", buyer.optString("Uid"));
		JSONObject fahuo = manager(store, o);
		o.put("FaHuoUserId", fahuo == null ? "" : fahuo.optString("Uid"));
		o.put("ConfirmDate", "");
		o.put("CancelDate", "");
		o.put("DDStatus", "");
		o.put("YuFuKuan", "0");
		o.put("WeiKuan", "0");
		store.insert("orders", o);

		JSONObject t = new JSONObject();
		String fkfs = customer != null && customer.optString("FuKuanFangShi").equals("2") ? "2" : "1";
		t.put("FuKuanFangShi", fkfs);
		t.put("YuFuKuanPercent", fkfs.equals("1") ? head.optString("YuFuRate", "100") : "0");
		t.put("JiaoHuoFangShi", jhfs);
		t.put("JiaoHuoDate", head.optString("DeliveryDate"));
		String ware = head.optString("WareId");
		if (jhfs.equals("2")) {
			List<JSONObject> wares = store.where("wares", "Mid", buyerMid, "isDefault", "1");
			wares.addAll(store.where("wares", "Mid", buyerMid));
			ware = wares.isEmpty() ? "" : wares.get(0).optString("ID");
		}
		t.put("WareId", ware);
		t.put("FuKuanXingShi", "2");
		t.put("ChengDuiDay", "0");
		t.put("SignDate", Req.now().substring(0, 10));
		JSONObject seller = store.find("members", "Mid", sellerMid);
		t.put("SignAddress", seller == null ? "" : seller.optString("City"));
		t.put("QualityStandard", "按国家标准执行");
		t.put("XiangGuanZhengShu", "质保书");
		t.put("ZhengYiJieJueFangShi", "2");
		t.put("ZhongCaiCity", "");
		t.put("FuJiaTiaoKuan", "");
		t.put("JiLiangFangShi", "1");
		for (String party : new String[] {"0", "1"}) {
			JSONObject row = new JSONObject().put("id", store.nextId("orderTerms")).put("DDId", id).put("IsSeller", party);
			for (String k : TERMS) {
				row.put(k, t.optString(k));
			}
			store.insert("orderTerms", row);
		}

		for (JSONObject[] it : items) {
			JSONObject cart = it[0], res = it[1];
			JSONObject l = new JSONObject();
			l.put("DetailId", store.nextId("orderLines"));
			l.put("DDId", id);
			l.put("SaleDetailID", res.optString("SaleDetailID"));
			l.put("pinming", res.optString("ResourceName"));
			l.put("CaiZhi", res.optString("Material"));
			l.put("GuiGe", res.optString("Specification"));
			l.put("OriginCode", res.optString("Factory"));
			l.put("BuyerPrice", cart.optString("BuyPrice"));
			l.put("SellerPrice", res.optString("Price"));
			l.put("BuyerShuLiang", cart.optString("BuyQuantity"));
			l.put("SellerShuLiang", cart.optString("BuyQuantity"));
			l.put("Price", "");
			l.put("ShuLiang", "");
			store.insert("orderLines", l);
		}
	}

	/** Type "1"/"2"/"3" orders of the user's company (as buyer or seller) in the zone; ResultNum = the three counts. */
	static Object list(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		String mid = a.optString("Mid");
		int[] num = new int[3];
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : r.store.rows("orders")) {
			if (!isParty(o, mid) || (!r.isBlank("ZoneMid") && !o.optString("SellerMid").equals(r.get("ZoneMid").trim()))) {
				continue;
			}
			int type = Integer.parseInt(o.optString("Type"));
			if (type >= 1 && type <= 3) {
				num[type - 1]++;
				if (o.optString("Type").equals(r.get("Type").trim())) {
					rows.add(o);
				}
			}
		}
		Collections.reverse(rows);
		JSONArray arr = new JSONArray();
		for (JSONObject o : r.page(rows)) {
			String party = party(o, mid);
			String[] tot = totals(r.store, o, party);
			JSONArray res = new JSONArray();
			for (JSONObject l : r.store.where("orderLines", "DDId", o.optString("id"))) {
				res.put(new JSONObject().put("pinming", Req.gbBase64(l.optString("pinming")))
						.put("CaiZhi", Req.gbBase64(l.optString("CaiZhi"))).put("GuiGe", Req.gbBase64(l.optString("GuiGe"))));
			}
			arr.put(new JSONObject().put("id", o.optString("id")).put("OrderNo", o.optString("OrderNo"))
					.put("CompanyName", Req.gbBase64(otherName(r.store, o, party))).put("TotalShuLiang", tot[0])
					.put("TotalMoney", tot[1]).put("Date", o.optString("Date")).put("Resources", res));
		}
		return Req.ok().put("ResultNum", new JSONArray().put("" + num[0]).put("" + num[1]).put("" + num[2]))
				.put("Results", arr);
	}

	/** ddid: the terms shown to this party, each party's prices, the IsSame flags and canUpdate. */
	static Object detail(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		JSONObject o = r.store.find("orders", "id", r.get("ddid").trim());
		if (o == null || !isParty(o, a.optString("Mid")) || o.optString("Type").equals("4")) {
			return Req.fail("订单不存在或已取消");
		}
		String party = party(o, a.optString("Mid"));
		JSONObject shown = shown(r.store, o, party);
		JSONObject res = new JSONObject();
		res.put("IsSeller", party);
		res.put("canUpdate", o.optString("Type").equals("1") && !confirmed(o, party) ? "1" : "0");
		res.put("ManageInfo", contact(manager(r.store, o)).put("mid", o.optString("SellerMid")));
		res.put("Buyer", contact(r.store.find("accounts", "Uid", o.optString("BuyerUid"))).put("mid", o.optString("BuyerMid")));
		for (Map.Entry<String, Boolean> e : same(r.store, o).entrySet()) {
			res.put(e.getKey(), e.getValue() ? "1" : "0");
		}
		for (String k : new String[] {"FuKuanFangShi", "YuFuKuanPercent", "JiaoHuoFangShi", "JiaoHuoDate", "FuKuanXingShi",
				"ChengDuiDay", "SignDate", "ZhengYiJieJueFangShi", "XiangGuanZhengShu", "JiLiangFangShi"}) {
			res.put(k, shown.optString(k));
		}
		for (String k : new String[] {"ZhongCaiCity", "SignAddress", "QualityStandard", "FuJiaTiaoKuan"}) {
			res.put(k, Req.gbBase64(shown.optString(k)));
		}
		JSONObject ware = r.store.find("wares", "ID", shown.optString("WareId"));
		res.put("JiaoGeCity", Req.gbBase64(ware == null ? "" : ware.optString("City")));
		res.put("JiaoHuoAddress", Req.gbBase64(ware == null ? "" : ware.optString("Address")));
		res.put("jhck", Req.gbBase64(ware == null ? "" : ware.optString("WareName")));
		res.put("YunShuFangshi", o.optString("YunShuFangshi"));
		res.put("MaTou", Req.gbBase64(o.optString("MaTou")));
		res.put("HuoCheZhan", Req.gbBase64(o.optString("HuoCheZhan")));
		JSONObject fa = r.store.find("accounts", "Uid", o.optString("FaHuoUserId"));
		JSONObject shou = r.store.find("accounts", "Uid", o.optString("ShouHuoUserId"));
		res.put("FaHuoManName", Req.gbBase64(fa == null ? "" : fa.optString("TrueName")));
		res.put("FaHuoManTel", fa == null ? "" : fa.optString("MobileNumber"));
		res.put("ShipperIdNum", fa == null ? "" : fa.optString("IdNum"));
		res.put("ShouHuoManName", Req.gbBase64(shou == null ? "" : shou.optString("TrueName")));
		res.put("ShouHuoManTel", shou == null ? "" : shou.optString("MobileNumber"));
		res.put("ConsigneeIdNum", shou == null ? "" : shou.optString("IdNum"));
		res.put("OrderNo", o.optString("OrderNo"));
		res.put("Date", o.optString("Date"));
		res.put("CompanyName", Req.gbBase64(otherName(r.store, o, party)));
		String[] tot = totals(r.store, o, party);
		res.put("TotalNum", tot[0]);
		res.put("TotalMoney", tot[1]);
		String me = party.equals("1") ? "Seller" : "Buyer", other = party.equals("1") ? "Buyer" : "Seller";
		String qtyOf = showsOther(o, party) ? other : me;
		JSONArray lines = new JSONArray();
		for (JSONObject l : r.store.where("orderLines", "DDId", o.optString("id"))) {
			JSONObject row = r.store.find("resourceRows", "SaleDetailID", l.optString("SaleDetailID"));
			lines.put(new JSONObject().put("sdid", l.optString("DetailId"))
					.put("ShuLiang", l.optString(qtyOf + "ShuLiang"))
					.put("Price1", l.optString(me + "Price")).put("Price2", l.optString(other + "Price"))
					.put("pinming", Req.gbBase64(l.optString("pinming"))).put("CaiZhi", Req.gbBase64(l.optString("CaiZhi")))
					.put("GuiGe", Req.gbBase64(l.optString("GuiGe"))).put("OriginCode", Req.gbBase64(l.optString("OriginCode")))
					.put("UsableShuLiang", Req.gbBase64(row == null ? "0" : row.optString("Number"))));
		}
		res.put("Resources", lines);
		return Req.ok().put("Results", res);
	}

	/** DDInfo (this party's terms and line prices/quantities) + TradePasswd md5. */
	static Object confirm(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		if (!r.tradePassword(a, "TradePasswd")) {
			return Req.fail("交易密码错误");
		}
		JSONObject in = new JSONObject(r.get("DDInfo"));
		JSONObject o = r.store.find("orders", "id", in.optString("id").trim());
		if (o == null || !isParty(o, a.optString("Mid")) || !o.optString("Type").equals("1")) {
			return Req.fail("订单不存在或已不是未确认订单");
		}
		String party = party(o, a.optString("Mid"));
		if (confirmed(o, party)) {
			return Req.fail("您已确认该订单，请等待对方确认");
		}
		JSONObject terms = new JSONObject(shown(r.store, o, party).toString());
		for (String k : TERMS) {
			String v = in.optString(k).trim();
			if (k.equals("WareId") && v.isEmpty()) {
				continue; // unchanged
			}
			terms.put(k, v);
		}
		for (String k : NUMBERS) {
			BigDecimal d = CartActions.num(terms.optString(k));
			if (d == null || d.signum() < 0) {
				return Req.fail("请输入正确的" + (k.equals("ChengDuiDay") ? "承兑期限" : "预付款比例"));
			}
			terms.put(k, CartActions.text(d));
		}
		if (new BigDecimal(terms.optString("YuFuKuanPercent")).compareTo(new BigDecimal(100)) > 0) {
			return Req.fail("预付款比例不能超过100%");
		}
		JSONObject ware = r.store.find("wares", "ID", terms.optString("WareId"));
		String wareMid = terms.optString("JiaoHuoFangShi").equals("1") ? o.optString("SellerMid") : o.optString("BuyerMid");
		if (ware == null || !ware.optString("Mid").equals(wareMid)) {
			return Req.fail("请选择交割仓库");
		}
		String contactKey = party.equals("1") ? "FaHuoUserId" : "ShouHuoUserId";
		String contact = in.optString(contactKey).trim();
		if (!contact.isEmpty()) {
			JSONObject c = r.store.find("accounts", "Uid", contact);
			if (c == null || !c.optString("Mid").equals(a.optString("Mid"))) {
				return Req.fail("联系人不存在");
			}
		}
		String me = party.equals("1") ? "Seller" : "Buyer";
		JSONArray lines = in.optJSONArray("Resources");
		Map<JSONObject, BigDecimal[]> edits = new LinkedHashMap<JSONObject, BigDecimal[]>();
		for (int i = 0; lines != null && i < lines.length(); i++) {
			JSONObject l = lines.getJSONObject(i);
			JSONObject line = r.store.find("orderLines", "DetailId", l.optString("sdid").trim());
			if (line == null || !line.optString("DDId").equals(o.optString("id"))) {
				return Req.fail("订单中没有该资源");
			}
			BigDecimal qty = CartActions.num(l.optString("ShuLiang")), price = CartActions.num(l.optString("Price"));
			if (qty == null || qty.signum() <= 0 || price == null || price.signum() <= 0) {
				return Req.fail("请输入" + line.optString("pinming") + "正确的数量和价格");
			}
			edits.put(line, new BigDecimal[] {qty, price});
		}

		JSONObject mine = terms(r.store, o, party);
		for (String k : TERMS) {
			mine.put(k, terms.optString(k));
		}
		for (Map.Entry<JSONObject, BigDecimal[]> e : edits.entrySet()) {
			e.getKey().put(me + "ShuLiang", CartActions.text(e.getValue()[0]));
			e.getKey().put(me + "Price", CartActions.text(e.getValue()[1]));
		}
		if (party.equals("0")) {
			for (String k : new String[] {"YunShuFangshi", "MaTou", "HuoCheZhan"}) {
				o.put(k, in.optString(k).trim());
			}
		}
		if (!contact.isEmpty()) {
			o.put(contactKey, contact);
		}
		o.put(me + "Confirmed", "1");
		String other = party.equals("1") ? "Buyer" : "Seller";
		if (!o.optString(other + "Confirmed").equals("1")) {
			return Req.ok("订单已确认，等待对方确认");
		}
		if (!same(r.store, o).containsValue(false) && linesSame(r.store, o)) {
			start(r.store, o);
			return Req.ok("双方已确认，订单开始执行");
		}
		o.put(other + "Confirmed", "0");
		return Req.ok("订单已确认，与对方条款不一致，等待对方确认");
	}

	/** DDId + TradePassword md5: an unconfirmed order of either party is cancelled (Type "4"). */
	static Object cancel(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		JSONObject o = r.store.find("orders", "id", r.get("DDId").trim());
		if (o == null || !isParty(o, a.optString("Mid")) || !o.optString("Type").equals("1")) {
			return Req.fail("订单不存在或已不能取消");
		}
		if (!r.tradePassword(a, "TradePassword")) {
			return Req.fail("交易密码错误");
		}
		o.put("Type", "4");
		o.put("CancelDate", Req.now());
		return Req.ok("订单已取消");
	}

	/** Both parties agreed: the order goes to phase 2 with the agreed line prices/quantities and its first step. */
	static void start(Store store, JSONObject o) throws Exception {
		for (JSONObject l : store.where("orderLines", "DDId", o.optString("id"))) {
			l.put("Price", l.optString("BuyerPrice"));
			l.put("ShuLiang", l.optString("BuyerShuLiang"));
		}
		JSONObject t = terms(store, o, "0");
		BigDecimal money = new BigDecimal(totals(store, o, "0")[1]);
		BigDecimal pct = t.optString("FuKuanFangShi").equals("1") ? new BigDecimal(t.optString("YuFuKuanPercent")) : BigDecimal.ZERO;
		BigDecimal pre = money.multiply(pct).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
		o.put("Type", "2");
		o.put("ConfirmDate", Req.now());
		o.put("YuFuKuan", CartActions.text(pre));
		o.put("WeiKuan", "0");
		// First step: the buyer pays the prepayment (1001) when one is due, else the seller schedules production (1011).
		o.put("DDStatus", pre.signum() > 0 ? "1001" : "1011");
	}

	/** The IsSame flags: buyer's vs seller's terms (JiaoHuoAddressIsSame compares WareId). */
	static Map<String, Boolean> same(Store store, JSONObject o) {
		JSONObject b = terms(store, o, "0"), s = terms(store, o, "1");
		Map<String, Boolean> m = new LinkedHashMap<String, Boolean>();
		for (String k : TERMS) {
			m.put((k.equals("WareId") ? "JiaoHuoAddress" : k) + "IsSame", b.optString(k).equals(s.optString(k)));
		}
		return m;
	}

	/** True when both parties have the same price and quantity on every line. */
	static boolean linesSame(Store store, JSONObject o) {
		for (JSONObject l : store.where("orderLines", "DDId", o.optString("id"))) {
			if (!l.optString("BuyerPrice").equals(l.optString("SellerPrice"))
					|| !l.optString("BuyerShuLiang").equals(l.optString("SellerShuLiang"))) {
				return false;
			}
		}
		return true;
	}

	/** [total quantity, total money] as this party sees them (agreed values from phase 2 on). */
	static String[] totals(Store store, JSONObject o, String party) {
		boolean agreed = !o.optString("Type").equals("1");
		String me = party.equals("1") ? "Seller" : "Buyer";
		String qtyOf = showsOther(o, party) ? (party.equals("1") ? "Buyer" : "Seller") : me;
		BigDecimal qty = BigDecimal.ZERO, money = BigDecimal.ZERO;
		for (JSONObject l : store.where("orderLines", "DDId", o.optString("id"))) {
			BigDecimal q = CartActions.num(l.optString(agreed ? "ShuLiang" : qtyOf + "ShuLiang"));
			BigDecimal p = CartActions.num(l.optString(agreed ? "Price" : me + "Price"));
			if (q != null && p != null) {
				qty = qty.add(q);
				money = money.add(q.multiply(p));
			}
		}
		return new String[] {CartActions.text(qty), CartActions.text(money.setScale(2, RoundingMode.HALF_UP))};
	}

	/** The party's own terms row ("0" buyer / "1" seller). */
	static JSONObject terms(Store store, JSONObject o, String party) {
		List<JSONObject> t = store.where("orderTerms", "DDId", o.optString("id"), "IsSeller", party);
		return t.isEmpty() ? new JSONObject() : t.get(0);
	}

	/** The terms the party sees: the other's confirmed proposal while it has not confirmed, else its own. */
	static JSONObject shown(Store store, JSONObject o, String party) {
		return terms(store, o, showsOther(o, party) ? (party.equals("1") ? "0" : "1") : party);
	}

	static boolean showsOther(JSONObject o, String party) {
		return o.optString("Type").equals("1") && !confirmed(o, party) && confirmed(o, party.equals("1") ? "0" : "1");
	}

	static boolean confirmed(JSONObject o, String party) {
		return o.optString(party.equals("1") ? "SellerConfirmed" : "BuyerConfirmed").equals("1");
	}

	static boolean isParty(JSONObject o, String mid) {
		return o.optString("BuyerMid").equals(mid) || o.optString("SellerMid").equals(mid);
	}

	/** "1" when mid is the order's seller, else "0". */
	static String party(JSONObject o, String mid) {
		return o.optString("SellerMid").equals(mid) ? "1" : "0";
	}

	/** The counterparty's company name. */
	static String otherName(Store store, JSONObject o, String party) {
		JSONObject m = store.find("members", "Mid", o.optString(party.equals("1") ? "BuyerMid" : "SellerMid"));
		return m == null ? "" : m.optString("ComName");
	}

	/** The zone member record of buyerMid in seller's zone (payment term, manager), or null. */
	static JSONObject customer(Store store, String sellerMid, String buyerMid) {
		JSONObject zone = store.find("zone", "Mid", sellerMid);
		List<JSONObject> c = store.where("zoneMembers", "Mid", buyerMid, "State", "2");
		return zone == null || c.isEmpty() ? null : c.get(0);
	}

	/** The seller's contact for this order: the buyer's account manager, else the seller's main account. */
	static JSONObject manager(Store store, JSONObject o) {
		JSONObject c = customer(store, o.optString("SellerMid"), o.optString("BuyerMid"));
		JSONObject m = c == null ? null : store.find("accounts", "Uid", c.optString("ManagerId"));
		if (m == null || !m.optString("Mid").equals(o.optString("SellerMid"))) {
			List<JSONObject> main = store.where("accounts", "Mid", o.optString("SellerMid"), "IsMain", "1");
			m = main.isEmpty() ? null : main.get(0);
		}
		return m;
	}

	/** {ARealName (gbBase64), Mobile} of an account. */
	static JSONObject contact(JSONObject account) throws Exception {
		return new JSONObject().put("ARealName", Req.gbBase64(account == null ? "" : account.optString("TrueName")))
				.put("Mobile", account == null ? "" : account.optString("MobileNumber"));
	}
}
