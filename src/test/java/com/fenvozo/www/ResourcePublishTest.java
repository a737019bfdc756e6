/*
 * Tests publishing resources through ZiYuanAcivity's chooser and FaBuResDetailActivity, and
 * provides static helpers that ResourceManageTest imports. A test opens the hub and picks a
 * category and a publish button. It fills the base form with pickers and the time dialog, then
 * types rows field by field and submits. Results are read from the server store, the home screen's
 * 现货 list and the 资源管理 list. Because helpers move focus as a user does, a test's order of focus
 * changes is part of what it checks.
 */
package com.fenvozo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvozo.www.activity.HomeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuLayout;
import com.miritix.www.activity.FaBuResDetailActivity;
import com.miritix.www.activity.JiaoHuoDiZhiActivity;
import com.miritix.www.activity.ZiYuanAcivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 资源发布: a publication goes through the chooser and the form to the server, and shows in 现货 and 资源管理. */
public class ResourcePublishTest extends AppTestBase {
	/**
	 * A steel row's field ids, in the order type takes its values: name, material, specification,
	 * factory, price, number.
	 */
	private static final int[] STEEL = {R.id.ResourceName, R.id.Material, R.id.specification, R.id.Factory, R.id.Price, R.id.Number};

	/** Logs in as the zone owner and opens More → 资源发布: the hub on its chooser tab. */
	static ZiYuanAcivity hub() {
		login("admin", "123456");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		settle();
		// The hub is reached through the More tab's item, and the intent that click starts builds
		// ZiYuanAcivity.
		home.findViewById(R.id.gengduo).performClick();
		settle();
		home.findViewById(R.id.ziyuanfabuview).performClick();
		ZiYuanAcivity z = Robolectric.buildActivity(ZiYuanAcivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		settle();
		return z;
	}

	/** Picks category (pingming order, two a row) and presses button (发布 / 批量发布 / 打包发布): the form. */
	private static FaBuResDetailActivity choose(ZiYuanAcivity z, int category, int button) {
		// Category n sits in row n / 2 and column n % 2 of pinming_type; e.g. 5 is row 2, column
		// 1.
		ViewGroup names = (ViewGroup) z.findViewById(R.id.pinming_type);
		((ViewGroup) names.getChildAt(category / 2)).getChildAt(category % 2).performClick();
		z.findViewById(button).performClick();
		return open(shadowOf(z).getNextStartedActivity());
	}

	static FaBuResDetailActivity open(Intent i) {
		FaBuResDetailActivity d = Robolectric.buildActivity(FaBuResDetailActivity.class, i).setup().get();
		settle();
		return d;
	}

	/** Opens the picker of field id and takes its item index. */
	static void pick(Activity a, int id, int index) {
		a.findViewById(id).performClick();
		settle();
		// The picker is the latest popup window the application shadow recorded, so it must be the
		// one this click opened.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) p.getContentView().findViewById(R.id.lvGroup)).performItemClick(null, index, 0);
	}

	/** Fills the base form: 锁定价格, 自提, the first warehouse, a city and the listing times (now, +3 h). */
	private static void fillForm(FaBuResDetailActivity d) {
		pick(d, R.id.BaojiaStyle, 0);
		pick(d, R.id.PickupStyle, 0);
		pick(d, R.id.cangkuming, 0);
		((EditText) d.findViewById(R.id.city)).setText("上海");
		d.findViewById(R.id.StartTime).performClick();
		// Only StartTime's dialog is opened here, and it is confirmed as shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	private static ListView rowList(Activity d) {
		// The rows live in the refreshable ListView inside the PullToRefreshBase wrapper.
		return (ListView) ((PullToRefreshBase<?>) d.findViewById(R.id.res_list)).getRefreshableView();
	}

	/** The row views on screen, top down. */
	static List<SwipeMenuLayout> rows(Activity d) {
		// Settles first so rows added by a preceding click are laid out before the children are
		// read.
		settle();
		ListView list = rowList(d);
		List<SwipeMenuLayout> rows = new ArrayList<SwipeMenuLayout>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only SwipeMenuLayout children count as rows, so the list's other children are
			// skipped. Only views on screen are seen, not rows scrolled out.
			if (list.getChildAt(i) instanceof SwipeMenuLayout) {
				rows.add((SwipeMenuLayout) list.getChildAt(i));
			}
		}
		return rows;
	}

	/** Types values into the fields ids of row view, moving the focus field by field as a user does. */
	static void type(View row, int[] ids, String... values) {
		for (int i = 0; i < ids.length; i++) {
			EditText e = (EditText) row.findViewById(ids[i]);
			// Focus goes to each field before its text is set, so any handler reacting to focus
			// changes runs as it would for a user.
			e.requestFocus();
			// values pair with ids by index; fewer values than ids throws
			// ArrayIndexOutOfBoundsException.
			e.setText(values[i]);
		}
	}

