/*
 * Robolectric tests that open RegisterActivity in FLAG_UPDATE mode after a login and check the
 * results in server.store. Each test calls settle after every action before it asserts, then
 * checks both the latest toast and the stored rows. Company member Mid 2 belongs to buyer, and
 * guest's company is Mid 3, which has not yet joined the zone.
 */
package com.fenvozo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miritix.www.activity.RegisterActivity;
import com.miritix.www.activity.SafeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 资料修改 (RegisterActivity in update mode) and 加入专区. */
public class AccountProfileTest extends AppTestBase {

	/** Opens 资料修改 as MoreFragment does; the profile is loaded from the server. */
	private RegisterActivity open() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
				.putExtra(RegisterActivity.KEY_FLAG, RegisterActivity.FLAG_UPDATE);
		// setup drives the activity through create, start and resume; settle follows so the
		// profile has loaded before any field is read.
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, i).setup().get();
		settle();
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void profileLoadsChangesAndReloads() throws Exception {
		login("buyer", "123456");
		RegisterActivity a = open();
		// The screen shows names for province, company type and transport points, while the store
		// keeps codes for some of them.
		assertEquals("苏州恒达机械制造有限公司", text(a, R.id.ed_gongsiquancheng));
		assertEquals("江苏", text(a, R.id.tv_province));
		assertEquals("最终用户", text(a, R.id.ed_qiyeleixing));
		assertEquals("太仓港", text(a, R.id.matou));
		assertEquals("苏州北站", text(a, R.id.huochezhan));
		assertEquals(View.GONE, a.findViewById(R.id.ll_addzq).getVisibility());

		((EditText) a.findViewById(R.id.ed_dizhi)).setText("苏州市相城区春秋路30号");
		((EditText) a.findViewById(R.id.matou2)).setText("张家港");
		a.findViewById(R.id.submit).performClick();
		settle();
		assertEquals("资料修改成功", ShadowToast.getTextOfLatestToast());
		JSONObject m = server.store.find("members", "Mid", "2");
		// The untouched pickers are sent back as their codes: 江苏 as 3 and 最终用户 as 4.
		assertEquals("3", m.getString("Province"));
		assertEquals("4", m.getString("ComType"));

		// Opening a second time reads from the server again, which shows the edits persisted;
		// matou keeps its old value because only matou2 was typed.
		RegisterActivity b = open();
		assertEquals("苏州市相城区春秋路30号", text(b, R.id.ed_dizhi));
		assertEquals("张家港", text(b, R.id.matou2));
		assertEquals("太仓港", text(b, R.id.matou));
	}

	@Test
	public void overseasProfileKeepsItsTypedProvince() throws Exception {
		// With this Country the province appears in the free-text field ed_province2, and the
		// submit must store that text unchanged.
		server.store.find("members", "Mid", "2").put("Country", "4").put("Province", "安大略省");
		login("buyer", "123456");
		RegisterActivity a = open();
		assertEquals("安大略省", text(a, R.id.ed_province2));
		a.findViewById(R.id.submit).performClick();
		settle();
		assertEquals("资料修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("安大略省", server.store.find("members", "Mid", "2").getString("Province"));
	}

	@Test
	public void emptyRequiredFieldIsToastedAndNothingSent() throws Exception {
		login("buyer", "123456");
		RegisterActivity a = open();
		((EditText) a.findViewById(R.id.ed_dizhi)).setText("新地址");
		((EditText) a.findViewById(R.id.ed_lianxirenyouxiang)).setText("");
		a.findViewById(R.id.submit).performClick();
		settle();
		assertEquals("请输入联系人邮箱", ShadowToast.getTextOfLatestToast());
		assertEquals("江苏省苏州市相城区黄埭镇春秋路28号", server.store.find("members", "Mid", "2").getString("Address"));
	}

	@Test
	public void nonMemberJoinsTheZoneOnce() throws Exception {
		login("guest", "123456");
		RegisterActivity a = open();
		// The join block is visible only for a company outside the zone; for buyer it was GONE.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_addzq).getVisibility());
		a.findViewById(R.id.btn_jiaruzhuanqu).performClick();
		settle();
		assertEquals("加入专区的申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
		// The join request is stored as a zoneMembers row with State 1.
		assertEquals("1", server.store.find("zoneMembers", "Mid", "3").getString("State"));

		// A second click while the request is pending is refused with the already-applied message.
		a.findViewById(R.id.btn_jiaruzhuanqu).performClick();
		settle();
		assertEquals("贵公司已申请加入专区，请等待审核", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void subAccountIsSentBackFromProfileAndSecurity() {
		login("sales01", "123456");
		// A sub-account is turned away: the activity is already finishing after setup and has
		// toasted the permission message, and SafeActivity does the same.
		assertTrue(open().isFinishing());
		assertEquals("子账号没有此权限", ShadowToast.getTextOfLatestToast());
		assertTrue(Robolectric.buildActivity(SafeActivity.class).setup().get().isFinishing());
	}
}
