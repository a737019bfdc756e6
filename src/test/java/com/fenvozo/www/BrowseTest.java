/*
 * Tests of the browsing screens reached from HomeActivity against the seeded server. They cover
 * the spot-goods list paging with pull gestures, the search screen's filters handed back through
 * activity results, row clicks into resource and news pages, cart adds from checked rows, which
 * More-tab rows each kind of account sees, and back-key handling. Each test builds screens with
 * Robolectric, waits on settle for the real requests, and then compares list columns with rows
 * read from server.store. Tests that need more rows insert them into the store before the first
 * screen loads, so the first request already sees them.
 */
package com.fenvozo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenvozo.www.activity.CompanyNews;
import com.fenvozo.www.activity.HomeActivity;
import com.fenvozo.www.fragment.MoreFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miritix.www.activity.AboutActivity;
import com.miritix.www.activity.AccountInfoActivity;
import com.miritix.www.activity.HTMLActivity;
import com.miritix.www.activity.JiaoHuoDiZhiActivity;
import com.miritix.www.activity.LoginActivity;
import com.miritix.www.activity.NewsDetailActivity;
import com.miritix.www.activity.ResSearchActvity;
import com.miritix.www.activity.ZiYuanAcivity;
import com.miritix.www.fragment.GongSiNewsFragment;
import com.miritix.www.fragment.XianHuoFragment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Browsing: the spot-goods list, search, detail and cart button; news; the More tab; about; company page. */
public class BrowseTest extends AppTestBase {

	/** HomeActivity on its first tab, with the zone and page 1 loaded. */
	private static HomeActivity home() {
		// setup only starts the zone and page-one requests; settle waits for their replies before
		// the list is read.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		settle();
		return home;
	}

	private static ListView list(HomeActivity home, int id) {
		// PullToRefreshListView wraps the real ListView; the adapter and the header count live on
		// the inner view.
		return ((PullToRefreshListView) home.findViewById(id)).getRefreshableView();
	}

	/** The adapter's rows' field, in list order (the list's one header excluded). */
	private static List<String> column(ListView list, String key) throws Exception {
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		// When a ListView has headers its adapter is a HeaderViewListAdapter whose count includes
		// them, so starting at the header count skips the pull header, which would not cast to
		// JSONObject.
		for (int i = list.getHeaderViewsCount(); i < a.getCount(); i++) {
			// getString throws JSONException when the key is absent, so a row missing the field
			// fails the test.
			out.add(((JSONObject) a.getItem(i)).getString(key));
		}
		return out;
	}

	private static Fragment tab(HomeActivity home) {
		return home.getFragmentManager().findFragmentById(R.id.main_content);
	}

	/** Adds an on-shelf row to the zone owner's resource salesId. */
	private void addRow(String id, String salesId, String name, String date) throws Exception {
		// Rows go straight into the store, so the app only sees them through its own list
		// requests.
		server.store.insert("resourceRows", new JSONObject().put("SaleDetailID", id).put("SalesID", salesId)
				.put("Status", "2").put("ResourceName", name).put("Material", "Q235B").put("Specification", "3.0*1250*C")
				.put("Factory", "鞍钢").put("Price", "3900").put("Number", "10").put("CreateDate", date));
	}

	/**
	 * Package-private so other tests can read the body that a WebView URL points at; the body is
	 * decoded as UTF-8 and the stream is closed by try-with-resources.
	 */
	static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Puts 21 newer rows on the shelf, so the list has a second page. */
	private void addTwoPages() throws Exception {
		// With 20 rows per page, 21 new rows fill page one with ids 920 to 901 and push id 900 to
		// the top of page two, ahead of the seeded rows.
		for (int i = 0; i < 21; i++) {
			// Minutes 00 to 20 put id 920 newest, at 08:20, and id 900 oldest, at 08:00, among the
			// added rows.
			addRow(String.valueOf(900 + i), "1", "热轧卷板", String.format("2027-06-01 08:%02d:00", i));
		}
	}

