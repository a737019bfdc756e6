/*
 * Tests the cart tab of HomeActivity for the logged-in buyer, whose cart rows carry Mid 2 in the
 * store. buyerWithCart fills the cart by calling the server's handler directly with the parameters
 * the list's cart button sends, signed with a SignCS key the login created. Tests then open the
 * tab, change quantity and price through the edit dialog, delete and order rows, and check both
 * the screen's totals and the cart, orders and orderLines rows that server.store holds.
 */
package com.fenvozo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenvozo.www.activity.HomeActivity;
import com.fenvozo.www.fragment.OrderGuanLiListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Req;

/** The 购物车 tab: the buyer's cart, editing a row, deleting, ordering. */
public class CartTest extends AppTestBase {

	/** Logs the buyer in and adds the resource rows sids to the cart, as the 现货 tab's cart button does. */
	private void buyerWithCart(String sids) {
		login("buyer", "123456");
		Map<String, String> p = new HashMap<String, String>();
		p.put("mod", "zoneapp");
		p.put("action", "zgdzwzcaradd");
		p.put("type", "yuan");
		p.put("Sid", sids);
		p.put("memberid", "1");
		// Uses the first key in signGuid; the login just above creates a key, so the call is
		// accepted as signed.
		p.put("SignCS", server.store.signGuid.keySet().iterator().next());
		// server.call handles the request in-process without HTTP, and Success "1" confirms the
		// rows were added.
		assertEquals("1", ((JSONObject) server.call(new Req(server.store, "POST", "/", p))).optString("Success"));
	}

	/** HomeActivity on the 购物车 tab, loaded. */
	private static HomeActivity cart() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		settle();
		// The first tab's requests are settled before switching, so they cannot answer into the
		// cart tab.
		home.findViewById(R.id.gouwuche).performClick();
		settle();
		return home;
	}

	private static ListView list(HomeActivity home) {
		return ((PullToRefreshListView) home.findViewById(R.id.shopcar_listview)).getRefreshableView();
	}

	/** The row view the list's adapter gives for data row i. */
	private static View row(ListView list, int i) {
		// Data row i sits after the list's header rows.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	/** Types value into the open edit dialog and presses 确定. */
	private static void enter(String value) {
		// The row click just opened the edit dialog, so the latest dialog is that one.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.name)).setText(value);
		d.findViewById(R.id.sure).performClick();
		settle();
	}

	private List<JSONObject> rows() {
		return server.store.where("cart", "Mid", "2");
	}

	@Test
	public void editDeleteAndOrderTheRest() throws Exception {
		buyerWithCart("1,3,5");
		HomeActivity home = cart();
		ListView list = list(home);
		// All three sids from buyerWithCart appear as rows, with the header left out.
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
		View first = row(list, 0);
		assertEquals("热轧卷板", ((TextView) first.findViewById(R.id.gouwuche_pinming)).getText().toString());
		assertEquals("3850", ((TextView) first.findViewById(R.id.gouwuche_jiage)).getText().toString());

		first.findViewById(R.id.gouwuche_shuliang).performClick();
		enter("25.5");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("25.5", server.store.find("cart", "SID", "1").getString("BuyQuantity"));
		first.findViewById(R.id.gouwuche_jiage).performClick();
		enter("3800");
		assertEquals("3800", server.store.find("cart", "SID", "1").getString("BuyPrice"));
		((CheckBox) first.findViewById(R.id.choose)).performClick();
		// Only the edited row is checked: 25.5 × 3800 = 96900.00.
		assertEquals("合计金额：96900.00元", ((TextView) home.findViewById(R.id.price)).getText().toString());

		// Deleting the checked row; the list reloads a second later.
		((CheckBox) row(list, 0).findViewById(R.id.choose)).performClick(); // unchecks 热轧卷板
		((CheckBox) row(list, 1).findViewById(R.id.choose)).performClick();
		// Only the second row is checked now, so only it is deleted.
		home.findViewById(R.id.shanchudingdan).performClick();
		settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The delete reply schedules a reload 1 s ahead, so later runs it before the list is
		// counted.
		later();
		assertEquals(2, rows().size());
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
		home.findViewById(R.id.select_all).performClick();
		// Select-all over the two remaining rows: 96900 for the edited row plus 1720000 for the
		// other gives 1816900.00.
		assertEquals("合计金额：1816900.00元", ((TextView) home.findViewById(R.id.price)).getText().toString());

		// The title bar's 一键下单 orders every row: one order for the one seller, and the cart is empty.
		home.findViewById(R.id.opt).performClick();
		settle();
		assertTrue(rows().isEmpty());
		// The seed data already holds one unconfirmed order for this buyer
		// (orderingOrDeletingNeedsACheckedRow counts it), so index 1 is the order just made.
		JSONObject order = server.store.where("orders", "BuyerMid", "2", "Type", "1").get(1);
		assertEquals(2, server.store.where("orderLines", "DDId", order.getString("id")).size());
		// The line keeps the price edited in the cart, 3800, not the listed 3850.
		assertEquals("3800", server.store.where("orderLines", "DDId", order.getString("id"), "SaleDetailID", "1").get(0).getString("BuyerPrice"));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("订单已生成，是否跳转到订单管理？", ((TextView) ask.findViewById(R.id.msg)).getText().toString());
		ask.findViewById(R.id.sure).performClick();
		settle();
		// Confirming the dialog moves HomeActivity to the order-management tab.
		assertTrue(((RadioButton) home.findViewById(R.id.dingdanguanli)).isChecked());
		assertTrue(home.getFragmentManager().findFragmentById(R.id.main_content) instanceof OrderGuanLiListFragment);
		ListView orders = ((PullToRefreshListView) home.findViewById(R.id.dingdan_listview)).getRefreshableView();
		// Item 1 is the first order after the header, and it is the one just created.
		assertEquals(order.getString("id"), ((JSONObject) orders.getAdapter().getItem(1)).getString("id"));
	}

	@Test
	public void lockedPriceAndQuantityBeyondTheStockAreRefused() throws Exception {
		buyerWithCart("5");
		ListView list = list(cart());
		View coke = row(list, 0);
		// This row's price cannot be negotiated, so its price field is disabled while quantity
		// stays editable.
		assertFalse("不可议价", coke.findViewById(R.id.gouwuche_jiage).isEnabled());
		assertTrue(coke.findViewById(R.id.gouwuche_shuliang).isEnabled());
		coke.findViewById(R.id.gouwuche_shuliang).performClick();
		enter("801");
		assertEquals("采购数量不能超过可售数量800", ShadowToast.getTextOfLatestToast());
		// The refused edit leaves the quantity at the full 800 available.
		assertEquals("800", rows().get(0).getString("BuyQuantity"));
	}

	@Test
	public void lonePointAsTheQuantityIsAskedForAgain() {
		buyerWithCart("1");
		row(list(cart()), 0).findViewById(R.id.gouwuche_shuliang).performClick();
		// A lone decimal point is refused as no quantity, and the dialog stays open for another
		// try.
		enter(".");
		assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void orderingOrDeletingNeedsACheckedRow() {
		buyerWithCart("1");
		HomeActivity home = cart();
		home.findViewById(R.id.shengchengdingdan).performClick();
		assertEquals("请先勾选资源", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.shanchudingdan).performClick();
		assertEquals("请先勾选删除资源", ShadowToast.getTextOfLatestToast());
		// Waits in case a request was sent; the counts below then show neither button changed the
		// cart or the orders.
		settle();
		assertEquals(1, rows().size());
		assertEquals(1, server.store.where("orders", "BuyerMid", "2", "Type", "1").size());
	}
}
