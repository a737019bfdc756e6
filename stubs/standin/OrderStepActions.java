// Part of the stand-in for the app's server (a test/dev replacement, not the real server).
package standin;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Orders in progress and completed (phases 2 and 3 of the "orders" rows of OrderActions): the execution steps,
 * the contract (PDF and page) and the delivery note. The order row's DDStatus is the step waiting to be done;
 * the steps' data are kept on the order row (the STEP_DATA keys); the agreed lines (orderLines ShuLiang, Price)
 * take the warehoused/shipped quantity and the settled price. Table "orderSteps": the history, {id, DDId,
 * DDStatus, IsSeller (who acted: "0" buyer / "1" seller), Operator ("1" done / "2" 退回), Field1Text..Field4Text}.
 * <p>
 * The order of the steps (inferred from the codes): 1001 buyer pays the prepayment → 1002 seller confirms it →
 * 1011 seller schedules production → 1012 seller warehouses → pickup (自提): [zone mode 2: 1005 buyer gives the
 * plate → 1006 seller confirms it] → 1013 buyer picks up; delivery (配送): 1021 seller ships → 1022 buyer receives
 * → 1031 seller settles (actual prices) → 1032 buyer confirms → balance WeiKuan = settled total − prepayment:
 * refund 1042 seller pays → 1041 buyer confirms; balance 1043 buyer pays → 1044 seller confirms → 1051 seller
 * invoices → 1052 buyer confirms → completed (Type "3", DDStatus DONE). A 退回 sends 1006/1013/1022/1032/1052 back
 * to the step before it.
 */
public class OrderStepActions {
	/** DDStatus of a completed order: no party's step. */
	static final String DONE = "1060";
	/** Step code → {actor ("0" buyer / "1" seller), name, the password checked (accounts key)}. */
	static final Map<String, String[]> STEPS = new HashMap<String, String[]>();
	/** The step a 退回 goes back to. */
	static final Map<String, String> BACK = new HashMap<String, String>();
	/** Step data kept on the order row, as sent in SetInfo. */
	static final String[] STEP_DATA = {"PayOutYuFuKuanDate", "PayInYuFuKuanDate", "ChePaiNo", "PaiChanDate", "RuKuDate",
			"TiHuoDate", "FaHuoDate", "YuJiPeiSongDate", "ShouHuoDate", "KaiPiaoMoney", "KaiFaPiao"};

	static {
		step("1001", "0", "支付预付款", "PayPasswd");
		step("1002", "1", "确认收到预付款", "PayPasswd");
		step("1005", "0", "填写提货车牌号", "TradePasswd");
		step("1006", "1", "确认提货车牌号", "TradePasswd");
		step("1011", "1", "安排生产", "TradePasswd");
		step("1012", "1", "入库", "TradePasswd");
		step("1013", "0", "提货", "TradePasswd");
		step("1021", "1", "发货", "TradePasswd");
		step("1022", "0", "确认收货", "TradePasswd");
		step("1031", "1", "结算", "TradePasswd");
		step("1032", "0", "确认结算", "TradePasswd");
		step("1041", "0", "确认收到退款", "PayPasswd");
		step("1042", "1", "退还余款", "PayPasswd");
		step("1043", "0", "支付尾款", "PayPasswd");
		step("1044", "1", "确认收到尾款", "PayPasswd");
		step("1051", "1", "开具发票", "TradePasswd");
		step("1052", "0", "确认收到发票", "TradePasswd");
		BACK.put("1006", "1005");
		BACK.put("1013", "1012");
		BACK.put("1022", "1021");
		BACK.put("1032", "1031");
		BACK.put("1052", "1051");
	}

	private static void step(String code, String actor, String name, String password) {
		STEPS.put(code, new String[] {actor, name, password});
	}

	public static void register(StandInServer s) {
		s.on("ZoneAppOrder", "ZoneAppNotCompleteOrderDetail", OrderStepActions::detail);
		s.on("ZoneAppOrder", "ZoneAppConfirmNotCompleteOrder", OrderStepActions::confirm);
		s.on("ZoneAppOrder", "ZoneAppGetPDFHeTongInfo", OrderStepActions::contractPdf);
		s.on("ZoneAppOrder", "ZoneAppGetHeTongInfo", OrderStepActions::contractPage);
		s.on("ZoneAppOrder", "ZoneAppGetFaTiHuoDanInfo", OrderStepActions::notePage);
	}

