/*
 * Tests for mobile binding, account info with logout, the trade and pay password form, and the web
 * login code. Codes that the server generates are read from server.store, and passwords are
 * compared with the Req.md5 hashes stored on the accounts rows.
 */
package com.fenvozo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miritix.www.activity.AccountInfoActivity;
import com.miritix.www.activity.BangDingActivity;
import com.miritix.www.activity.GetWebCodeActivity;
import com.miritix.www.activity.SafeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.Req;

/** 绑定手机, 账号管理 (logout), 安全管理 (trade/pay passwords) and 交易短信验证码. */
public class AccountSecurityTest extends AppTestBase {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void bindMobileNeedsTheAccountsPasswordAndTheCode() throws Exception {
		// Binding needs no prior login: the form itself carries the user name and password.
		BangDingActivity a = Robolectric.buildActivity(BangDingActivity.class).setup().get();
		type(a, R.id.phone, "13712345678");
		a.findViewById(R.id.code).performClick();
		settle();
		type(a, R.id.login_yzm, server.store.sms.get("13712345678"));
		type(a, R.id.username, "guest");
		// 000000 is not guest's password, so the bind is refused and the screen stays open.
		type(a, R.id.psw, "000000");
		a.findViewById(R.id.tv_login).performClick();
		settle();
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		// Only the password changes; the same SMS code is accepted on the second try.
		type(a, R.id.psw, "123456");
		a.findViewById(R.id.tv_login).performClick();
		settle();
		assertEquals("绑定成功,请登录", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertEquals("13712345678", server.store.find("accounts", "UserName", "guest").getString("MobileNumber"));
	}

	@Test
	public void accountInfoThenLogout() {
		login("admin", "123456");
		AccountInfoActivity a = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		assertEquals("13800000001", text(a, R.id.register_mobile));
		// These values come from the seeded admin account.
		assertEquals("2030-12-31", text(a, R.id.expire_date));
		assertEquals("王建国", text(a, R.id.administrator));
		assertEquals("13800000001", text(a, R.id.admin_mobile));
		a.findViewById(R.id.logout).performClick();
		settle();
		assertTrue(a.isFinishing());
		// Logout clears the saved login on the device and empties the server's guidUid sessions.
		assertNull(saved());
		assertTrue(server.store.guidUid.isEmpty());
	}

	/** Logs in as admin, opens 安全管理 and gets the SMS code into the form. */
	private SafeActivity safeWithCode() {
		login("admin", "123456");
		SafeActivity a = Robolectric.buildActivity(SafeActivity.class).setup().get();
		// The phone field is filled from the account, and the code is sent to that number.
		assertEquals("13800000001", text(a, R.id.phone));
		a.findViewById(R.id.code).performClick();
		settle();
		type(a, R.id.MobileCheckCode, server.store.sms.get("13800000001"));
		return a;
	}

	@Test
	public void tradePasswordWrongOldRefusedRightOldAccepted() throws Exception {
		SafeActivity a = safeWithCode();
		type(a, R.id.OrginalJiaoYiPasswd, "000000");
		type(a, R.id.NewJiaoYiPasswd, "654321");
		type(a, R.id.NewJiaoYiPasswd2, "654321");
		a.findViewById(R.id.tijiao).performClick();
		settle();
		// Trade passwords are stored as MD5 hex, and a wrong original leaves the seeded hash of
		// 123456 in place.
		assertEquals("原交易密码不正确", ShadowToast.getTextOfLatestToast());
		assertEquals(Req.md5("123456"), server.store.find("accounts", "Uid", "1").getString("TradePasswd"));

		type(a, R.id.OrginalJiaoYiPasswd, "123456");
		a.findViewById(R.id.tijiao).performClick();
		settle();
		assertEquals("交易密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Req.md5("654321"), server.store.find("accounts", "Uid", "1").getString("TradePasswd"));
		// After a successful change the code field has been emptied.
		assertEquals("", text(a, R.id.MobileCheckCode));
	}

	@Test
	public void payPasswordCanBeTheTradePassword() throws Exception {
		server.store.find("accounts", "Uid", "1").put("TradePasswd", Req.md5("888888"));
		SafeActivity a = safeWithCode();
		RadioGroup tabs = a.findViewById(R.id.type_menu);
		((RadioButton) tabs.getChildAt(1)).setChecked(true);
		type(a, R.id.MobileCheckCode, server.store.sms.get("13800000001"));
		((CheckBox) a.findViewById(R.id.issame)).setChecked(true);
		a.findViewById(R.id.tijiao).performClick();
		settle();
		assertEquals("支付密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Req.md5("888888"), server.store.find("accounts", "Uid", "1").getString("PayPasswd"));
	}

	@Test
	public void webLoginCodeIsShown() throws Exception {
		login("buyer", "123456");
		GetWebCodeActivity a = Robolectric.buildActivity(GetWebCodeActivity.class).setup().get();
		assertEquals("13900000001", text(a, R.id.login_phone));
		a.findViewById(R.id.get_code_button).performClick();
		settle();
		// The server stores the generated code per Uid, and buyer's Uid is 3 in the store.
		String code = server.store.find("webLoginCodes", "Uid", "3").getString("Code");
		assertEquals(code, text(a, R.id.yanzhema));
	}
}
