/*
 * Drives the sub-account screens as the zone's main account, admin, and checks results against the
 * rows in server.store: listing, adding, editing and swipe-deleting accounts, each confirmed by a
 * trade password. The helpers are called in a fixed order. openList logs in and opens the list in
 * main mode, and a click starts the form. started builds that form from the last started intent,
 * and fill and submit enter the fields and confirm. Several tests read a store row first and check
 * it again after the screens have written to it.
 */
package com.fenvozo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvozo.www.activity.HomeActivity;
import com.miritix.www.activity.AddZiZhangHaoActivity;
import com.miritix.www.activity.ZiZhangHaoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 子账号管理: the company's accounts, add/edit through AddZiZhangHaoActivity, the swipe delete. */
public class SubAccountTest extends ZoneOwnerTestBase {

	/**
	 * The login must come first so the list loads admin's company; the flag extra mainflag is what
	 * this list is opened with in every test here.
	 */
	private ZiZhangHaoActivity openList() {
		login("admin", "123456");
		Intent i = new Intent().putExtra("flag", "mainflag");
		ZiZhangHaoActivity a = Robolectric.buildActivity(ZiZhangHaoActivity.class, i).setup().get();
		settle();
		return a;
	}

	/** Opens the form the list started (the last started activity). */
	private static AddZiZhangHaoActivity started(ZiZhangHaoActivity from) {
		// getNextStartedActivity takes the intent off the queue, so each call must follow exactly
		// one start from the list.
		Intent next = shadowOf(from).getNextStartedActivity();
		AddZiZhangHaoActivity f = Robolectric.buildActivity(AddZiZhangHaoActivity.class, next).setup().get();
		settle();
		return f;
	}

	private static void fill(AddZiZhangHaoActivity f, String user, String name, String mobile, String pw) {
		((EditText) f.findViewById(R.id.zusername)).setText(user);
		((EditText) f.findViewById(R.id.zname)).setText(name);
		((EditText) f.findViewById(R.id.zphone)).setText(mobile);
		((EditText) f.findViewById(R.id.zpwd)).setText(pw);
	}

	private static void submit(AddZiZhangHaoActivity f, String tradePw) {
		// The click is expected to raise the trade-password dialog that tradePassword answers, so
		// the two steps must stay in this order.
		f.findViewById(R.id.zsubmit).performClick();
		tradePassword(tradePw);
	}

	/** Swipe menu item 0 (delete) of list position. */
	private static void delete(ListView list, int position) {
		((ViewGroup) ((ViewGroup) row(list, position)).getChildAt(1)).getChildAt(0).performClick();
	}

	@Test
	public void listOpenedAgainBuildsItsRowsOnItsOwnScreen() {
		// The first list is left open on purpose: the second screen must build its rows with its
		// own context, not the first one's.
		openList();
		ZiZhangHaoActivity a = openList();
		ListView list = list(a.getWindow().getDecorView(), R.id.zizhanghaolist_listview);
		// Child 0 of a row is its content and child 1 the swipe menu (as delete uses), so the
		// content's context shows which activity inflated it.
		assertSame(a, ((ViewGroup) row(list, 1)).getChildAt(0).getContext());
	}

	@Test
	public void addedSubAccountLogsInAndEditsItsOwnData() {
		ZiZhangHaoActivity a = openList();
		a.findViewById(R.id.btn_addzi).performClick();
		AddZiZhangHaoActivity f = started(a);
		fill(f, "sales02", "刘洋", "13800000003", "abc123");
		((EditText) f.findViewById(R.id.shenfezhong)).setText("310115199205060037");
		// The ID number set above is outside fill's four fields and comes back below as IdNum.
		submit(f, "123456");

		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(f.isFinishing());
		// The new account joins zone Mid 1 as a non-main account, IsMain 0.
		JSONObject u = server.store.find("accounts", "UserName", "sales02");
		assertEquals("1", u.optString("Mid"));
		assertEquals("0", u.optString("IsMain"));
		assertEquals("310115199205060037", u.optString("IdNum"));

		login("sales02", "abc123");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		settle();
		home.findViewById(R.id.gengduo).performClick();
		settle();
		// For a sub-account, this entry opens the form on its own data instead of the list.
		home.findViewById(R.id.zizhanghaoguanli).performClick();
		Intent own = next(home, AddZiZhangHaoActivity.class);
		f = Robolectric.buildActivity(AddZiZhangHaoActivity.class, own).setup().get();
		settle();
		assertEquals("刘洋", ((EditText) f.findViewById(R.id.zname)).getText().toString());
		assertEquals("13800000003", ((EditText) f.findViewById(R.id.zphone)).getText().toString());
		((EditText) f.findViewById(R.id.zphone)).setText("13800000013");
		submit(f, "123456");

		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Editing one's own data keeps the form open, while an edit started from the list finishes
		// it.
		assertFalse(f.isFinishing());
		// u is the row read before the edit, so this relies on the server changing that same
		// JSONObject in place.
		assertEquals("13800000013", u.optString("MobileNumber"));
		// The original password still logs in after the edit.
		login("sales02", "abc123");
	}