	/** DDId: the order, its lines, the history with the step waiting, and what that step's dialog shows. */
	static Object detail(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		JSONObject o = order(r, a);
		if (o == null) {
			return Req.fail("订单不存在或尚未确认");
		}
		String party = OrderActions.party(o, a.optString("Mid"));
		String status = status(o);
		String[] tot = OrderActions.totals(r.store, o, party);
		JSONObject res = new JSONObject();
		res.put("IsSeller", Integer.parseInt(party));
		res.put("CompanyName", Req.gbBase64(OrderActions.otherName(r.store, o, party)));
		res.put("Date", o.optString("Date"));
		res.put("OrderNo", o.optString("OrderNo"));
		res.put("TotalShuLiang", tot[0]);
		res.put("TotalMoney", tot[1]);
		JSONArray lines = new JSONArray();
		for (JSONObject l : r.store.where("orderLines", "DDId", o.optString("id"))) {
			lines.put(new JSONObject().put("DetailId", l.optString("DetailId")).put("ShuLiang", l.optString("ShuLiang"))
					.put("Price", l.optString("Price")).put("pinming", Req.gbBase64(l.optString("pinming")))
					.put("CaiZhi", Req.gbBase64(l.optString("CaiZhi"))).put("GuiGe", Req.gbBase64(l.optString("GuiGe"))));
		}
		res.put("Resources", lines);
		res.put("DDStatus", status);
		JSONArray list = new JSONArray();
		for (JSONObject h : r.store.where("orderSteps", "DDId", o.optString("id"))) {
			list.put(entry(h.optString("IsSeller").equals(party) ? party : "2", h.optString("Field1Text"),
					h.optString("Field2Text"), h.optString("Field3Text"), h.optString("Field4Text")));
		}
		String[] step = STEPS.get(status);
		if (step == null) {
			list.put(entry(party, "订单已完成", "", "", ""));
		} else if (step[0].equals(party)) {
			list.put(entry(party, step[1], "", "", ""));
		} else {
			list.put(entry("2", "等待" + who(step[0]) + step[1], "", "", ""));
		}
		res.put("ExecuteStatusList", list);
		res.put("YuFuKuan", o.optString("YuFuKuan", "0"));
		res.put("WeiKuan", o.optString("WeiKuan", "0"));
		JSONObject next = new JSONObject().put("value", "").put("value2", "");
		if (status.equals("1006") || status.equals("1022")) {
			next.put("value", Req.gbBase64(o.optString("ChePaiNo")));
		} else if (status.equals("1051")) {
			next.put("value", tot[1]);
		} else if (status.equals("1052")) {
			next.put("value", o.optString("KaiPiaoMoney")).put("value2", o.optString("KaiFaPiao"));
		}
		res.put("NextExecuteStatus", next);
		res.put("ManageInfo", OrderActions.contact(OrderActions.manager(r.store, o)));
		res.put("Buyer", OrderActions.contact(r.store.find("accounts", "Uid", o.optString("BuyerUid"))));
		res.put("JiaoHuoFangShi", Integer.parseInt(OrderActions.terms(r.store, o, "0").optString("JiaoHuoFangShi", "1")));
		return Req.ok().put("Results", res);
	}

