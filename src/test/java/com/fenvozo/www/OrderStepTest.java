/*
 * Tests the in-progress order screen on seed order 2 and the completed one on seed order 3.
 * Helpers log in as the acting user and open the screen with its ddid and status extras. step
 * presses the last history row's button. It then fills either the password dialog or the result
 * screen that button opens, and passes that screen's result back to the order screen. advance
 * posts steps straight to the server so a test can begin mid-flow. Assertions read the store's
 * order and orderSteps rows and the history LinearLayout.
 */
package com.fenvozo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.miritix.www.activity.HTMLActivity;
import com.miritix.www.activity.OrderDetailOpt_WeiQueRenActivity;
import com.miritix.www.activity.OrderDetailOpt_WeiWanChengActivity;
import com.miritix.www.activity.SFH_JieSuan_DetailActivity;
import com.miritix.www.activity.ShowPDF_Activity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Req;

/** Orders in progress (seed order 2: confirmed, prepayment due, pickup) and completed (seed order 3). */
public class OrderStepTest extends AppTestBase {
	/**
	 * The user last logged in through as; it is null before the first call, so that call always
	 * logs in.
	 */
	private String user;

	private void as(String u) {
		// Consecutive steps by one actor reuse the session instead of logging in again.
		if (!u.equals(user)) {
			login(u, "123456");
			user = u;
		}
	}