	@Test
	public void listPagesByTwentyPullingUpAndDown() throws Exception {
		addTwoPages();
		HomeActivity home = home();
		XianHuoFragment f = (XianHuoFragment) tab(home);
		PullToRefreshListView ptr = (PullToRefreshListView) home.findViewById(R.id.productlist_listview);
		ListView list = ptr.getRefreshableView();
		List<String> first = column(list, "Sid");
		assertEquals(20, first.size());
		// 920 carries the latest CreateDate, so newest-first order puts it first.
		assertEquals("920", first.get(0));

		f.onPullUpToRefresh(ptr);
		settle();
		List<String> second = column(list, "Sid");
		assertEquals("900", second.get(0));
		// Page two holds the one leftover new row plus the seeded on-shelf rows, which together
		// come to fewer than 20.
		assertTrue(second.contains("1") && second.size() < 20);
		assertFalse("not on the shelf", first.contains("6") || second.contains("6"));

		f.onPullUpToRefresh(ptr);
		settle();
		// Page three is empty, so the app shows a toast and keeps page two on screen rather than
		// clearing the list.
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		assertEquals(second, column(list, "Sid"));

		// Pulling down steps back a page: from the empty page 3 to page 2, then to page 1.
		f.onPullDownToRefresh(ptr);
		settle();
		// Page three never replaced the list, so stepping back to page two shows the same rows.
		assertEquals(second, column(list, "Sid"));
		f.onPullDownToRefresh(ptr);
		settle();
		assertEquals(first, column(list, "Sid"));
	}

	@Test
	public void refreshPagesOnFromPageOneAgain() throws Exception {
		addTwoPages();
		HomeActivity home = home();
		XianHuoFragment f = (XianHuoFragment) tab(home);
		PullToRefreshListView ptr = (PullToRefreshListView) home.findViewById(R.id.productlist_listview);
		f.onPullUpToRefresh(ptr);
		settle();
		List<String> second = column(ptr.getRefreshableView(), "Sid");
		// The back button reloads from page one, so the next pull-up lands on page two again
		// rather than page three.
		home.findViewById(R.id.back).performClick();
		settle();
		f.onPullUpToRefresh(ptr);
		settle();
		assertEquals(second, column(ptr.getRefreshableView(), "Sid"));
	}

