/*
 * Tests the zone owner's customer screens. The list shows each customer's payment term and
 * manager, and in the edit screen the main account sets both, or a sub-account takes over a
 * customer nobody manages. Each test opens the list, taps its first data row, builds the edit
 * screen from the started intent and confirms with the trade password. Results are read from zone
 * member 2 in the server store. The resume and recreate cases check that rows are not added twice
 * and are built with the current screen's context.
 */
package com.fenvozo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.fenvozo.www.activity.KeHuEditActivity;
import com.fenvozo.www.activity.KeHuManagerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ZoneOwnerCustomerTest extends ZoneOwnerTestBase {

	/** Opens the customer list and waits for it to load; returns the list's controller. */
	private ActivityController<KeHuManagerActivity> openList() {
		ActivityController<KeHuManagerActivity> c = Robolectric.buildActivity(KeHuManagerActivity.class).setup();
		settle();
		return c;
	}

	private KeHuEditActivity openFirst(KeHuManagerActivity m) {
		ListView list = list(m.getWindow().getDecorView(), R.id.kehumanagerlist_listview);
		// Position 1 is the only customer, zone member 2, whom the assertions below read.
		list.performItemClick(row(list, 1), 1, 0);
		Intent i = next(m, KeHuEditActivity.class);
		KeHuEditActivity e = Robolectric.buildActivity(KeHuEditActivity.class, i).setup().get();
		settle();
		return e;
	}

	@Test
	public void paymentTermAndManagerAreChangedAndReadBack() {
		login("admin", "123456");
		ActivityController<KeHuManagerActivity> c = openList();
		ListView list = list(c.get().getWindow().getDecorView(), R.id.kehumanagerlist_listview);
		// One non-data entry plus the one customer.
		assertEquals(1 + 1, list.getAdapter().getCount());
		View first = row(list, 1);
		assertEquals("苏州恒达机械制造有限公司", text(first, R.id.kehuname));
		assertEquals("张丽", text(first, R.id.xiaoshoudaibiao));
		assertEquals("先款后货", text(first, R.id.btn_set));

		KeHuEditActivity e = openFirst(c.get());
		assertEquals("苏州恒达机械制造有限公司", text(e.getWindow().getDecorView(), R.id.ed_gongsiquancheng1));
		assertEquals("0512-66881234", text(e.getWindow().getDecorView(), R.id.ed_lianxidianhua1));
		// The stored payment term before the change checks radioxiankuan; after the change
		// radioxianhuo is stored as FuKuanFangShi 2.
		assertTrue(((RadioButton) e.findViewById(R.id.radioxiankuan)).isChecked());
		LinearLayout accounts = e.findViewById(R.id.kehueditlist);
		assertEquals(2, accounts.getChildCount());
		// The account radios are tagged with the Uid: 1 is admin, and 2 is sales01, the current
		// manager.
		RadioButton admin = accounts.findViewWithTag("1");
		RadioButton sales = accounts.findViewWithTag("2");
		assertTrue(sales.isChecked());

		((RadioButton) e.findViewById(R.id.radioxianhuo)).setChecked(true);
		admin.setChecked(true);
		// The radios act as one group even though they sit in a LinearLayout: checking admin
		// unchecks sales01.
		assertFalse(sales.isChecked());
		e.findViewById(R.id.submit).performClick();
		tradePassword("123456");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(e.isFinishing());
		JSONObject zm = zoneMember("2");
		assertEquals("2", zm.optString("FuKuanFangShi"));
		// The checked admin radio becomes ManagerId 1.
		assertEquals("1", zm.optString("ManagerId"));

		// Pausing and resuming the list screen reloads it, so the same list view now shows the new
		// manager and term.
		c.pause().resume();
		settle();
		first = row(list, 1);
		assertEquals("王建国", text(first, R.id.xiaoshoudaibiao));
		assertEquals("先货后款", text(first, R.id.btn_set));
	}

	@Test
	public void accountRowsAreNotAddedAgainOnResume() {
		login("admin", "123456");
		KeHuManagerActivity m = openList().get();
		ListView list = list(m.getWindow().getDecorView(), R.id.kehumanagerlist_listview);
		list.performItemClick(row(list, 1), 1, 0);
		ActivityController<KeHuEditActivity> c = Robolectric.buildActivity(KeHuEditActivity.class,
				shadowOf(m).getNextStartedActivity()).setup();
		settle();
		// A resume after loading must not append the account radios again, so there is still one
		// per account.
		c.pause().resume();
		settle();
		assertEquals(2, ((LinearLayout) c.get().findViewById(R.id.kehueditlist)).getChildCount());
	}

	@Test
	public void aReopenedListBuildsItsRowsInTheNewScreen() {
		login("admin", "123456");
		// The first list is fully destroyed before the second opens, so a row must carry the new
		// activity as its context.
		openList().pause().stop().destroy();
		KeHuManagerActivity m = openList().get();
		ListView list = list(m.getWindow().getDecorView(), R.id.kehumanagerlist_listview);
		assertSame(m, row(list, 1).findViewById(R.id.kehuname).getContext());
	}

	@Test
	public void takeOverSavedBeforeThePaymentTermArrives() throws Exception {
		// An empty ManagerId leaves customer 2 unmanaged, which lets sales01 take it over.
		zoneMember("2").put("ManagerId", "");
		login("sales01", "123456");
		KeHuManagerActivity m = openList().get();
		ListView list = list(m.getWindow().getDecorView(), R.id.kehumanagerlist_listview);
		list.performItemClick(row(list, 1), 1, 0);
		Intent i = next(m, KeHuEditActivity.class);
		synchronized (server.store) { // the screen's requests wait at the server while the user saves
			KeHuEditActivity e = Robolectric.buildActivity(KeHuEditActivity.class, i).setup().get();
			e.findViewById(R.id.submit).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			((EditText) d.findViewById(R.id.psw)).setText("123456");
			// The dialog is answered directly inside the lock, so the save is sent while the
			// screen's loads are still waiting.
			d.findViewById(R.id.sure).performClick();
		}
		// Once the lock is released, settle lets the held loads and the save finish; ManagerId 2
		// shows that the takeover survived the late payment term.
		settle();
		assertEquals("2", zoneMember("2").optString("ManagerId"));
	}

	@Test
	public void subAccountTakesOverOnlyAnUnmanagedCustomer() throws Exception {
		zoneMember("2").put("ManagerId", "");
		login("sales01", "123456");
		KeHuEditActivity e = openFirst(openList().get());
		// A sub-account gets no account choices, and submit shows the jieguan text.
		assertEquals(View.GONE, e.findViewById(R.id.kehueditlist).getVisibility());
		assertEquals(e.getString(R.string.jieguan), text(e.getWindow().getDecorView(), R.id.submit));
		e.findViewById(R.id.submit).performClick();
		// With a wrong trade password the customer stays unmanaged.
		tradePassword("654321");
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", zoneMember("2").optString("ManagerId"));
		e.findViewById(R.id.submit).performClick();
		tradePassword("123456");
		assertEquals("2", zoneMember("2").optString("ManagerId"));
		// The takeover sets sales01, Uid 2, as manager and leaves the payment term at 1.
		assertEquals("1", zoneMember("2").optString("FuKuanFangShi"));

		KeHuEditActivity again = openFirst(openList().get());
		// Once the customer is managed, reopening it hides the button row and shows the manager's
		// name, so no second takeover is offered.
		assertEquals(View.GONE, again.findViewById(R.id.ll_button).getVisibility());
		assertEquals("张丽", text(again.getWindow().getDecorView(), R.id.managername));
	}
}