	/** Opens the order's screen as the order list does (status "2" in progress, "3" completed). */
	private static OrderDetailOpt_WeiWanChengActivity open(String ddid, String status) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailOpt_WeiWanChengActivity.class)
				.putExtra("ddid", ddid).putExtra("status", status);
		// setup() runs create, start and resume, and settle follows, so callers read the history
		// rows the screen builds.
		OrderDetailOpt_WeiWanChengActivity a = Robolectric.buildActivity(OrderDetailOpt_WeiWanChengActivity.class, i).setup().get();
		settle();
		return a;
	}

	private static LinearLayout history(Activity a) {
		return a.findViewById(R.id.ll_orderInfo);
	}

	private static View lastRow(Activity a) {
		// The last row is the step waiting to be done; with n steps done there are n + 1 rows, as
		// the main test checks.
		return history(a).getChildAt(history(a).getChildCount() - 1);
	}

	private static String text(View row) {
		return ((TextView) row.findViewById(R.id.orderinfo)).getText().toString();
	}

	private JSONObject order() {
		return server.store.find("orders", "id", "2");
	}

	/** Presses the menu item (hetong / fahuodan / chakanorder) of the screen's opt menu; returns the screen started. */
	private static Intent menu(Activity a, int item) {
		a.findViewById(R.id.opt).performClick();
		// The opt button shows a popup, and the item is looked up in the latest popup window the
		// application shadow recorded.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		// Robolectric returns null here if the item started no activity.
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * As u, presses the button of order 2's last step and confirms it (or returns it, 退回) with pw in the dialog or on
	 * the result screen it opens, after typing the texts into the views of the ids (id, text pairs).
	 */
	private OrderDetailOpt_WeiWanChengActivity step(String u, String pw, boolean back, Object... fields) {
		as(u);
		OrderDetailOpt_WeiWanChengActivity a = open("2", "2");
		View button = lastRow(a).findViewById(R.id.order_sure);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		// A step either starts SFH_JieSuan_DetailActivity for a result or shows a dialog. A null
		// here means the dialog path; otherwise the result screen is built from the captured
		// intent.
		ShadowActivity.IntentForResult sfh = shadowOf(a).getNextStartedActivityForResult();
		Activity s = sfh == null ? null : Robolectric.buildActivity(SFH_JieSuan_DetailActivity.class, sfh.intent).setup().get();
		View root = (s == null ? ShadowDialog.getLatestDialog().getWindow() : s.getWindow()).getDecorView();
		// fields alternates view id and text, e.g. {R.id.ChePaiNo, "沪A12345"} sets one field; an
		// odd length throws ArrayIndexOutOfBoundsException on the last id.
		for (int i = 0; i < fields.length; i += 2) {
			((TextView) root.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		((EditText) root.findViewById(s == null ? R.id.status_psw : R.id.psw)).setText(pw);
		// The dialog and the result screen use different ids for the password field and for the
		// confirm and return buttons, so the ids are chosen by path and by back.
		root.findViewById(s == null ? (back ? R.id.status_tuihui : R.id.status_sure) : (back ? R.id.update_tuihui : R.id.update_sure))
				.performClick();
		if (s != null) {
			// receiveResult hands the result screen's code and intent to the order screen, so the
			// order screen acts on the confirmed or returned step before settle.
			shadowOf(a).receiveResult(sfh.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		}
		settle();
		return a;
	}

	/** Does order 2's steps from the seed's 1001 on through the server, by their actors. */
	private void advance(String... statuses) throws Exception {
		for (String st : statuses) {
			// Steps 1001, 1005 and 1013 are done by account Uid 3 and all others by Uid 1. This
			// matches the main test's table, where the buyer does exactly those of the advanced
			// steps.
			String uid = List.of("1001", "1005", "1013").contains(st) ? "3" : "1";
			// Each call gets a fresh GUID from the store's login and sends the password as Req.md5
			// of the shared test password. Step 1005 also carries the plate as SetInfo JSON, the
			// field the UI fills at that step.
			Map<String, String> p = Map.of("mod", "ZoneAppOrder", "action", "ZoneAppConfirmNotCompleteOrder",
					"GUID", server.store.login(server.store.find("accounts", "Uid", uid), ""), "DDId", "2", "DDStatus", st,
					"Operator", "1", "Passwd", Req.md5("123456"), "SetInfo", st.equals("1005") ? "{\"ChePaiNo\":\"沪A12345\"}" : "");
			// Every step must return Success "1", so a step the server refuses stops the test at
			// that status.
			assertEquals("1", ((JSONObject) server.call(new Req(server.store, "POST", "/app.aspx", p))).optString("Success"));
		}
	}

	@Test
	public void orderGoesFromConfirmedToCompletedThroughItsSteps() {
		// {actor, the step that follows, the fields typed}
		Object[][] steps = {{"buyer", "1002"}, {"admin", "1011"}, {"admin", "1012"}, {"admin", "1005"},
				{"buyer", "1006", R.id.ChePaiNo, "沪A12345"}, {"admin", "1013"}, {"buyer", "1031"},
				{"admin", "1032", R.id.dingdan_jiage, "4700"}, {"buyer", "1043"}, {"buyer", "1044"}, {"admin", "1051"},
				{"admin", "1052", R.id.fapiaono, "04418800"}, {"buyer", "1060"}};
		// Each entry acts from the order's current status. The table starts at the seed's 1001 and
		// ends at 1060, thirteen steps in all.
		for (int i = 0; i < steps.length; i++) {
			Object[] s = steps[i];
			// Entries longer than two carry id and text pairs, which are copied out for step; e.g.
			// {"admin", "1032", R.id.dingdan_jiage, "4700"} gives fields of length 2.
			Object[] fields = new Object[s.length - 2];
			System.arraycopy(s, 2, fields, 0, fields.length);
			OrderDetailOpt_WeiWanChengActivity a = step((String) s[0], "123456", false, fields);
			assertEquals(s[1], order().optString("DDStatus"));
			// The seed order has no history, so after step i there are i + 1 done rows plus the
			// pending one; e.g. i = 0 gives 2.
			assertEquals("done steps and the next one", i + 2, history(a).getChildCount());
			// The button stays visible only when the same actor also does the next step. For
			// example, admin's step to 1011 is followed by another admin step, so it shows.
			boolean mine = i + 1 < steps.length && steps[i + 1][0].equals(s[0]);
			assertEquals(mine ? View.VISIBLE : View.GONE, lastRow(a).findViewById(R.id.order_sure).getVisibility());
			// When the turn passes, the new last row names the party waited on: 等待卖方 after a
			// buyer's step, 等待买方 after an admin's.
			if (!mine && i + 1 < steps.length) {
				assertTrue(text(lastRow(a)), text(lastRow(a)).startsWith("等待" + (s[0].equals("buyer") ? "卖方" : "买方")));
			}
		}
		assertEquals("3", order().optString("Type"));
		assertEquals("800", order().optString("WeiKuan"));
		// The price typed at the 1032 step ends up in the order line with DetailId 3.
		assertEquals("4700", server.store.find("orderLines", "DetailId", "3").optString("Price"));
		// Reopening with status "3" reads the history as the completed tab shows it. Row 4 is the
		// fifth step done, the buyer's plate step 1005.
		OrderDetailOpt_WeiWanChengActivity done = open("2", "3");
		assertTrue(text(history(done).getChildAt(4)).contains("买方填写提货车牌号 车牌号：沪A12345"));
		assertEquals("订单已完成", text(lastRow(done)).trim());
	}

	@Test
	public void sellerReturnsThePlateAndItIsTheBuyersTurnAgain() throws Exception {
		// After these five steps the status is 1006, the seller's step that follows the plate.
		advance("1001", "1002", "1011", "1012", "1005");
		// Returning that step sets the status back to 1005 instead of moving it on to 1013.
		OrderDetailOpt_WeiWanChengActivity a = step("admin", "123456", true);
		assertEquals("1005", order().optString("DDStatus"));
		List<JSONObject> h = server.store.where("orderSteps", "DDId", "2");
		// Steps posted by advance carry Operator "1", so "2" on the last logged step tells the
		// return apart.
		assertEquals("2", h.get(h.size() - 1).optString("Operator"));
		// Row 5 follows the five advanced steps in rows 0 to 4 and records the return; the new
		// last row waits on the buyer again.
		assertTrue(text(history(a).getChildAt(5)).startsWith("卖方退回：确认提货车牌号"));
		assertTrue(text(lastRow(a)).startsWith("等待买方填写提货车牌号"));
	}

	@Test
	public void payStepTakesThePayPasswordOnly() throws Exception {
		// Account Uid 3 gets a pay password that differs from the login password, so the first
		// attempt below sends the login password and must fail.
		server.store.find("accounts", "Uid", "3").put("PayPasswd", Req.md5("888888"));
		step("buyer", "123456", false);
		assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
		// A refused password leaves the seed's 1001 and logs no step, so the retry starts from the
		// same state.
		assertEquals("1001", order().optString("DDStatus"));
		assertEquals(0, server.store.where("orderSteps", "DDId", "2").size());
		step("buyer", "888888", false);
		assertEquals("1002", order().optString("DDStatus"));
	}

	/** As u, confirms order 2's step with the screen's submit button and the password it asks. */
	private void submit(String u) {
		as(u);
		// The submit button asks for the password in a dialog of its own, with psw and psw_sure,
		// unlike the row button that step uses.
		open("2", "2").findViewById(R.id.submit).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.psw)).setText("123456");
		d.findViewById(R.id.psw_sure).performClick();
		settle();
	}

	@Test
	public void submitConfirmsTheStepWithThePasswordItAskedAndOnlyForItsActor() throws Exception {
		advance("1001", "1002", "1011", "1012", "1005");
		submit("buyer");
		// After 1005 the pending step is the seller's, so the buyer's submit is refused with a
		// toast and changes nothing.
		assertEquals("当前步骤应由卖方操作", ShadowToast.getTextOfLatestToast());
		submit("admin");
		assertEquals("1013", order().optString("DDStatus"));
		// Five advanced steps plus admin's submit make six logged rows; the buyer's refused submit
		// adds none.
		assertEquals(6, server.store.where("orderSteps", "DDId", "2").size());
	}

	@Test
	public void stepScreenKeepsItsDateAndRowsWhenTheUserComesBack() throws Exception {
		// After 1011 the pending step is admin's, and its row button starts the result screen
		// rather than a dialog.
		advance("1001", "1002", "1011");
		as("admin");
		OrderDetailOpt_WeiWanChengActivity a = open("2", "2");
		lastRow(a).findViewById(R.id.order_sure).performClick();
		ActivityController<SFH_JieSuan_DetailActivity> c = Robolectric.buildActivity(SFH_JieSuan_DetailActivity.class,
				shadowOf(a).getNextStartedActivityForResult().intent).setup();
		((TextView) c.get().findViewById(R.id.date)).setText("2026-12-20");
		((EditText) c.get().findViewById(R.id.dingdan_shuliang)).setText("8");
		c.pause().stop().restart().start().resume(); // e.g. back from calling the manager
		// The pause, stop, restart and resume cycle must leave the typed date and quantity in
		// place rather than reload defaults over them.
		assertEquals("2026-12-20", ((TextView) c.get().findViewById(R.id.date)).getText().toString());
		assertEquals("8", ((EditText) c.get().findViewById(R.id.dingdan_shuliang)).getText().toString());
	}

	@Test
	public void submitAtADateStepBeforeItsDialogRecordsToday() {
		// At the seed status 1001 the buyer submits through the button dialog, with no date typed.
		submit("buyer");
		assertEquals("1002", order().optString("DDStatus"));
		// The expected date is today in yyyy-MM-dd, formatted with the JVM's default zone and
		// locale.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), order().optString("PayOutYuFuKuanDate"));
	}

	@Test
	public void completedOrderShowsItsHistoryAndTerms() {
		as("buyer");
		OrderDetailOpt_WeiWanChengActivity a = open("3", "3");
		assertEquals("已完成订单", ((TextView) a.findViewById(R.id.titleaname)).getText().toString());
		// Seed order 3 has twelve history rows and no pending step, so the last row's button is
		// hidden.
		assertEquals(12, history(a).getChildCount());
		assertTrue(text(history(a).getChildAt(0)).startsWith("买方支付预付款 付款日期：2026-12-01"));
		assertEquals(View.GONE, lastRow(a).findViewById(R.id.order_sure).getVisibility());
		// The terms item starts OrderDetailOpt_WeiQueRenActivity with laiyuan "weiwancheng"; the
		// screen is built from that intent to check it shows order 3's number.
		Intent terms = menu(a, R.id.chakanorder);
		assertEquals("weiwancheng", terms.getStringExtra("laiyuan"));
		OrderDetailOpt_WeiQueRenActivity t = Robolectric.buildActivity(OrderDetailOpt_WeiQueRenActivity.class, terms).setup().get();
		settle();
		assertEquals("DD202612010003", ((TextView) t.findViewById(R.id.OrderNo)).getText().toString());
	}

	@Test
	public void contractOpensInTheViewer() throws Exception {
		as("buyer");
		// The contract item starts ShowPDF_Activity, which writes a PDF into its cache directory
		// and starts MuPDFActivity on that file.
		Intent i = menu(open("2", "2"), R.id.hetong);
		ShowPDF_Activity p = Robolectric.buildActivity(ShowPDF_Activity.class, i).setup().get();
		settle();
		Intent view = next(p, MuPDFActivity.class);
		assertTrue(view.getData().getPath().startsWith(p.getCacheDir().getPath() + "/"));
		// ISO-8859-1 maps each byte to one char, so PDF tokens can be searched as text and the
		// string length equals the file's byte count.
		String pdf = new String(Files.readAllBytes(Paths.get(view.getData().getPath())), StandardCharsets.ISO_8859_1);
		assertTrue(pdf.startsWith("%PDF-1.4\n") && pdf.endsWith("%%EOF\n"));
		StringBuilder hex = new StringBuilder();
		// The contract number is searched for as hex of its UTF-16BE bytes before a Tj operator;
		// e.g. 合 is U+5408 and gives 5408.
		for (byte b : "合同编号：DD202612080002".getBytes(StandardCharsets.UTF_16BE)) {
			hex.append(String.format("%02X", b & 0xff));
		}
		assertTrue(pdf.contains("<" + hex + "> Tj"));
		MuPDFActivity v = Robolectric.buildActivity(MuPDFActivity.class, view).setup().get();
		TextView shown = (TextView) ((ViewGroup) v.findViewById(android.R.id.content)).getChildAt(0);
		// The viewer's first content view shows the file name and its size, which equals
		// pdf.length() because of the one-byte charset above.
		assertTrue(shown.getText().toString().startsWith("text.pdf\n" + pdf.length() + " bytes"));
	}

	@Test
	public void deliveryNotePageIsServed() throws Exception {
		as("buyer");
		Intent i = menu(open("2", "2"), R.id.fahuodan);
		// The delivery-note item starts HTMLActivity with type "huodan"; the URL its WebView
		// loaded is fetched with BrowseTest.fetch to check the page served.
		assertEquals("huodan", i.getStringExtra("type"));
		HTMLActivity h = Robolectric.buildActivity(HTMLActivity.class, i).setup().get();
		assertEquals("查看发货单", ((TextView) h.findViewById(R.id.titleaname)).getText().toString());
		String url = shadowOf((WebView) h.findViewById(R.id.webView_product)).getLastLoadedUrl();
		String page = BrowseTest.fetch(url);
		assertTrue(page, page.contains("<h3>提货单</h3>") && page.contains("订单编号：DD202612080002")
				&& page.contains("冷轧卷板 SPCC 1.0*1250*C 宝钢　数量：10"));
	}
}
