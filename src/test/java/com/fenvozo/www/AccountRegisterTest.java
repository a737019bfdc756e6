/*
 * Registration tests for RegisterActivity in FLAG_RESGIST mode. fill opens the screen, types every
 * field, picks country and company type through their pop-up and dialog, and asks for the SMS
 * code, which the server keeps in server.store.sms keyed by mobile. Each test then enters that
 * code or a wrong one, submits, and checks the toast and which accounts and members rows exist.
 */
package com.fenvozo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miritix.www.activity.RegisterActivity;
import com.miritix.www.model.PermanentSavedObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 注册: the form with its pickers, the SMS code, ZoneAppRegisterAndJoin, then a login as the new account. */
public class AccountRegisterTest extends AppTestBase {

	private static void type(RegisterActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Opens the register screen as LoginActivity does and fills the whole form (pickers included). */
	private RegisterActivity fill(String user, String mobile) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
				.putExtra(RegisterActivity.KEY_FLAG, RegisterActivity.FLAG_RESGIST);
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, i).setup().get();
		type(a, R.id.ed_dengluming, user);
		type(a, R.id.ed_password, "abc123");
		type(a, R.id.ed_password2, "abc123");
		type(a, R.id.phone, mobile);
		type(a, R.id.ed_gongsiquancheng, "南京新港物流有限公司");
		type(a, R.id.ed_gongsijiancheng, "新港物流");
		// 国家/地区: the drop-down; 中国大陆 sets the province to 北京.
		a.findViewById(R.id.ed_guojiadiqu).performClick();
		// The area list lives in the newest PopupWindow; populateItems creates its rows so that
		// row 0 can be clicked.
		ListView areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listview);
		shadowOf(areas).populateItems();
		shadowOf(areas).performItemClick(0);
		// 企业类型: the dialog list, first row (流通企业).
		a.findViewById(R.id.ed_qiyeleixing).performClick();
		settle();
		Dialog d = ShadowDialog.getLatestDialog();
		// The company-type list is in the latest dialog. Its row is built straight from the
		// adapter so its cb box can be clicked, and sure then confirms the choice.
		ListView types = d.findViewById(R.id.list_city);
		types.getAdapter().getView(0, null, types).findViewById(R.id.cb).performClick();
		d.findViewById(R.id.sure).performClick();
		type(a, R.id.ed_city, "南京");
		type(a, R.id.ed_lianxiren, "周强");
		type(a, R.id.ed_lianxidianhua, "025-88886666");
		type(a, R.id.ed_lianxirenyouxiang, "zq@xingang.example.com");
		type(a, R.id.ed_zhiwu, "经理");
		type(a, R.id.ed_yinhangzhanghao, "中国银行南京分行 6216601234567890");
		type(a, R.id.ed_dizhi, "南京市栖霞区新港大道1号");
		// getcode requests the SMS; settle lets the code reach server.store.sms before a test
		// reads it.
		a.findViewById(R.id.getcode).performClick();
		settle();
		return a;
	}

	@Test
	public void registerThenLogInAsTheNewAccount() throws Exception {
		RegisterActivity a = fill("xingang", "13612345678");
		assertEquals("北京", ((TextView) a.findViewById(R.id.tv_province)).getText().toString());
		// The code is read back from the store because the server generates it.
		type(a, R.id.login_yzm, server.store.sms.get("13612345678"));
		a.findViewById(R.id.submit).performClick();
		settle();
		assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());

		JSONObject m = server.store.find("members", "ComName", "南京新港物流有限公司");
		// The picks are stored as codes: 中国大陆 as Country 0, 北京 as Province 1 and 流通企业 as ComType
		// 1.
		assertEquals("0", m.getString("Country"));
		assertEquals("1", m.getString("Province"));
		assertEquals("1", m.getString("ComType"));
		// The same submit also files the zone application.
		assertEquals("1", server.store.find("zoneMembers", "Mid", m.getString("Mid")).getString("State"));

		// Logging in with abc123 shows that the password was stored; saved() returns what the app
		// kept after that login.
		login("xingang", "abc123");
		PermanentSavedObject saved = saved();
		assertEquals(m.getString("Mid"), saved.getUser().getMid());
		assertEquals("1", saved.getUser().getIsMain());
		// The application is still pending: not a member yet.
		assertEquals("-1", saved.getUser().getIsHshjMember());
	}

	@Test
	public void differentConfirmationPasswordRegistersNothing() {
		RegisterActivity a = fill("xingang", "13612345678");
		// Only the confirmation differs, and no accounts row may appear for the name.
		type(a, R.id.ed_password2, "abc124");
		type(a, R.id.login_yzm, server.store.sms.get("13612345678"));
		a.findViewById(R.id.submit).performClick();
		settle();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		assertNull(server.store.find("accounts", "UserName", "xingang"));
	}

	@Test
	public void wrongSmsCodeOrTakenUserNameCreatesNothing() {
		// buyer is already a seeded account, so the first submit fails on the name before the code
		// matters.
		RegisterActivity a = fill("buyer", "13612345678");
		String code = server.store.sms.get("13612345678");
		type(a, R.id.login_yzm, code);
		a.findViewById(R.id.submit).performClick();
		settle();
		assertEquals("用户名buyer已被注册", ShadowToast.getTextOfLatestToast());

		type(a, R.id.ed_dengluming, "xingang");
		// Chooses a code that always differs from the real one.
		type(a, R.id.login_yzm, code.equals("000000") ? "111111" : "000000");
		a.findViewById(R.id.submit).performClick();
		settle();
		assertEquals("短信验证码错误或已失效", ShadowToast.getTextOfLatestToast());
		// The failed submits keep the screen open and create neither an account nor a member.
		assertFalse(a.isFinishing());
		assertNull(server.store.find("accounts", "UserName", "xingang"));
		assertNull(server.store.find("members", "ComName", "南京新港物流有限公司"));
	}

	@Test
	public void areaDropDownIsBackedInTheRedColour() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
				.putExtra(RegisterActivity.KEY_FLAG, RegisterActivity.FLAG_RESGIST);
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, i).setup().get();
		a.findViewById(R.id.ed_guojiadiqu).performClick();
		// The pop-up background must be a ColorDrawable whose colour equals R.color.red as
		// resolved by the activity's resources.
		ColorDrawable back = (ColorDrawable) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getBackground();
		assertEquals(a.getResources().getColor(R.color.red), back.getColor());
	}
}
