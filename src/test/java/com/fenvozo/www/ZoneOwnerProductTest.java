/*
 * Tests the zone owner's product maintenance screen as admin. Rows are edited in place through
 * each row's edit and save buttons and new rows are added with btn_add. All changes are sent by
 * btn_submit once the trade password is given, while a swipe delete is confirmed on its own. The
 * products table in the server store is read back, where the form fields appear under other keys,
 * such as Name as pinming and Dim as dim. Other cases cover a recycled row, a saved user without
 * IsHshj, and refusals for a wrong password, blank rows and a sub-account.
 */
package com.fenvozo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvozo.www.activity.HomeActivity;
import com.fenvozo.www.activity.ProductManagerActivity;
import com.miritix.www.model.PermanentSavedObject;
import com.miritix.www.tools.SharedPreUtil;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ZoneOwnerProductTest extends ZoneOwnerTestBase {

	private ProductManagerActivity open() {
		login("admin", "123456");
		ProductManagerActivity a = Robolectric.buildActivity(ProductManagerActivity.class).setup().get();
		settle();
		return a;
	}

	/** Edits list row position through its edit and save buttons. */
	private static void edit(ListView list, int position, String name, String dim, String mpa, String weight) {
		View row = row(list, position);
		// The edit click comes first so the row's edit fields take the text; save ends the row's
		// edit, and nothing reaches the server until btn_submit.
		row.findViewById(R.id.btn_edititem).performClick();
		((EditText) row.findViewById(R.id.Name)).setText(name);
		((EditText) row.findViewById(R.id.Dim)).setText(dim);
		((EditText) row.findViewById(R.id.MPa)).setText(mpa);
		((EditText) row.findViewById(R.id.XinCengWeight)).setText(weight);
		row.findViewById(R.id.btn_save).performClick();
	}

	@Test
	public void productsAreEditedAndAddedWithTheTradePassword() {
		ProductManagerActivity a = open();
		ListView list = list(a.getWindow().getDecorView(), R.id.productlist_listview1);
		// One non-data entry plus three products.
		assertEquals(1 + 3, list.getAdapter().getCount());
		assertEquals("镀锌钢绞线", text(row(list, 1), R.id.Name1));

		edit(list, 2, "热镀锌钢丝", "3.2", "1670", "210");
		a.findViewById(R.id.btn_add).performClick();
		// btn_add appends a row at position 4, after the three products, and it is filled the same
		// way.
		edit(list, 4, "锌铝合金钢绞线", "7.8", "1370", "300");
		a.findViewById(R.id.btn_submit).performClick();
		tradePassword("123456");

		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Row 2 is product id 2, and its Dim and MPa fields are stored as dim and mpa.
		JSONObject p2 = server.store.find("products", "id", "2");
		assertEquals("3.2", p2.optString("dim"));
		assertEquals("1670", p2.optString("mpa"));
		List<JSONObject> added = server.store.where("products", "pinming", "锌铝合金钢绞线");
		assertEquals("300", added.get(0).optString("XinCengWeight"));
		// The list reloads after the save; later() lets that happen before the count shows four
		// products.
		later();
		assertEquals(1 + 4, list.getAdapter().getCount());
		assertEquals("锌铝合金钢绞线", text(row(list, 4), R.id.Name1));
	}

	@Test
	public void aRecycledRowShowsItsOwnItemOutOfEditMode() {
		ProductManagerActivity a = open();
		ListView list = list(a.getWindow().getDecorView(), R.id.productlist_listview1);
		View row = row(list, 1);
		row.findViewById(R.id.btn_edititem).performClick();
		// Passing row 1's view, still in edit mode, to getView for position 2 acts as recycling:
		// the view must show item 2 and leave edit mode.
		View reused = list.getAdapter().getView(2, row, list);
		assertEquals("热镀锌钢丝", text(reused, R.id.Name1));
		assertEquals(View.GONE, reused.findViewById(R.id.linearlayout_l1).getVisibility());
		assertEquals(View.VISIBLE, reused.findViewById(R.id.linearlayout_l2).getVisibility());
	}

	/** A login whose owner check got no reply leaves the saved user without IsHshj. */
	@Test
	public void moreOpensProductsForAUserWithoutTheOwnerFlag() {
		login("admin", "123456");
		PermanentSavedObject p = saved();
		// Clearing IsHshj and saving under info_user sets up that login state before home opens.
		p.getUser().setIsHshj(null);
		SharedPreUtil.newInstance(RuntimeEnvironment.getApplication()).saveInfo(p, "info_user");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.gengduo).performClick();
		settle();
		home.findViewById(R.id.chanpinweihu).performClick();
		ProductManagerActivity a = Robolectric.buildActivity(ProductManagerActivity.class,
				next(home, ProductManagerActivity.class)).setup().get();
		settle();
		// The three products still load, so the screen does not depend on IsHshj.
		assertEquals(1 + 3, list(a.getWindow().getDecorView(), R.id.productlist_listview1).getAdapter().getCount());
	}

	@Test
	public void swipeMenuDeletesTheRowWithTheTradePassword() {
		ProductManagerActivity a = open();
		ListView list = list(a.getWindow().getDecorView(), R.id.productlist_listview1);
		// Child 1 of the row is the swipe menu, and its child 0 is delete.
		ViewGroup menu = (ViewGroup) ((ViewGroup) row(list, 1)).getChildAt(1);
		menu.getChildAt(0).performClick();
		tradePassword("123456");

		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(server.store.find("products", "id", "1"));
		later();
		// After the reload the list holds two products.
		assertEquals(1 + 2, list.getAdapter().getCount());
	}

	@Test
	public void wrongPasswordBlankRowsAndSubAccountsChangeNothing() {
		ProductManagerActivity a = open();
		ListView list = list(a.getWindow().getDecorView(), R.id.productlist_listview1);
		edit(list, 1, "改名", "9.0", "1270", "230");
		a.findViewById(R.id.btn_submit).performClick();
		tradePassword("654321");
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
		// With the wrong password the stored name is unchanged.
		assertEquals("镀锌钢绞线", server.store.find("products", "id", "1").optString("pinming"));

		a.findViewById(R.id.btn_add).performClick();
		// A second add while the first new row is blank is refused with addcantnull.
		a.findViewById(R.id.btn_add).performClick();
		assertEquals(a.getString(R.string.addcantnull), ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals(a.getString(R.string.cantnull), ShadowToast.getTextOfLatestToast());
		// Only the first add created a row, and the refused submit kept it: three products plus
		// one blank row.
		assertEquals(1 + 4, list.getAdapter().getCount());

		login("sales01", "123456");
		ProductManagerActivity sub = Robolectric.buildActivity(ProductManagerActivity.class).setup().get();
		settle();
		// A sub-account is turned away: the screen finishes itself and shows nozhulevel.
		assertTrue(sub.isFinishing());
		assertEquals(a.getString(R.string.nozhulevel), ShadowToast.getTextOfLatestToast());
	}
}
