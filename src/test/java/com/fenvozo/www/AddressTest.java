/*
 * Tests for JiaoHuoDiZhiActivity, using the login, settle, tradePassword, list, row and text
 * helpers from ZoneOwnerTestBase. List rows are read from position 1 on, since the adapter holds a
 * leading row that is counted in the 1 + n sizes. Every save and delete is confirmed through
 * tradePassword. The wares table starts with three rows, two of them belonging to admin's company
 * Mid 1, and sub-account sales01 sees the same two.
 */
package com.fenvozo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.miritix.www.activity.JiaoHuoDiZhiActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 交货地址: the list tab, the add/edit tab, the swipe delete; all saved with the trade password. */
public class AddressTest extends ZoneOwnerTestBase {

	/**
	 * settle runs after setup so the address list has loaded before a test reads it.
	 */
	private JiaoHuoDiZhiActivity open(String user) {
		login(user, "123456");
		JiaoHuoDiZhiActivity a = Robolectric.buildActivity(JiaoHuoDiZhiActivity.class).setup().get();
		settle();
		return a;
	}

	private static void type(JiaoHuoDiZhiActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Picks the province in the picker dialog the Province field opens, clicking its box clicks times. */
	private static void pickProvince(JiaoHuoDiZhiActivity a, int index, int clicks) {
		a.findViewById(R.id.Province).performClick();
		settle();
		// The picker is a DialogFragment tagged ss on the activity's framework fragment manager,
		// and its own view holds the list and the sure button.
		View dialog = ((DialogFragment) a.getFragmentManager().findFragmentByTag("ss")).getView();
		ListView provinces = (ListView) dialog.findViewById(R.id.list_city);
		// The row is built straight from the adapter rather than taken from the ListView, so the
		// clicks go to that row's cb box.
		View box = provinces.getAdapter().getView(index, null, provinces).findViewById(R.id.cb);
		// Each click toggles the box, so an odd count ends with it checked: 1 is a plain pick, 3
		// is check, uncheck, check.
		for (int i = 0; i < clicks; i++) {
			box.performClick();
		}
		dialog.findViewById(R.id.sure).performClick();
		settle();
	}

	@Test
	public void newDefaultAddressIsAddedAndTakesTheDefaultOver() {
		JiaoHuoDiZhiActivity a = open("admin");
		RadioGroup tabs = (RadioGroup) a.findViewById(R.id.cangku_tab_top_menu);
		// Child 1 of the tab group is the add/edit form.
		tabs.getChildAt(1).performClick();
		settle();
		type(a, R.id.WareName, "嘉定中转库");
		type(a, R.id.City, "上海");
		type(a, R.id.Address, "上海市嘉定区曹安公路4800号");
		// Index 0 is 上海, and it is stored as Province 0.
		pickProvince(a, 0, 1);
		assertEquals("上海", text(a.getWindow().getDecorView(), R.id.Province));
		((CheckBox) a.findViewById(R.id.isDefault)).setChecked(true);
		a.findViewById(R.id.tijiao).performClick();
		// Submitting opens the trade password prompt, and 123456 is admin's.
		tradePassword("123456");

		assertEquals("交货地添加成功", ShadowToast.getTextOfLatestToast());
		JSONObject w = server.store.where("wares", "WareName", "嘉定中转库").get(0);
		assertEquals("1", w.optString("Mid"));
		assertEquals("0", w.optString("Province"));
		assertEquals("上海市嘉定区曹安公路4800号", w.optString("Address"));
		assertEquals("1", w.optString("isDefault"));
		// Making the new address the default clears isDefault on ware 1.
		assertEquals("0", server.store.find("wares", "ID", "1").optString("isDefault"));
		// After saving, the screen is back on the list tab, which now holds three addresses with
		// the new one last and checked.
		assertEquals(tabs.getChildAt(0).getId(), tabs.getCheckedRadioButtonId());
		ListView list = list(a.getWindow().getDecorView(), R.id.cangku);
		assertEquals(1 + 3, list.getAdapter().getCount());
		assertTrue(((CheckBox) row(list, 3).findViewById(R.id.isDefault)).isChecked());
	}

	@Test
	public void provinceCheckedClearedAndCheckedAgainIsTaken() {
		JiaoHuoDiZhiActivity a = open("admin");
		((RadioGroup) a.findViewById(R.id.cangku_tab_top_menu)).getChildAt(1).performClick();
		settle();
		// The final checked state is what counts, so check, uncheck, check still selects 上海.
		pickProvince(a, 0, 3);
		assertEquals("上海", text(a.getWindow().getDecorView(), R.id.Province));
	}

	@Test
	public void listOpenedAgainBuildsItsRowsOnItsOwnScreen() {
		open("admin");
		JiaoHuoDiZhiActivity a = open("admin");
		ListView list = list(a.getWindow().getDecorView(), R.id.cangku);
		// A second instance must build its rows with its own context: the row's first child must
		// belong to the second activity.
		assertSame(a, ((ViewGroup) row(list, 1)).getChildAt(0).getContext());
	}

	@Test
	public void listShowsTheCompanysAddressesWithTheDefaultChecked() {
		ListView list = list(open("admin").getWindow().getDecorView(), R.id.cangku);
		// Two of admin's addresses are shown, with the first seeded one as the default.
		assertEquals(1 + 2, list.getAdapter().getCount());
		View first = row(list, 1), second = row(list, 2);
		assertEquals("宝山钢材库", text(first, R.id.WareName));
		assertEquals("上海", text(first, R.id.Province));
		assertEquals("天津港煤焦堆场", text(second, R.id.WareName));
		assertEquals("天津", text(second, R.id.City));
		assertTrue(((CheckBox) first.findViewById(R.id.isDefault)).isChecked());
		assertFalse(((CheckBox) second.findViewById(R.id.isDefault)).isChecked());
	}

	@Test
	public void clickedAddressIsEditedAndMadeDefault() {
		JiaoHuoDiZhiActivity a = open("admin");
		ListView list = list(a.getWindow().getDecorView(), R.id.cangku);
		// Clicking row 2 loads that address into the form tab.
		list.performItemClick(row(list, 2), 2, 0);
		settle();
		assertEquals("天津港煤焦堆场", ((EditText) a.findViewById(R.id.WareName)).getText().toString());
		assertEquals("天津", text(a.getWindow().getDecorView(), R.id.Province));
		type(a, R.id.Address, "天津市滨海新区新港二号路8号");
		((CheckBox) a.findViewById(R.id.isDefault)).setChecked(true);
		a.findViewById(R.id.tijiao).performClick();
		tradePassword("123456");

		assertEquals("交货地修改成功", ShadowToast.getTextOfLatestToast());
		JSONObject w = server.store.find("wares", "ID", "2");
		assertEquals("天津市滨海新区新港二号路8号", w.optString("Address"));
		// The province was not picked again, so 天津's code 2 is kept.
		assertEquals("2", w.optString("Province"));
		assertEquals("1", w.optString("isDefault"));
		assertEquals("0", server.store.find("wares", "ID", "1").optString("isDefault"));
		// Editing updates in place, so the table still has three rows.
		assertEquals(3, server.store.rows("wares").size());
		list = list(a.getWindow().getDecorView(), R.id.cangku);
		assertEquals(1 + 2, list.getAdapter().getCount());
		assertTrue(((CheckBox) row(list, 2).findViewById(R.id.isDefault)).isChecked());
		assertFalse(((CheckBox) row(list, 1).findViewById(R.id.isDefault)).isChecked());
	}

	@Test
	public void swipeMenuDeletesTheAddressWithTheTradePassword() {
		JiaoHuoDiZhiActivity a = open("admin");
		ListView list = list(a.getWindow().getDecorView(), R.id.cangku);
		((ViewGroup) ((ViewGroup) row(list, 2)).getChildAt(1)).getChildAt(0).performClick();
		tradePassword("123456");

		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(server.store.find("wares", "ID", "2"));
		// The list fetched before the delete is refreshed in place and now holds one address.
		assertEquals(1 + 1, list.getAdapter().getCount());
		assertEquals("宝山钢材库", text(row(list, 1), R.id.WareName));
	}

	@Test
	public void wrongTradePasswordEmptyFieldsAndSubAccountsChangeNothing() {
		JiaoHuoDiZhiActivity a = open("admin");
		ListView list = list(a.getWindow().getDecorView(), R.id.cangku);
		((ViewGroup) ((ViewGroup) row(list, 1)).getChildAt(1)).getChildAt(0).performClick();
		// A wrong trade password is refused and all three wares rows remain.
		tradePassword("654321");
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(3, server.store.rows("wares").size());

		RadioGroup tabs = (RadioGroup) a.findViewById(R.id.cangku_tab_top_menu);
		tabs.getChildAt(1).performClick();
		settle();
		type(a, R.id.WareName, "嘉定中转库");
		type(a, R.id.City, "上海");
		// With Province empty, validation only toasts, so no new trade password dialog appears and
		// the latest dialog is unchanged.
		Dialog before = ShadowDialog.getLatestDialog();
		a.findViewById(R.id.tijiao).performClick();
		assertEquals("省份没有填写", ShadowToast.getTextOfLatestToast());
		assertEquals(before, ShadowDialog.getLatestDialog());

		JiaoHuoDiZhiActivity sub = open("sales01");
		// A sub-account sees the list but not the add tab, and both editing and deleting are
		// refused before any dialog opens.
		assertEquals(View.GONE, ((RadioGroup) sub.findViewById(R.id.cangku_tab_top_menu)).getChildAt(1).getVisibility());
		list = list(sub.getWindow().getDecorView(), R.id.cangku);
		assertEquals(1 + 2, list.getAdapter().getCount());
		before = ShadowDialog.getLatestDialog();
		list.performItemClick(row(list, 1), 1, 0);
		assertEquals("子账号没有此权限", ShadowToast.getTextOfLatestToast());
		((ViewGroup) ((ViewGroup) row(list, 1)).getChildAt(1)).getChildAt(0).performClick();
		assertEquals("子账号没有此权限", ShadowToast.getTextOfLatestToast());
		assertEquals(before, ShadowDialog.getLatestDialog());
	}
}