	/** Moves to the password field (which checks the form), types the trade password and presses button. */
	static void submit(Activity d, int button) {
		EditText psw = (EditText) d.findViewById(R.id.psw);
		// Focus is requested before the text and the button press, the order a user's steps take.
		psw.requestFocus();
		// Every submit through this helper uses the shared test password;
		// wrongTradePasswordPublishesNothing repeats the steps by hand with another one.
		psw.setText("123456");
		d.findViewById(button).performClick();
		settle();
	}

	static ListView managed(ZiYuanAcivity z) {
		return (ListView) ((PullToRefreshBase<?>) z.findViewById(R.id.resmanger)).getRefreshableView();
	}

	/** The 状态+品名 of each resource 资源管理 lists (list position 0 is the refresh header). */
	static List<String> listed(ZiYuanAcivity z) {
		ListView list = managed(z);
		List<String> shown = new ArrayList<String>();
		// getView with a null convertView builds each row fresh, so rows off screen are read as
		// well.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			shown.add(((TextView) row.findViewById(R.id.ziyuan_status)).getText() + ""
					+ ((TextView) row.findViewById(R.id.ziyuan_pinming)).getText());
		}
		return shown;
	}

	/** The names the 现货 tab of the home screen lists. */
	private static List<String> xianHuo() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		settle();
		ListView list = (ListView) ((PullToRefreshBase<?>) home.findViewById(R.id.productlist_listview)).getRefreshableView();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof JSONObject) {
				// VarietyName holds Base64 of GB2312 bytes; flag 0 is Base64.DEFAULT. Items that
				// are not JSONObject are skipped.
				names.add(new String(Base64.decode(((JSONObject) o).getString("VarietyName"), 0), "GB2312"));
			}
		}
		return names;
	}

	@Test
	public void singleResourceIsShelvedAndListedInXianHuoAndInResourceManagement() throws Exception {
		ZiYuanAcivity z = hub();
		FaBuResDetailActivity d = choose(z, 0, R.id.fabu);
		// The single-publish form hides add_res, so it holds just one row.
		assertEquals(View.GONE, d.findViewById(R.id.add_res).getVisibility());
		fillForm(d);
		type(rows(d).get(0), STEEL, "镀锌板", "DX51D", "1.0*1250*C", "首钢", "4700", "30");
		submit(d, R.id.submit);
		assertEquals("上架成功", ShadowToast.getTextOfLatestToast());
		// A successful shelve finishes the form.
		assertTrue(d.isFinishing());
		JSONObject r = server.store.find("resourceRows", "ResourceName", "镀锌板");
		assertEquals("2", r.getString("Status"));
		assertEquals("4700", r.getString("Price"));
		// The row's SalesID links it to its head, which holds the form's city and the first
		// warehouse picked, WareId 1.
		JSONObject head = server.store.find("resources", "SalesID", r.getString("SalesID"));
		assertEquals("1", head.getString("WareId"));
		assertEquals("上海", head.getString("City"));
		assertTrue(xianHuo().contains("镀锌板"));
		((ViewGroup) z.findViewById(R.id.ziyuan_menu)).getChildAt(2).performClick();
		settle();
		// The hub stays alive behind the finished form; its third menu child opens 资源管理, which
		// lists the new resource first.
		assertEquals("已上架镀锌板", listed(z).get(0));
	}

	@Test
	public void batchPublishesTwoRowsUnderOneHeader() throws Exception {
		FaBuResDetailActivity d = choose(hub(), 0, R.id.fabu_piliang);
		fillForm(d);
		type(rows(d).get(0), STEEL, "花纹板", "Q235B", "3.0*1250*C", "梅钢", "4300", "20");
		d.findViewById(R.id.add_res).performClick();
		// After add_res the new blank row is first on screen, so index 0 types into it again.
		type(rows(d).get(0), STEEL, "酸洗板", "SPHC", "2.0*1250*C", "宝钢", "4500", "15");
		submit(d, R.id.submit);
		assertEquals("上架成功", ShadowToast.getTextOfLatestToast());
		JSONObject a = server.store.find("resourceRows", "ResourceName", "花纹板");
		JSONObject b = server.store.find("resourceRows", "ResourceName", "酸洗板");
		assertEquals(List.of("Q235B", "4300", "20", "2"), List.of(a.get("Material"), a.get("Price"), a.get("Number"), a.get("Status")));
		assertEquals(List.of("SPHC", "4500", "15", "2"), List.of(b.get("Material"), b.get("Price"), b.get("Number"), b.get("Status")));
		// Both rows share one head, and a batch head has Type 2.
		assertEquals(a.getString("SalesID"), b.getString("SalesID"));
		assertEquals("2", server.store.find("resources", "SalesID", a.getString("SalesID")).getString("Type"));
	}

	@Test
	public void ironOreRowWithoutAShipNameKeepsItsValuesWhenARowIsAdded() throws Exception {
		int[] ore = {R.id.ResourceName, R.id.Factory, R.id.tks_fe, R.id.tks_SiO2, R.id.tks_AL2O3, R.id.tks_P, R.id.tks_S,
				R.id.tks_H2O, R.id.Price, R.id.Number};
		// Category 5 opens the iron-ore form, whose rows take the fields in ore.
		FaBuResDetailActivity d = choose(hub(), 5, R.id.fabu_piliang);
		fillForm(d);
		type(rows(d).get(0), ore, "PB粉", "力拓", "61.5", "3.5", "2.3", "0.1", "0.02", "8", "850", "5000");
		d.findViewById(R.id.add_res).performClick();
		ListView list = rowList(d);
		// The typed row now sits at the second data position, and a view built fresh for it must
		// still show the Fe typed before the row was added.
		View typed = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		assertEquals("61.5", ((EditText) typed.findViewById(R.id.tks_fe)).getText().toString());
		type(rows(d).get(0), ore, "纽曼粉", "必和必拓", "62.5", "4.1", "2.2", "0.09", "0.03", "7", "880", "3000");
		submit(d, R.id.submit);
		assertEquals("上架成功", ShadowToast.getTextOfLatestToast());
		JSONObject r = server.store.find("resourceRows", "ResourceName", "PB粉");
		// The first row's values, typed before the second was added, reach the server unchanged.
		assertEquals(List.of("61.5", "850", "5000"), List.of(r.get("Fe"), r.get("Price"), r.get("Number")));
	}

	@Test
	public void savedResourceIsNotShelvedNorListedInXianHuo() throws Exception {
		FaBuResDetailActivity d = choose(hub(), 0, R.id.fabu);
		fillForm(d);
		type(rows(d).get(0), STEEL, "镀锌板", "DX51D", "1.0*1250*C", "首钢", "4700", "30");
		// submit3 saves without shelving: the row gets Status 1 and stays out of the 现货 list.
		submit(d, R.id.submit3);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", server.store.find("resourceRows", "ResourceName", "镀锌板").getString("Status"));
		assertFalse(xianHuo().contains("镀锌板"));
	}

	@Test
	public void downloadFillsTheRowsOfTheLastPublicationToPublishAgain() throws Exception {
		FaBuResDetailActivity d = choose(hub(), 0, R.id.fabu_piliang);
		fillForm(d);
		// download_res fills the rows of the last publication: a single 冶金焦 row with CSR 62.
		d.findViewById(R.id.download_res).performClick();
		List<SwipeMenuLayout> rows = rows(d);
		assertEquals(1, rows.size());
		assertEquals("冶金焦", ((TextView) rows.get(0).findViewById(R.id.ResourceName)).getText().toString());
		assertEquals("62", ((TextView) rows.get(0).findViewById(R.id.CSR)).getText().toString());
		submit(d, R.id.submit);
		// Publishing the downloaded rows creates head SalesID 4 with a shelved copy of the row.
		// The source row, SaleDetailID 5, stays shelved with Status 2.
		JSONObject head = server.store.find("resources", "SalesID", "4");
		assertEquals("2", head.getString("RescoureType"));
		JSONObject copy = server.store.find("resourceRows", "SalesID", "4");
		assertEquals(List.of("冶金焦", "62", "2150", "2"), List.of(copy.get("ResourceName"), copy.get("CSR"), copy.get("Price"), copy.get("Status")));
		assertEquals("2", server.store.find("resourceRows", "SaleDetailID", "5").getString("Status"));
	}

	@Test
	public void passwordFieldRefusesFocusWhileTheFormIsIncomplete() {
		FaBuResDetailActivity d = choose(hub(), 0, R.id.fabu);
		EditText psw = (EditText) d.findViewById(R.id.psw);
		// On an empty form the focus request is refused, and the toast names the first missing
		// field, 报价方式.
		psw.requestFocus();
		assertFalse(psw.hasFocus());
		assertEquals("报价方式不能为空", ShadowToast.getTextOfLatestToast());
		fillForm(d);
		// The blank quantity is the only gap left, so the toast now names it.
		type(rows(d).get(0), STEEL, "镀锌板", "DX51D", "1.0*1250*C", "首钢", "4700", "");
		psw.requestFocus();
		assertFalse(psw.hasFocus());
		assertEquals("数量没有填写", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void incompleteRowOutOfSightKeepsThePasswordFieldShut() {
		FaBuResDetailActivity d = choose(hub(), 0, R.id.fabu_piliang);
		fillForm(d);
		// Four rows A to D are typed, and A, typed first, has an empty quantity. Each later row is
		// added on top and typed at index 0, pushing A down.
		for (String n : new String[] {"A", "B", "C", "D"}) {
			if (!n.equals("A")) {
				d.findViewById(R.id.add_res).performClick();
			}
			type(rows(d).get(0), STEEL, "板" + n, "Q235B", "1.0*1000*C", "宝钢", "4000", n.equals("A") ? "" : "10");
		}
		EditText psw = (EditText) d.findViewById(R.id.psw);
		// The check must cover A even though it has been pushed down.
		psw.requestFocus();
		assertFalse(psw.hasFocus());
		assertEquals("数量没有填写", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongTradePasswordPublishesNothing() {
		FaBuResDetailActivity d = choose(hub(), 0, R.id.fabu);
		fillForm(d);
		type(rows(d).get(0), STEEL, "镀锌板", "DX51D", "1.0*1250*C", "首钢", "4700", "30");
		EditText psw = (EditText) d.findViewById(R.id.psw);
		psw.requestFocus();
		// The password is set by hand so the submit helper's shared password is not sent.
		psw.setText("654321");
		d.findViewById(R.id.submit).performClick();
		settle();
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
		// The form stays open and nothing is stored.
		assertFalse(d.isFinishing());
		assertNull(server.store.find("resourceRows", "ResourceName", "镀锌板"));
	}

	@Test
	public void rowsKeepTheirOwnValuesWhenScrolledOutOfSightAndBack() throws Exception {
		FaBuResDetailActivity d = choose(hub(), 0, R.id.fabu_piliang);
		fillForm(d);
		for (String n : new String[] {"A", "B", "C", "D"}) {
			if (!n.equals("A")) {
				d.findViewById(R.id.add_res).performClick();
			}
			type(rows(d).get(0), STEEL, "板" + n, "Q235B", "1.0*1000*C", "宝钢", "4000", "10");
		}
		View city = d.findViewById(R.id.city);
		// Focus moves to city, off the rows, so no row field is being edited while the list
		// scrolls.
		city.requestFocus();
		settle();
		ListView list = rowList(d);
		// Scrolling 300 pixels down brings A, the first typed and lowest row, to the bottom child.
		list.scrollListBy(300);
		View bottom = list.getChildAt(list.getChildCount() - 1);
		assertEquals("板A", ((TextView) bottom.findViewById(R.id.ResourceName)).getText().toString());
		type(bottom, new int[] {R.id.Price}, "4100");
		// Focus leaves A before scrolling back; afterwards the stored prices show only A got 4100
		// while D kept 4000.
		city.requestFocus();
		list.scrollListBy(-300);
		assertEquals("板D", ((TextView) list.getChildAt(3).findViewById(R.id.ResourceName)).getText().toString());
		submit(d, R.id.submit);
		assertEquals("4100", server.store.find("resourceRows", "ResourceName", "板A").getString("Price"));
		assertEquals("4000", server.store.find("resourceRows", "ResourceName", "板D").getString("Price"));
	}

	@Test
	public void formOpenedAgainBuildsItsRowsOnItsOwnScreen() {
		choose(hub(), 0, R.id.fabu);
		FaBuResDetailActivity d = choose(hub(), 0, R.id.fabu);
		// The second form's row views must have the second form as their context, not the first.
		assertSame(d, rows(d).get(0).getChildAt(0).getContext());
	}

	@Test
	public void addedRowIsRemovedBySwipeButTheLastRowStays() {
		FaBuResDetailActivity d = choose(hub(), 0, R.id.fabu_piliang);
		d.findViewById(R.id.add_res).performClick();
		// A row's child 1 is its swipe menu, and the menu's first item deletes the row.
		assertEquals(2, rows(d).size());
		((ViewGroup) rows(d).get(0).getChildAt(1)).getChildAt(0).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows(d).size());
		((ViewGroup) rows(d).get(0).getChildAt(1)).getChildAt(0).performClick();
		// With one row left, the delete is refused with a toast and the count stays 1.
		assertEquals("至少保留一行资源", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows(d).size());
	}

	@Test
	public void warehousePickerWithoutWarehousesOffersTheAddressScreen() {
		FaBuResDetailActivity d = choose(hub(), 0, R.id.fabu);
		// The warehouses of Mid 1 are deleted after the form opened, so the picker finds none. It
		// then offers a dialog whose positive button starts JiaoHuoDiZhiActivity.
		server.store.delete("wares", "Mid", "1");
		d.findViewById(R.id.cangkuming).performClick();
		settle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		next(d, JiaoHuoDiZhiActivity.class);
	}
}
