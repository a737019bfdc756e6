/*
 * Tests the resource-management tab of ZiYuanAcivity, reusing ResourcePublishTest's static
 * helpers. Those helpers open the hub, read the list as status plus name, open
 * FaBuResDetailActivity from a row and submit it with the trade password. Each test starts from
 * the seed resources and opens the tab through the third child of ziyuan_menu. After each action
 * it checks both the list and the store rows. Status search goes through ResMangerSearchActivity,
 * whose result is passed back to the hub with receiveResult.
 */
package com.fenvozo.www;

import static com.fenvozo.www.ResourcePublishTest.hub;
import static com.fenvozo.www.ResourcePublishTest.listed;
import static com.fenvozo.www.ResourcePublishTest.managed;
import static com.fenvozo.www.ResourcePublishTest.open;
import static com.fenvozo.www.ResourcePublishTest.pick;
import static com.fenvozo.www.ResourcePublishTest.rows;
import static com.fenvozo.www.ResourcePublishTest.submit;
import static com.fenvozo.www.ResourcePublishTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miritix.www.activity.FaBuResDetailActivity;
import com.miritix.www.activity.ResMangerSearchActivity;
import com.miritix.www.activity.ZiYuanAcivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 资源管理: the own resources by sales type and status; a click opens the resource to edit, shelve or take off; swipe deletes. */
public class ResourceManageTest extends ZoneOwnerTestBase {

	/** Logs in as the zone owner and opens the 资源管理 tab. */
	private static ZiYuanAcivity manager() {
		ZiYuanAcivity z = hub();
		((ViewGroup) z.findViewById(R.id.ziyuan_menu)).getChildAt(2).performClick();
		// The tab click is settled before the hub is returned, so callers read a loaded list.
		settle();
		return z;
	}

	/** Clicks the listed resource named name: the detail screen on it. */
	private static FaBuResDetailActivity click(ZiYuanAcivity z, String name) {
		// listed skips the header at list position 0, so index i in shown is list position i + 1.
		List<String> shown = listed(z);
		for (int i = 0; i < shown.size(); i++) {
			// Matching uses endsWith because each entry is the status text followed by the name.
			// Every matching row is clicked.
			if (shown.get(i).endsWith(name)) {
				managed(z).performItemClick(null, i + 1, 0);
			}
		}
		// If no row matched, no activity was started and open receives null.
		return open(shadowOf(z).getNextStartedActivity());
	}

	@Test
	public void listShowsTheOwnResourcesOfTheCheckedSalesTypeWithTheirStatus() {
		ZiYuanAcivity z = manager();
		// The default sales type lists the six seed resources with their status prefixes; the
		// second type's tab has none in the seed.
		assertEquals(List.of("已上架冶金焦", "已上架动力煤", "未上架中厚板", "已上架螺纹钢", "已上架冷轧卷板", "已上架热轧卷板"), listed(z));
		((ViewGroup) z.findViewById(R.id.Resourcetype_tab_top_menu)).getChildAt(1).performClick();
		settle();
		assertEquals(List.of(), listed(z));
	}

	@Test
	public void listOpenedAgainBuildsItsRowsOnItsOwnScreen() {
		manager();
		ZiYuanAcivity z = manager();
		// The first hub is dropped, and the rows of the second must be built with the second hub
		// as their context, not the first.
		assertSame(z, ((ViewGroup) row(managed(z), 1)).getChildAt(0).getContext());
	}

	@Test
	public void savedResourceIsEditedAndPublished() throws Exception {
		FaBuResDetailActivity d = click(manager(), "中厚板");
		// A saved but unshelved resource shows the submit button; the edit goes through the same
		// submit helper as publishing.
		assertEquals(View.VISIBLE, d.findViewById(R.id.submit).getVisibility());
		type(rows(d).get(0), new int[] {R.id.Price}, "4150");
		((EditText) d.findViewById(R.id.city)).setText("南京");
		submit(d, R.id.submit);
		assertEquals("上架成功", ShadowToast.getTextOfLatestToast());
		JSONObject r = server.store.find("resourceRows", "SaleDetailID", "6");
		// Shelving sets Status 2, the value the publish tests see on shelved rows, and the head
		// keeps WareId 1 through the edit.
		assertEquals("2", r.getString("Status"));
		assertEquals("4150", r.getString("Price"));
		assertEquals("南京", server.store.find("resources", "SalesID", "1").getString("City"));
		assertEquals("1", server.store.find("resources", "SalesID", "1").getString("WareId"));
	}