	/** Runs the search screen the 现货 tab opens with the fields (id, text, ...), and hands its result back. */
	private static void search(HomeActivity home, Object... idValue) {
		// In this screen the refresh button is what opens the search screen.
		home.findViewById(R.id.refresh).performClick();
		Intent open = next(home, ResSearchActvity.class);
		ResSearchActvity s = Robolectric.buildActivity(ResSearchActvity.class, open).setup().get();
		// The arguments come in pairs of view id and text; an odd count would index past the end
		// of the array.
		for (int i = 0; i < idValue.length; i += 2) {
			((EditText) s.findViewById((Integer) idValue[i])).setText((String) idValue[i + 1]);
		}
		s.findViewById(R.id.searchRes).performClick();
		assertTrue(s.isFinishing());
		// Builds that are started separately do not pass results to each other, so the search
		// result is handed to HomeActivity by hand.
		shadowOf(home).receiveResult(open, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		settle();
	}

	@Test
	public void searchNarrowsTheListAndRefreshDropsTheFilters() throws Exception {
		HomeActivity home = home();
		ListView list = list(home, R.id.productlist_listview);
		search(home, R.id.PinMing, "卷板", R.id.HouDu1, "5", R.id.HouDu2, "6", R.id.City, "上海");
		// Only seeded row 1 matches the product name, the thickness range 5 to 6 and the city
		// together.
		assertEquals(List.of("1"), column(list, "Sid"));

		// The company filter reaches the server too (a company that sells nothing here).
		search(home, R.id.CompanyName, "恒达");
		// A company with no resources gives an empty list, which shows the company name was sent
		// to the server and not only used on the screen.
		assertEquals(Collections.emptyList(), column(list, "Sid"));
		search(home, R.id.CompanyName, "沪鑫", R.id.Ware, "煤焦");
		assertEquals(List.of("5", "4"), column(list, "Sid"));

		home.findViewById(R.id.back).performClick();
		settle();
		// The back button drops every filter and reloads, showing all five seeded on-shelf rows.
		assertEquals(5, column(list, "Sid").size());
	}

	@Test
	public void rowClickShowsTheResourcePage() throws Exception {
		HomeActivity home = home();
		ListView list = list(home, R.id.productlist_listview);
		String sid = column(list, "Sid").get(0);
		// Position 1 is the first data row, because position 0 is the header.
		list.performItemClick(null, 1, 0);
		Intent open = next(home, HTMLActivity.class);
		assertEquals("ziyuan", open.getStringExtra("type"));
		assertEquals(sid, open.getStringExtra("ziyuanid"));

		HTMLActivity page = Robolectric.buildActivity(HTMLActivity.class, open).setup().get();
		settle();
		// HTMLActivity renders HTML built from the reply with loadDataWithBaseURL instead of
		// loading a URL, so the page body is read from the shadow.
		String html = shadowOf((WebView) page.findViewById(R.id.webView_product)).getLastLoadDataWithBaseURL().data;
		String name = server.store.find("resourceRows", "SaleDetailID", sid).getString("ResourceName");
		assertTrue(html, html.contains("<td>" + sid + "</td>") && html.contains(name) && html.contains("交割仓库"));
		// The toast reports the row's shelf status.
		assertEquals("该资源已上架", ShadowToast.getTextOfLatestToast());
	}

	/** Checks the row's box as a user does: the row view the list's adapter gives for it. */
	private static void check(ListView list, int row) {
		// Row positions count the header, so data row 0 is asked for at the header count.
		View v = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
		((CheckBox) v.findViewById(R.id.isJoin)).performClick();
	}

	@Test
	public void checkedRowsGoToTheBuyersCartButNotBiddingOnes() throws Exception {
		// This copies seeded resource 1 under SalesID 901 with BaojiaStyle 2, which the test's
		// name treats as a bidding resource.
		server.store.insert("resources", new JSONObject(server.store.find("resources", "SalesID", "1").toString())
				.put("SalesID", "901").put("BaojiaStyle", "2"));
		// CreateDate is later than the seeded rows', so this row heads page one, as the check on
		// 902 confirms.
		addRow("902", "901", "镀锌板", "2027-06-01 08:00:00");
		login("buyer", "123456");
		HomeActivity home = home();
		ListView list = list(home, R.id.productlist_listview);
		List<String> rows = column(list, "Sid");
		assertEquals("902", rows.get(0));
		// Checking the bidding row is refused with a toast and does not add it to the selection.
		check(list, 0);
		assertEquals("竞价资源不可加入购物车", ShadowToast.getTextOfLatestToast());
		check(list, 1);
		check(list, rows.size() - 1);
		home.findViewById(R.id.caigouche).performClick();
		settle();

		List<String> sids = new ArrayList<String>();
		for (JSONObject c : server.store.where("cart", "Mid", "2")) {
			sids.add(c.getString("SID"));
		}
		// Both sides are sorted so the check ignores the order in which the store returns cart
		// rows.
		assertEquals(List.of(rows.get(1), rows.get(rows.size() - 1)).stream().sorted().toList(),
				sids.stream().sorted().toList());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("采购资源已经加入采购车"));
	}

	@Test
	public void rowsCheckedBeforeASearchDoNotGoToTheCart() throws Exception {
		login("buyer", "123456");
		HomeActivity home = home();
		ListView list = list(home, R.id.productlist_listview);
		// Row 3 is checked while the full list is showing; the search then replaces the list, so
		// only the row checked afterwards reaches the cart.
		check(list, column(list, "Sid").indexOf("3"));
		search(home, R.id.PinMing, "卷板", R.id.HouDu1, "5", R.id.HouDu2, "6", R.id.City, "上海");
		check(list, 0);
		home.findViewById(R.id.caigouche).performClick();
		settle();
		assertEquals(1, server.store.where("cart", "Mid", "2").size());
		assertEquals("1", server.store.where("cart", "Mid", "2").get(0).getString("SID"));
	}