	/** DDId, DDStatus (the step done), SetInfo, Operator "1" done / "2" 退回, Passwd md5 (pay or trade, by step). */
	static Object confirm(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		JSONObject o = order(r, a);
		if (o == null || !o.optString("Type").equals("2")) {
			return Req.fail("订单不存在或已完成");
		}
		String status = status(o);
		String[] step = STEPS.get(status);
		if (step == null || !r.get("DDStatus").trim().equals(status)) {
			return Req.fail("订单状态已变化，请刷新后再操作");
		}
		String party = OrderActions.party(o, a.optString("Mid"));
		if (!step[0].equals(party)) {
			return Req.fail("当前步骤应由" + who(step[0]) + "操作");
		}
		String op = r.get("Operator").trim();
		if (!op.equals("1") && !(op.equals("2") && BACK.containsKey(status))) {
			return Req.fail("该步骤不能退回");
		}
		if (!a.optString(step[2]).equalsIgnoreCase(r.get("Passwd").trim())) {
			return Req.fail(step[2].equals("PayPasswd") ? "支付密码错误" : "交易密码错误");
		}
		String next;
		String detail = "";
		if (op.equals("2")) {
			next = BACK.get(status);
		} else {
			JSONObject in = r.isBlank("SetInfo") ? new JSONObject() : new JSONObject(r.get("SetInfo"));
			String err = check(r.store, o, status, in);
			if (err != null) {
				return Req.fail(err);
			}
			for (String k : STEP_DATA) {
				if (in.has(k)) {
					o.put(k, in.optString(k).trim());
				}
			}
			JSONArray lines = in.optJSONArray("Resources");
			if (status.equals("1012") || status.equals("1021") || status.equals("1031")) {
				String key = status.equals("1031") ? "Price" : "ShuLiang";
				for (int i = 0; lines != null && i < lines.length(); i++) {
					JSONObject l = lines.getJSONObject(i);
					r.store.find("orderLines", "DetailId", l.optString("DetailId").trim())
							.put(key, CartActions.text(CartActions.num(l.optString(key))));
				}
			}
			if (status.equals("1031")) {
				BigDecimal total = new BigDecimal(OrderActions.totals(r.store, o, "0")[1]);
				o.put("WeiKuan", CartActions.text(total.subtract(new BigDecimal(o.optString("YuFuKuan", "0")))));
			}
			detail = detail(r.store, o, status);
			next = next(r.store, o, status);
		}
		r.store.insert("orderSteps", new JSONObject().put("id", r.store.nextId("orderSteps")).put("DDId", o.optString("id"))
				.put("DDStatus", status).put("IsSeller", party).put("Operator", op)
				.put("Field1Text", who(party) + (op.equals("2") ? "退回：" : "") + step[1]).put("Field2Text", detail)
				.put("Field3Text", "操作人：" + a.optString("TrueName")).put("Field4Text", Req.now()));
		o.put("DDStatus", next);
		if (next.equals(DONE)) {
			o.put("Type", "3");
			return Req.ok("订单已完成");
		}
		return Req.ok(op.equals("2") ? "已退回" : "操作成功");
	}

	/** The SetInfo a step needs, or null when it is fine. */
	private static String check(Store store, JSONObject o, String status, JSONObject in) {
		if (status.equals("1005") && in.optString("ChePaiNo").trim().isEmpty()) {
			return "请输入车牌号";
		}
		if (status.equals("1051")) {
			BigDecimal money = CartActions.num(in.optString("KaiPiaoMoney"));
			if (money == null || money.signum() <= 0) {
				return "请输入正确的开票金额";
			}
			if (in.optString("KaiFaPiao").trim().isEmpty()) {
				return "请输入发票号";
			}
		}
		JSONArray lines = in.optJSONArray("Resources");
		for (int i = 0; lines != null && i < lines.length(); i++) {
			JSONObject l = lines.optJSONObject(i);
			JSONObject line = store.find("orderLines", "DetailId", l.optString("DetailId").trim());
			if (line == null || !line.optString("DDId").equals(o.optString("id"))) {
				return "订单中没有该资源";
			}
			BigDecimal qty = CartActions.num(l.optString("ShuLiang")), price = CartActions.num(l.optString("Price"));
			if (qty == null || qty.signum() <= 0 || price == null || price.signum() <= 0) {
				return "请输入" + line.optString("pinming") + "正确的数量和价格";
			}
		}
		return null;
	}

	/** The step after status (done with Operator 1). */
	private static String next(Store store, JSONObject o, String status) {
		switch (status) {
		case "1001":
			return "1002";
		case "1002":
			return "1011";
		case "1011":
			return "1012";
		case "1012":
			if (OrderActions.terms(store, o, "0").optString("JiaoHuoFangShi").equals("2")) {
				return "1021";
			}
			return store.zone() != null && store.zone().optString("Mode").equals("1") ? "1013" : "1005";
		case "1005":
			return "1006";
		case "1006":
			return "1013";
		case "1021":
			return "1022";
		case "1013":
		case "1022":
			return "1031";
		case "1031":
			return "1032";
		case "1032":
			int sign = new BigDecimal(o.optString("WeiKuan", "0")).signum();
			return sign > 0 ? "1043" : sign < 0 ? "1042" : "1051";
		case "1042":
			return "1041";
		case "1043":
			return "1044";
		case "1041":
		case "1044":
			return "1051";
		case "1051":
			return "1052";
		default:
			return DONE;
		}
	}