	@Test
	public void timeDialogConfirmedUntouchedKeepsTheShownTime() {
		FaBuResDetailActivity d = click(manager(), "中厚板");
		TextView end = (TextView) d.findViewById(R.id.EndTime);
		// The shown end time is the resource's own; confirming the dialog without turning the
		// picker must not replace it with a default.
		assertEquals("2027-06-30 17:00", end.getText().toString());
		end.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("2027-06-30 17:00", end.getText().toString());
	}

	@Test
	public void shelvedResourceIsTakenOffTheShelf() throws Exception {
		FaBuResDetailActivity d = click(manager(), "螺纹钢");
		// A shelved resource hides submit and offers submit2 to take it off, which sets Status 3.
		assertEquals(View.GONE, d.findViewById(R.id.submit).getVisibility());
		submit(d, R.id.submit2);
		assertEquals("下架成功", ShadowToast.getTextOfLatestToast());
		assertEquals("3", server.store.find("resourceRows", "SaleDetailID", "3").getString("Status"));
	}

	@Test
	public void swipeDeletesTheResourceWithTheTradePassword() {
		ZiYuanAcivity z = manager();
		// The first data row's second child is its swipe menu, and that menu's first item deletes
		// the resource after the trade password.
		ListView list = managed(z);
		((ViewGroup) ((ViewGroup) row(list, 1)).getChildAt(1)).getChildAt(0).performClick();
		tradePassword("123456");
		// Deletion removes both the row and its head from the store, and the list drops 冶金焦, its
		// first entry.
		assertNull(server.store.find("resourceRows", "ResourceName", "冶金焦"));
		assertNull(server.store.find("resources", "SalesID", "3"));
		assertEquals(List.of("已上架动力煤", "未上架中厚板", "已上架螺纹钢", "已上架冷轧卷板", "已上架热轧卷板"), listed(z));
	}

	/** Runs the search screen for the status picker's item index and hands its result back. */
	private static void searchStatus(ZiYuanAcivity z, int index) {
		z.findViewById(R.id.opt).performClick();
		// The opt button starts the search screen; its intent is kept so the result can be
		// delivered against it.
		Intent request = shadowOf(z).getNextStartedActivity();
		ResMangerSearchActivity s = Robolectric.buildActivity(ResMangerSearchActivity.class, request).setup().get();
		pick(s, R.id.status, index);
		s.findViewById(R.id.btn_search).performClick();
		// The search screen's result code and intent go back to the hub, which must then list only
		// the picked status.
		shadowOf(z).receiveResult(request, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		settle();
	}

	@Test
	public void searchByStatusListsOnlyThatStatus() {
		ZiYuanAcivity z = manager();
		// Picker item 1 is the status under which only the unshelved 中厚板 is listed.
		searchStatus(z, 1);
		assertEquals(List.of("未上架中厚板"), listed(z));
	}

	@Test
	public void otherSalesTypeStartsOnItsFirstPageAndIsTheOneSearched() throws Exception {
		// A copy of head 1 under SalesID 901 with TradeType 2, plus a row 902 under it, gives the
		// second sales type exactly one resource, 槽钢.
		server.store.insert("resources", new JSONObject(server.store.find("resources", "SalesID", "1").toString())
				.put("SalesID", "901").put("TradeType", "2"));
		server.store.insert("resourceRows", new JSONObject(server.store.find("resourceRows", "SaleDetailID", "6").toString())
				.put("SaleDetailID", "902").put("SalesID", "901").put("ResourceName", "槽钢"));
		ZiYuanAcivity z = manager();
		// Pulls up at the end of the one page of 现货销售, then checks 现货采购.
		while (managed(z).canScrollList(1)) {
			managed(z).scrollListBy(300);
		}
		View pull = z.findViewById(R.id.resmanger);
		long t = SystemClock.uptimeMillis();
		// The gesture presses at y 300, then moves and lifts at y 50, all at x 50 and the same
		// time stamp: a 250-pixel upward drag.
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_UP, 50}}) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
		}
		// The 没有更多了 toast shows the pull ran and found no further page for 现货销售.
		later();
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		((ViewGroup) z.findViewById(R.id.Resourcetype_tab_top_menu)).getChildAt(1).performClick();
		settle();
		// Switching type must start from page one of that type, and the later status search must
		// query that type, not the first one.
		assertEquals(List.of("未上架槽钢"), listed(z));
		searchStatus(z, 1);
		assertEquals(List.of("未上架槽钢"), listed(z));
	}
}