	@Test
	public void loggedOutCartButtonOpensLogin() {
		HomeActivity home = home();
		check(list(home, R.id.productlist_listview), 0);
		home.findViewById(R.id.caigouche).performClick();
		next(home, LoginActivity.class);
		// Nothing was sent, so no cart row exists for any member.
		assertTrue(server.store.rows("cart").isEmpty());
	}

	@Test
	public void newsListOpensANewsPageTheServerServes() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.gongsijieshao).performClick();
		settle();
		ListView list = list(home, R.id.news_listview);
		// Three seeded news items fill less than one page.
		assertEquals(List.of("1", "2", "3"), column(list, "id"));
		PullToRefreshListView ptr = (PullToRefreshListView) home.findViewById(R.id.news_listview);
		((GongSiNewsFragment) tab(home)).onPullUpToRefresh(ptr); // a page under 20 was the last
		assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());

		// Position 2 is the second news item, id 2, past the header; the URL check below expects
		// GongGaoId=2.
		list.performItemClick(null, 2, 0);
		Intent open = next(home, NewsDetailActivity.class);
		NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.news_webview)).getLastLoadedUrl();
		// NewsDetailActivity loads a server URL directly, unlike HTMLActivity; fetch then confirms
		// the server answers that URL with the article.
		assertTrue(url, url.startsWith("http://127.0.0.1:18571/app.aspx?mod=orderbuy&action=GetMemberNewsDetail&SignCS="));
		assertTrue(url, url.endsWith("&GongGaoId=2"));
		assertTrue(fetch(url).contains("本周热轧卷板现货价格小幅上涨"));
	}

	private static void more(HomeActivity home) {
		home.findViewById(R.id.gengduo).performClick();
		settle();
		assertTrue(tab(home) instanceof MoreFragment);
	}

	private static boolean shown(HomeActivity home, int id) {
		return home.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void tabLeftBeforeTheZoneIsKnownLoadsNoList() {
		login("buyer", "123456");
		List<Runnable> held = new ArrayList<Runnable>();
		// Held tasks bypass RUNNING, so settle does not wait for them while the tab is being
		// changed.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		more(Robolectric.buildActivity(HomeActivity.class).setup().get());
		// The tasks run on the test thread, and their onPostExecute is posted to the main looper.
		held.forEach(Runnable::run); // the zone's reply comes after the tab was left
		// There is no assertion: the test passes if handling the late reply after the tab was left
		// throws nothing.
		settle();
	}

	@Test
	public void moreRowsForALoggedOutUserOpenLoginThenTheirScreen() {
		HomeActivity home = home();
		more(home);
		for (int id : new int[] {R.id.kehuguanli, R.id.huiyuanshenhe, R.id.safemanager, R.id.ziyuanfabuview, R.id.qcode,
				R.id.jiaruzhuanqu, R.id.dingdanshenpi, R.id.xiaoshoutongji, R.id.daokuanqueren, R.id.wodegongyingshang}) {
			// A logged-out user sees none of the member-only rows; the entry name says which row
			// failed.
			assertFalse(home.getResources().getResourceEntryName(id), shown(home, id));
		}
		for (int id : new int[] {R.id.jiaohuodizhi, R.id.jiaoyiduanxinyanzhengma, R.id.ziliaoxiugai, R.id.zizhanghaoguanli,
				R.id.zhanghaoguanli, R.id.chanpinweihu, R.id.about, R.id.aboutgzj}) {
			assertTrue(home.getResources().getResourceEntryName(id), shown(home, id));
		}

		home.findViewById(R.id.jiaohuodizhi).performClick();
		Intent open = next(home, LoginActivity.class);
		// Result code 2 is what LoginActivity returns on success, so HomeActivity goes on to the
		// screen that was first asked for.
		shadowOf(home).receiveResult(open, 2, null);
		next(home, JiaoHuoDiZhiActivity.class);
	}

	@Test
	public void moreRowsForTheZoneOwnersMainAndSubAccount() {
		login("admin", "123456");
		HomeActivity home = home();
		more(home);
		for (int id : new int[] {R.id.kehuguanli, R.id.huiyuanshenhe, R.id.safemanager, R.id.ziyuanfabuview,
				R.id.chanpinweihu, R.id.jiaohuodizhi, R.id.about, R.id.aboutgzj}) {
			assertTrue(home.getResources().getResourceEntryName(id), shown(home, id));
		}
		// Even the zone owner's account does not get the qcode row.
		assertFalse(shown(home, R.id.qcode));
		home.findViewById(R.id.jiaohuodizhi).performClick();
		next(home, JiaoHuoDiZhiActivity.class);

		// Logging in again overwrites the saved user, so the next HomeActivity builds its tab for
		// the sub-account.
		login("sales01", "123456"); // the owner's sub-account
		home = home();
		more(home);
		assertTrue(shown(home, R.id.kehuguanli) && shown(home, R.id.ziyuanfabuview));
		assertFalse(shown(home, R.id.safemanager) || shown(home, R.id.huiyuanshenhe) || shown(home, R.id.chanpinweihu));
	}

	@Test
	public void resourceRowAfterALogoutOpensResourcesOnceLoggedInAgain() {
		login("admin", "123456");
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		settle();
		HomeActivity home = c.get();
		more(home);
		AccountInfoActivity account = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		account.findViewById(R.id.logout).performClick();
		settle();
		// Pausing and resuming makes HomeActivity go through onResume after the logout, as
		// returning to it would.
		c.pause().resume();
		home.findViewById(R.id.ziyuanfabuview).performClick();
		shadowOf(home).receiveResult(next(home, LoginActivity.class), 2, null);
		next(home, ZiYuanAcivity.class);
	}

	@Test
	public void aboutPageComesFromTheServer() {
		HomeActivity home = home();
		more(home);
		home.findViewById(R.id.about).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next(home, AboutActivity.class)).setup().get();
		settle();
		String html = shadowOf((WebView) about.findViewById(R.id.info_content)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("沪鑫钢贸专区"));
	}

	@Test
	public void companyPageIsTheZonesIntroductionUnderTheWebBase() throws Exception {
		HomeActivity home = home();
		more(home);
		home.findViewById(R.id.aboutgzj).performClick();
		CompanyNews page = Robolectric.buildActivity(CompanyNews.class, next(home, CompanyNews.class)).setup().get();
		settle();
		String url = shadowOf((WebView) page.findViewById(R.id.webView_gongsijianjie)).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:18571/zone/1/intro.html", url);
		// The URL is under the server's web base, keyed by the zone id 1, and fetch checks that
		// the server serves the introduction there.
		assertTrue(fetch(url).contains("上海沪鑫钢铁贸易有限公司成立于2006年"));
	}

	/**
	 * The back-key handling reads the top activity of the running tasks, so this makes the shadow
	 * ActivityManager report a single task with top as its top activity.
	 */
	private static void runningTop(Class<?> top) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), top);
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(List.of(task));
	}

	@Test
	public void backOnHomeAsksOnceMoreButClosesOtherScreens() {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		settle();
		runningTop(HomeActivity.class);
		home.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// On HomeActivity the first back press only shows a toast asking for a second press.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.get().isFinishing());
		home.pause().stop().destroy(); // BaseActivity forgets the last screen it closed

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		runningTop(AboutActivity.class);
		about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// On any other screen the back key closes it straight away.
		assertTrue(about.isFinishing());
	}

	@Test
	public void volumeKeyIsLeftToTheSystem() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// False means the key was not consumed, so the system still handles the volume change.
		assertFalse(about.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}
}