	/** What a step done records in the history (Field2Text). */
	private static String detail(Store store, JSONObject o, String status) {
		String[] tot = OrderActions.totals(store, o, "0");
		String weiKuan = CartActions.text(new BigDecimal(o.optString("WeiKuan", "0")).abs());
		switch (status) {
		case "1001":
			return "付款日期：" + o.optString("PayOutYuFuKuanDate") + "，金额：" + o.optString("YuFuKuan") + "元";
		case "1002":
			return "收款日期：" + o.optString("PayInYuFuKuanDate");
		case "1005":
		case "1006":
			return "车牌号：" + o.optString("ChePaiNo");
		case "1011":
			return "排产日期：" + o.optString("PaiChanDate");
		case "1012":
			return "入库日期：" + o.optString("RuKuDate") + "，数量：" + tot[0];
		case "1013":
			return "提货日期：" + o.optString("TiHuoDate");
		case "1021":
			return "发货日期：" + o.optString("FaHuoDate") + "，预计到货：" + o.optString("YuJiPeiSongDate")
					+ (o.optString("ChePaiNo").isEmpty() ? "" : "，车牌号：" + o.optString("ChePaiNo"));
		case "1022":
			return "收货日期：" + o.optString("ShouHuoDate");
		case "1031":
			return "结算数量：" + tot[0] + "，结算金额：" + tot[1] + "元";
		case "1032":
			int sign = new BigDecimal(o.optString("WeiKuan", "0")).signum();
			return sign > 0 ? "应付尾款：" + weiKuan + "元" : sign < 0 ? "应退款：" + weiKuan + "元" : "无尾款";
		case "1041":
		case "1042":
		case "1043":
		case "1044":
			return "金额：" + weiKuan + "元";
		case "1051":
			return "发票号：" + o.optString("KaiFaPiao") + "，金额：" + o.optString("KaiPiaoMoney") + "元";
		default:
			return "";
		}
	}

	/** ZoneMid, DDId: the contract as a PDF (Base64), written from the order's data. */
	static Object contractPdf(Req r) throws Exception {
		JSONObject a = r.account();
		if (a == null) {
			return Req.fail("请先登录");
		}
		JSONObject o = order(r, a);
		if (o == null) {
			return Req.fail("订单不存在或尚未确认");
		}
		return Req.ok().put("pdf", Base64.getEncoder().encodeToString(pdf(contract(r.store, o))));
	}

	/** GET page (SignCS, DDId): the contract as HTML. */
	static Object contractPage(Req r) throws Exception {
		JSONObject a = r.account();
		JSONObject o = a == null ? null : order(r, a);
		if (o == null) {
			return page("合同", List.of(a == null ? "请先登录" : "订单不存在或尚未确认"));
		}
		return page("合同", contract(r.store, o));
	}

	/** GET page (SignCS, DDId, ZoneMid): the delivery note (提货单 for pickup, 发货单 for delivery). */
	static Object notePage(Req r) throws Exception {
		JSONObject a = r.account();
		JSONObject o = a == null ? null : order(r, a);
		if (o == null) {
			return page("发货单", List.of(a == null ? "请先登录" : "订单不存在或尚未确认"));
		}
		Store s = r.store;
		JSONObject t = OrderActions.terms(s, o, "0");
		boolean pickup = !t.optString("JiaoHuoFangShi").equals("2");
		JSONObject fa = s.find("accounts", "Uid", o.optString("FaHuoUserId"));
		JSONObject shou = s.find("accounts", "Uid", o.optString("ShouHuoUserId"));
		List<String> l = new ArrayList<String>();
		String title = pickup ? "提货单" : "发货单";
		l.add(title);
		l.add("订单编号：" + o.optString("OrderNo") + "　下单日期：" + o.optString("Date"));
		l.add("发货方：" + company(s, o.optString("SellerMid")) + "　发货人：" + person(fa));
		l.add("收货方：" + company(s, o.optString("BuyerMid")) + "　收货人：" + person(shou));
		l.add("交货方式：" + (pickup ? "自提" : "配送") + "　交货日期：" + t.optString("JiaoHuoDate"));
		if (!pickup) {
			String ys = o.optString("YunShuFangshi");
			l.add("运输方式：" + (ys.equals("2") ? "水运，码头：" + o.optString("MaTou")
					: ys.equals("3") ? "铁路，火车站：" + o.optString("HuoCheZhan") : "汽运"));
		}
		l.add((pickup ? "提货仓库：" : "收货地址：") + ware(s, t.optString("WareId")));
		l.add("车牌号：" + o.optString("ChePaiNo") + "　入库日期：" + o.optString("RuKuDate") + "　"
				+ (pickup ? "提货日期：" + o.optString("TiHuoDate") : "发货日期：" + o.optString("FaHuoDate")));
		int i = 1;
		for (JSONObject line : s.where("orderLines", "DDId", o.optString("id"))) {
			l.add(i++ + ". " + line.optString("pinming") + " " + line.optString("CaiZhi") + " " + line.optString("GuiGe") + " "
					+ line.optString("OriginCode") + "　数量：" + line.optString("ShuLiang"));
		}
		l.add("合计数量：" + OrderActions.totals(s, o, "0")[0]);
		return page(title, l);
	}

