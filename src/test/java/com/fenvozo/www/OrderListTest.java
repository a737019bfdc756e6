/*
 * Tests the order-management tab of HomeActivity against the test server's store. Each test edits
 * seed orders in the store, then builds the home screen and switches tabs by clicking the
 * RadioGroup's children. It then reads the tab labels and the pull-to-refresh list. A row click is
 * checked through the Intent it starts, whose ddid and status extras pick the order and its detail
 * screen. Store edits come before the tab click whose counts or rows they should change.
 */
package com.fenvozo.www;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvozo.www.activity.HomeActivity;
import com.fenvozo.www.fragment.OrderGuanLiListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miritix.www.activity.OrderDetailOpt_WeiQueRenActivity;
import com.miritix.www.activity.OrderDetailOpt_WeiWanChengActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The 订单管理 tab: the three phases with their counts; a row opens its order. */
public class OrderListTest extends AppTestBase {

	/** Logs in as the zone owner and opens the 订单管理 tab. */
	private static HomeActivity ordersTab() {
		login("admin", "123456");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		settle();
		// The tab is opened by clicking its view, as a user would, not by attaching the fragment
		// directly.
		home.findViewById(R.id.dingdanguanli).performClick();
		settle();
		return home;
	}

	@Test
	public void tabsShowTheirCountsAndOpenTheirOrders() throws Exception {
		server.store.find("orders", "id", "1").put("Type", "4"); // a cancelled order is in no tab
		// With order 1 moved out, the seed leaves no unconfirmed order, one in progress and one
		// completed, hence the counts 0, 1 and 1 below.
		HomeActivity home = ordersTab();
		RadioGroup tabs = (RadioGroup) home.findViewById(R.id.dingdan_menu);
		assertEquals("未确认订单(0)", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("未完成订单(1)", ((TextView) tabs.getChildAt(1)).getText().toString());
		assertEquals("已完成订单(1)", ((TextView) tabs.getChildAt(2)).getText().toString());
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.dingdan_listview)).getRefreshableView();
		// Rows are counted net of the list's header views; zero means the list opens on a tab with
		// no orders.
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());

		tabs.getChildAt(1).performClick();
		settle();
		// Position 1 is the first data row, because position 0 is taken by a header view; it is
		// order 2, the one in-progress order counted above.
		JSONObject row = (JSONObject) list.getAdapter().getItem(1);
		assertEquals("DD202612080002", row.getString("OrderNo"));
		assertEquals("46200", row.getString("TotalMoney"));
		// The click uses the same position 1 read above, with a null view and id 0.
		list.performItemClick(null, 1, 0);
		Intent open = next(home, OrderDetailOpt_WeiWanChengActivity.class);
		assertEquals("2", open.getStringExtra("ddid"));
		// These are the extras OrderStepTest uses to open the same screen directly: ddid picks the
		// order, status "2" marks it as in progress.
		assertEquals("2", open.getStringExtra("status"));

		// Order 1 changes after the screen is built, so the label turning from (0) to (1) shows
		// the tab click refetches counts from the server.
		server.store.find("orders", "id", "1").put("Type", "1");
		tabs.getChildAt(0).performClick();
		settle();
		assertEquals("未确认订单(1)", ((TextView) tabs.getChildAt(0)).getText().toString());
		list.performItemClick(null, 1, 0);
		open = next(home, OrderDetailOpt_WeiQueRenActivity.class);
		assertEquals("1", open.getStringExtra("ddid"));
	}

	@Test
	public void aTabWithNoOrdersIsEmptyAfterPagingAnother() throws Exception {
		server.store.find("orders", "id", "1").put("Type", "4");
		// Twenty copies of order 2, with ids 100 to 119, give the in-progress tab many more rows
		// than the seed's one, so the pull-up below has further rows to page in.
		for (int i = 0; i < 20; i++) {
			// Parsing toString() into a new JSONObject makes a separate copy, so changing its id
			// leaves order 2 as it was.
			server.store.insert("orders", new JSONObject(server.store.find("orders", "id", "2").toString()).put("id", "" + (100 + i)));
		}
		HomeActivity home = ordersTab();
		RadioGroup tabs = (RadioGroup) home.findViewById(R.id.dingdan_menu);
		PullToRefreshListView ptr = (PullToRefreshListView) home.findViewById(R.id.dingdan_listview);
		tabs.getChildAt(1).performClick();
		// Once the in-progress tab has settled, the fragment's onPullUpToRefresh is called
		// directly with the same PullToRefreshListView to load its next page.
		settle();
		((OrderGuanLiListFragment) home.getFragmentManager().findFragmentById(R.id.main_content)).onPullUpToRefresh(ptr);
		settle();
		tabs.getChildAt(0).performClick();
		settle();
		ListView list = ptr.getRefreshableView();
		// The first tab still has no orders, so its list must be empty rather than keep rows or a
		// page position from the tab paged before.
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
	}
}
