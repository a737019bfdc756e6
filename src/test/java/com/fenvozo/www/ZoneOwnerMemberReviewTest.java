/*
 * Tests reviewing zone membership applications as admin. guest applies through the register
 * screen, and the review screen lists applications under the daishenhe, yishenhe and yiquxiao
 * tabs. The set-review screen approves an application with a level or cancels an approval, each
 * confirmed by the trade password. hc and h hold the screen opened by openReview, which every
 * other helper needs: back resumes it so its list reloads, tab switches the list and review opens
 * the first row. In the store, State is 1 after applying, 2 after approval and 3 after cancelling.
 */
package com.fenvozo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenvozo.www.activity.KeHuManagerActivity;
import com.fenvozo.www.activity.MemberShenHeActivity;
import com.fenvozo.www.fragment.MemberShenHeListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miritix.www.activity.RegisterActivity;
import com.miritix.www.activity.SetShenHeActivity;
import com.miritix.www.model.PermanentSavedObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ZoneOwnerMemberReviewTest extends ZoneOwnerTestBase {

	/**
	 * Set by openReview and null until it runs.
	 */
	private ActivityController<MemberShenHeActivity> hc;
	private MemberShenHeActivity h;

	private void openReview() {
		login("admin", "123456");
		hc = Robolectric.buildActivity(MemberShenHeActivity.class).setup();
		h = hc.get();
		settle();
	}

	/** Back from the review screen: the list screen resumes and its list reloads. */
	private void back() {
		hc.pause().resume();
		settle();
	}

	/** Shows tab (daishenhe / yishenhe / yiquxiao) and returns its list. */
	private ListView tab(int id) {
		((RadioButton) h.findViewById(id)).setChecked(true);
		settle();
		return list(h.getWindow().getDecorView(), R.id.membershenhe_listview);
	}

	/** Clicks list position 1 and opens the review screen it starts. */
	private SetShenHeActivity review(ListView list) {
		list.performItemClick(row(list, 1), 1, 0);
		// This takes the intent the row click started, so nothing else may start an activity
		// between the click and this call.
		Intent i = shadowOf(h).getNextStartedActivity();
		SetShenHeActivity s = Robolectric.buildActivity(SetShenHeActivity.class, i).setup().get();
		settle();
		return s;
	}

	@Test
	public void applicationIsApprovedWithALevelThenCancelled() {
		login("guest", "123456");
		// guest, zone member 3, applies by pressing btn_jiaruzhuanqu on the register screen opened
		// in update mode.
		Robolectric.buildActivity(RegisterActivity.class,
				new Intent().putExtra(RegisterActivity.KEY_FLAG, RegisterActivity.FLAG_UPDATE)).setup().get()
				.findViewById(R.id.btn_jiaruzhuanqu).performClick();
		settle();
		assertEquals("1", zoneMember("3").optString("State"));

		openReview();
		ListView pending = list(h.getWindow().getDecorView(), R.id.membershenhe_listview);
		// One non-data entry plus guest's pending application.
		assertEquals(1 + 1, pending.getAdapter().getCount());
		assertEquals("杭州华建建材有限公司", text(row(pending, 1), R.id.shenqingongsiname));
		SetShenHeActivity s = review(pending);
		assertEquals("杭州华建建材有限公司", text(s.getWindow().getDecorView(), R.id.company_name));
		RadioGroup levels = s.findViewById(R.id.huiyuanjibie);
		// The screen offers four level radios tagged by level; tag 3 is stored as ReviewLevel 3.
		assertEquals(4, levels.getChildCount());
		((RadioButton) levels.findViewWithTag("3")).setChecked(true);
		s.findViewById(R.id.btn_setshenhe).performClick();
		tradePassword("123456");
		assertTrue(s.isFinishing());
		assertEquals("2", zoneMember("3").optString("State"));
		assertEquals("3", zoneMember("3").optString("ReviewLevel"));
		back();
		// After the approval the pending tab holds only its non-data entry.
		assertEquals(1, tab(R.id.daishenhe).getAdapter().getCount());

		// Opening the update dialog and closing it must not turn the cancel button into an approval.
		ListView approved = tab(R.id.yishenhe);
		// The approved tab lists two members, and row 1 is Mid 3, the one just approved.
		assertEquals(1 + 2, approved.getAdapter().getCount());
		assertEquals("3", text(row(approved, 1), R.id.shenqingongsiid2));
		s = review(approved);
		// The screen loads the saved level, so radio 3 is checked again.
		assertTrue(((RadioButton) ((RadioGroup) s.findViewById(R.id.huiyuanjibie)).findViewWithTag("3")).isChecked());
		s.findViewById(R.id.btn_update).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Cancelling the update dialog must leave btn_setshenhe as the cancel action, so the next
		// press cancels the approval rather than approving again.
		d.findViewById(R.id.cancle).performClick();
		s.findViewById(R.id.btn_setshenhe).performClick();
		tradePassword("123456");
		assertEquals("已取消该会员的审核", ShadowToast.getTextOfLatestToast());
		assertEquals("3", zoneMember("3").optString("State"));
		back();
		assertEquals(1 + 1, tab(R.id.yishenhe).getAdapter().getCount());
		ListView cancelled = tab(R.id.yiquxiao);
		assertEquals("3", text(row(cancelled, 1), R.id.shenqingongsiid2));
		// The cancelled tab shows the stored CancelDate as the row's date.
		assertEquals(zoneMember("3").optString("CancelDate"), text(row(cancelled, 1), R.id.shenheriqi2));
	}

	@Test
	public void backFromReviewPullingUpShowsPageTwo() throws Exception {
		// Twenty-one more pending applications, Mid 100 to 120, with rising application times, so
		// that a second page exists.
		for (int i = 0; i < 21; i++) {
			server.store.insert("zoneMembers", new JSONObject().put("Mid", String.valueOf(100 + i)).put("State", "1")
					.put("ShenQingDate", String.format("2026-12-01 08:%02d:00", i)));
		}
		openReview();
		PullToRefreshListView ptr = (PullToRefreshListView) h.findViewById(R.id.membershenhe_listview);
		MemberShenHeListFragment f = (MemberShenHeListFragment) h.getFragmentManager().findFragmentById(R.id.member_content);
		// The first pull-up loads page two, and back then reloads the list; the second pull-up
		// must fetch page two again, not page three.
		f.onPullUpToRefresh(ptr);
		settle();
		back();
		f.onPullUpToRefresh(ptr);
		settle();
		// The list holds exactly page two's single application, so the reload reset the page
		// counter and the page replaced the rows instead of being added to them.
		assertEquals(1 + 1, ptr.getRefreshableView().getAdapter().getCount());
	}

	@Test
	public void approvedMemberIsACustomerAndAZoneMemberAtItsNextLogin() {
		login("guest", "123456");
		Robolectric.buildActivity(RegisterActivity.class,
				new Intent().putExtra(RegisterActivity.KEY_FLAG, RegisterActivity.FLAG_UPDATE)).setup().get()
				.findViewById(R.id.btn_jiaruzhuanqu).performClick();
		settle();
		openReview();
		SetShenHeActivity s = review(list(h.getWindow().getDecorView(), R.id.membershenhe_listview));
		// Approving without picking a radio stores level 1.
		s.findViewById(R.id.btn_setshenhe).performClick();
		tradePassword("123456");
		assertEquals("1", zoneMember("3").optString("ReviewLevel"));
		KeHuManagerActivity k = Robolectric.buildActivity(KeHuManagerActivity.class).setup().get();
		settle();
		// The approved member now appears in the customer list next to the existing customer.
		assertEquals(1 + 2, list(k.getWindow().getDecorView(), R.id.kehumanagerlist_listview).getAdapter().getCount());

		// The member flag reaches guest's saved user only at the next login, and saved() reads
		// what that login stored.
		login("guest", "123456");
		PermanentSavedObject saved = saved();
		assertEquals("1", saved.getUser().getIsHshjMember());
	}
}