	/** The contract's lines, from the agreed terms and the order's lines. */
	static List<String> contract(Store s, JSONObject o) {
		JSONObject t = OrderActions.terms(s, o, "0");
		String[] tot = OrderActions.totals(s, o, "0");
		List<String> l = new ArrayList<String>();
		l.add("购销合同");
		l.add("合同编号：" + o.optString("OrderNo"));
		l.add("签订日期：" + t.optString("SignDate") + "　签订地点：" + t.optString("SignAddress"));
		l.add("卖方（甲方）：" + company(s, o.optString("SellerMid")));
		l.add("买方（乙方）：" + company(s, o.optString("BuyerMid")));
		l.add("一、产品名称、规格、数量、价格");
		int i = 1;
		for (JSONObject line : s.where("orderLines", "DDId", o.optString("id"))) {
			BigDecimal q = CartActions.num(line.optString("ShuLiang")), p = CartActions.num(line.optString("Price"));
			l.add("　" + i++ + ". " + line.optString("pinming") + " " + line.optString("CaiZhi") + " " + line.optString("GuiGe")
					+ " " + line.optString("OriginCode") + "　数量：" + line.optString("ShuLiang") + "　单价：" + line.optString("Price")
					+ "元　金额：" + (q == null || p == null ? "" : CartActions.text(q.multiply(p))) + "元");
		}
		l.add("　合计数量：" + tot[0] + "　合计金额：" + tot[1] + "元");
		boolean first = t.optString("FuKuanFangShi").equals("1");
		l.add("二、付款方式：" + (first ? "先款后货，预付款比例" + t.optString("YuFuKuanPercent") + "%" : "先货后款") + "，付款形式："
				+ (t.optString("FuKuanXingShi").equals("2") ? "现汇" : "承兑（" + t.optString("ChengDuiDay") + "天）"));
		l.add("三、交货方式：" + (t.optString("JiaoHuoFangShi").equals("2") ? "配送" : "自提") + "　交货日期："
				+ t.optString("JiaoHuoDate"));
		l.add("　交货地点：" + ware(s, t.optString("WareId")));
		l.add("　计量方式：" + (t.optString("JiLiangFangShi").equals("2") ? "磅计" : "理计"));
		l.add("四、质量标准：" + t.optString("QualityStandard") + "　相关证书：" + t.optString("XiangGuanZhengShu"));
		l.add("五、争议解决：" + (t.optString("ZhengYiJieJueFangShi").equals("1")
				? "提交" + t.optString("ZhongCaiCity") + "仲裁委员会仲裁" : "向合同签订地人民法院起诉"));
		l.add("六、附加条款：" + (t.optString("FuJiaTiaoKuan").isEmpty() ? "无" : t.optString("FuJiaTiaoKuan")));
		l.add("甲方代表：" + person(OrderActions.manager(s, o)));
		l.add("乙方代表：" + person(s.find("accounts", "Uid", o.optString("BuyerUid"))));
		return l;
	}

