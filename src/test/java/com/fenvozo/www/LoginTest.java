/*
 * Tests LoginActivity against the server's seeded accounts: a correct password finishes the screen
 * with result code 2 and saves the user, a wrong one shows the server's message and saves nothing,
 * and an SMS code must equal the one the server recorded for the mobile.
 */
package com.fenvozo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.miritix.www.activity.LoginActivity;
import com.miritix.www.model.PermanentSavedObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	/**
	 * Repeats AppTestBase.login's steps but returns the activity without asserting success, so
	 * failures can be checked.
	 */
	private LoginActivity submit(String user, String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.username)).setText(user);
		((EditText) a.findViewById(R.id.psw)).setText(password);
		a.findViewById(R.id.tv_login).performClick();
		settle();
		return a;
	}

	@Test
	public void goodPasswordSavesTheUserAndReturnsTwo() {
		LoginActivity a = submit("admin", "123456");
		assertTrue(a.isFinishing());
		assertEquals(2, shadowOf(a).getResultCode());
		PermanentSavedObject user = saved();
		assertEquals("1", user.getUser().getUid());
		assertEquals("1", user.getUser().getIsHshj());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndSavesNothing() {
		LoginActivity a = submit("admin", "654321");
		assertFalse(a.isFinishing());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(saved());
	}

	@Test
	public void smsCodeMustMatchTheOneSentToTheMobile() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.phone)).setText("13800000001");
		a.findViewById(R.id.code).performClick();
		settle();
		// The server records each code it sends in store.sms, keyed by the mobile number.
		String code = server.store.sms.get("13800000001");
		((EditText) a.findViewById(R.id.login_yzm)).setText(code.equals("000000") ? "111111" : "000000");
		((EditText) a.findViewById(R.id.username)).setText("admin");
		((EditText) a.findViewById(R.id.psw)).setText("123456");
		a.findViewById(R.id.tv_login).performClick();
		settle();
		assertNull(saved());
		((EditText) a.findViewById(R.id.login_yzm)).setText(code);
		a.findViewById(R.id.tv_login).performClick();
		settle();
		assertTrue(a.isFinishing());
	}
}
