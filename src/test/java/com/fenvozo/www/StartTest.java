/*
 * Checks the first-run path: clicking the welcome view on the entry screen starts the home screen
 * and finishes the entry screen. Once settled, home has selected zone 1 and lists its resources.
 */
package com.fenvozo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.fenvozo.www.activity.EntryActivity;
import com.fenvozo.www.activity.HomeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miritix.www.HandInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

	@Test
	public void welcomeButtonOpensHomeWhoseFirstTabListsTheZonesResources() {
		EntryActivity entry = Robolectric.setupActivity(EntryActivity.class);
		entry.findViewById(R.id.tvInNew).performClick();
		Intent next = next(entry, HomeActivity.class);
		assertTrue(entry.isFinishing());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		settle();
		assertEquals("1", HandInfo.getInstance().getZoneMid());
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.productlist_listview)).getRefreshableView();
		// The test asserts greater than 1 rather than greater than 0, because these lists are
		// counted as one non-data entry plus their rows.
		assertTrue(list.getAdapter().getCount() > 1);
	}
}
