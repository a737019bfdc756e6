/*
 * Robolectric unit tests of CommonUtils helpers on edge inputs: an empty map and list, a radio
 * group with nothing checked, a form locked and then unlocked, and a device whose mobile network
 * entry is removed.
 */
package com.miritix.www.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared helpers on the inputs their screens do not send today: empty, unchecked, locked, no mobile radio. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new test object for each test, so each test gets its own CommonUtils built on
	 * the Robolectric application.
	 */
	private final CommonUtils cu = CommonUtils.newInstance(app);

	@Test
	public void emptyInputsGiveEmptyResults() throws Exception {
		assertEquals(0, cu.map2JsonArr(new HashMap<String, String>()).length());
		assertEquals("", cu.list2String(Collections.<String>emptyList(), ","));
		// The separator goes only between items: two items and a space give "a b", with no
		// trailing space.
		assertEquals("a b", cu.list2String(Arrays.asList("a", "b"), " "));
	}

	@Test
	public void radioGroupWithNothingCheckedGivesNoTag() {
		RadioGroup rg = new RadioGroup(app);
		RadioButton b = new RadioButton(app);
		b.setTag("1");
		rg.addView(b);
		// The only button carries tag "1" but is unchecked, so the expected result is the empty
		// string, not its tag.
		assertEquals("", cu.filterNullTagView(rg));
	}

	@Test
	public void formLockedBySetEditIsUnlockedAgain() {
		LinearLayout form = new LinearLayout(app);
		TextView picker = new TextView(app);
		form.addView(picker);
		cu.setEdit(form, false);
		cu.setEdit(form, true);
		assertTrue(picker.isEnabled());
	}

	@Test
	public void deviceWithoutMobileRadioAndWifiOffHasNoNetwork() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertEquals(CommonUtils.NETWORT_NONE, cu.getNetWorkState(app));
	}
}