	/** A one-page-per-50-lines A4 PDF of the lines, in the standard Chinese font STSong-Light (UCS-2 hex text). */
	static byte[] pdf(List<String> text) {
		List<String> lines = new ArrayList<String>();
		for (String s : text) {
			// wrap at 88 half-widths (44 Chinese characters of 11 pt on 495 pt)
			int w = 0, from = 0;
			for (int i = 0; i < s.length(); i++) {
				w += s.charAt(i) < 128 ? 1 : 2;
				if (w > 88) {
					lines.add(s.substring(from, i));
					from = i;
					w = s.charAt(i) < 128 ? 1 : 2;
				}
			}
			lines.add(s.substring(from));
		}
		List<String> objs = new ArrayList<String>();
		objs.add("<< /Type /Catalog /Pages 2 0 R >>");
		objs.add(null); // the pages, once their ids are known
		objs.add("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [4 0 R] >>");
		objs.add("<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) "
				+ "/Ordering (GB1) /Supplement 2 >> /FontDescriptor 5 0 R /DW 1000 /W [1 95 500] >>");
		objs.add("<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 "
				+ "/Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>");
		StringBuilder kids = new StringBuilder();
		for (int p = 0; p < lines.size(); p += 50) {
			StringBuilder c = new StringBuilder("BT\n/F1 11 Tf\n16 TL\n50 790 Td\n");
			for (String s : lines.subList(p, Math.min(lines.size(), p + 50))) {
				c.append('<').append(HexFormat.of().withUpperCase().formatHex(s.getBytes(StandardCharsets.UTF_16BE)))
						.append("> Tj T*\n");
			}
			c.append("ET\n");
			objs.add("<< /Length " + c.length() + " >>\nstream\n" + c + "endstream");
			objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
					+ objs.size() + " 0 R >>");
			kids.append(objs.size()).append(" 0 R ");
		}
		objs.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + (lines.size() + 49) / 50 + " >>");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StringBuilder xref = new StringBuilder("xref\n0 " + (objs.size() + 1) + "\n0000000000 65535 f \n");
		write(out, "%PDF-1.4\n");
		for (int i = 0; i < objs.size(); i++) {
			xref.append(String.format("%010d 00000 n \n", out.size()));
			write(out, (i + 1) + " 0 obj\n" + objs.get(i) + "\nendobj\n");
		}
		int start = out.size();
		write(out, xref + "trailer\n<< /Size " + (objs.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String s) {
		out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
	}

	/** A plain HTML page of the lines (the first is the heading). */
	static String page(String title, List<String> lines) {
		StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
				+ "content=\"width=device-width,initial-scale=1\"><title>" + BrowseActions.esc(title) + "</title></head><body>\n");
		for (int i = 0; i < lines.size(); i++) {
			h.append(i == 0 ? "<h3>" : "<p>").append(BrowseActions.esc(lines.get(i))).append(i == 0 ? "</h3>\n" : "</p>\n");
		}
		return h.append("</body></html>").toString();
	}

	/** The order DDId of the account's company in phase 2 or 3, or null. */
	private static JSONObject order(Req r, JSONObject a) {
		JSONObject o = r.store.find("orders", "id", r.get("DDId").trim());
		if (o == null || !OrderActions.isParty(o, a.optString("Mid"))
				|| !(o.optString("Type").equals("2") || o.optString("Type").equals("3"))) {
			return null;
		}
		return o;
	}

	/** The order's step; DONE once completed. */
	private static String status(JSONObject o) {
		return o.optString("Type").equals("3") ? DONE : o.optString("DDStatus");
	}

	private static JSONObject entry(String isSeller, String f1, String f2, String f3, String f4) throws Exception {
		JSONObject e = new JSONObject().put("isSeller", Integer.parseInt(isSeller));
		String[] f = {f1, f2, f3, f4};
		for (int i = 0; i < 4; i++) {
			e.put("Field" + (i + 1) + "Text", f[i].isEmpty() ? JSONObject.NULL : Req.gbBase64(f[i]));
		}
		return e;
	}

	private static String who(String party) {
		return party.equals("1") ? "卖方" : "买方";
	}

	private static String company(Store s, String mid) {
		JSONObject m = s.find("members", "Mid", mid);
		return m == null ? "" : m.optString("ComName") + "（" + m.optString("Address") + "，" + m.optString("Phone") + "）";
	}

	private static String person(JSONObject a) {
		return a == null ? "" : a.optString("TrueName") + " " + a.optString("MobileNumber");
	}

	private static String ware(Store s, String id) {
		JSONObject w = s.find("wares", "ID", id);
		return w == null ? "" : w.optString("WareName") + "，" + w.optString("City") + " " + w.optString("Address");
	}
}