	@Test
	public void clickedAccountIsEditedAndABlankPasswordKeepsTheOldOne() {
		ZiZhangHaoActivity a = openList();
		ListView list = list(a.getWindow().getDecorView(), R.id.zizhanghaolist_listview);
		// One non-data entry plus two accounts: the main account at position 1 and sales01 at
		// position 2.
		assertEquals(1 + 2, list.getAdapter().getCount());
		assertEquals("sales01", text(row(list, 2), R.id.username));
		assertEquals("张丽", text(row(list, 2), R.id.name));
		assertEquals("否", text(row(list, 2), R.id.iszhu));
		assertEquals("是", text(row(list, 1), R.id.iszhu));
		// A click on position 2 with id 0 acts as a tap on that row and starts the form in edit
		// mode for sales01.
		list.performItemClick(row(list, 2), 2, 0);
		AddZiZhangHaoActivity f = started(a);
		assertEquals("sales01", ((EditText) f.findViewById(R.id.zusername)).getText().toString());
		((EditText) f.findViewById(R.id.zname)).setText("张丽华");
		// The password field is left as the form loaded it, and the login below with the old
		// password shows it was kept.
		submit(f, "123456");

		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(f.isFinishing());
		// Uid 2 is sales01, the account shown at position 2.
		JSONObject u = server.store.find("accounts", "Uid", "2");
		assertEquals("张丽华", u.optString("TrueName"));
		login("sales01", "123456");
	}

	@Test
	public void swipeMenuDeletesASubAccountWithTheTradePassword() {
		ZiZhangHaoActivity a = openList();
		ListView list = list(a.getWindow().getDecorView(), R.id.zizhanghaolist_listview);
		// Position 2 holds the only sub-account, so afterwards just the main account remains.
		delete(list, 2);
		tradePassword("123456");

		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(server.store.find("accounts", "Uid", "2"));
		// The delete also clears the account as manager of zone member 2, leaving ManagerId empty.
		assertEquals("", server.store.find("zoneMembers", "Mid", "2").optString("ManagerId"));
		later();
		// The list refreshes after the toast, so the count is read only after later(): one
		// non-data entry plus the main account.
		assertEquals(1 + 1, list.getAdapter().getCount());
	}

	@Test
	public void mainAccountsDeleteIsRefused() {
		ZiZhangHaoActivity a = openList();
		// The latest dialog is kept so the check below proves that no trade-password dialog opened
		// for the main account.
		Dialog before = ShadowDialog.getLatestDialog();
		delete(list(a.getWindow().getDecorView(), R.id.zizhanghaolist_listview), 1);
		assertEquals("主账号不能删除", ShadowToast.getTextOfLatestToast());
		assertEquals(before, ShadowDialog.getLatestDialog());
		assertNotNull(server.store.find("accounts", "Uid", "1"));
	}

	@Test
	public void wrongTradePasswordAndTakenUserNameAddNobody() {
		ZiZhangHaoActivity a = openList();
		a.findViewById(R.id.btn_addzi).performClick();
		AddZiZhangHaoActivity f = started(a);
		fill(f, "sales02", "刘洋", "13800000003", "abc123");
		// 654321 is not admin's trade password, so nothing is added and the same form is submitted
		// again.
		submit(f, "654321");
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
		// buyer is an existing user name, so this attempt fails on the name instead.
		fill(f, "buyer", "刘洋", "13800000003", "abc123");
		submit(f, "123456");
		assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
		assertFalse(f.isFinishing());
		// Four accounts remain in the store, so neither attempt added a row.
		assertEquals(4, server.store.rows("accounts").size());
	}
}
