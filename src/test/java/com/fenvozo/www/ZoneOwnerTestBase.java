/*
 * Shared helpers for Robolectric tests of the zone owner's screens: they fill in and confirm the
 * latest trade-password dialog, reach the ListView inside a pull-to-refresh view, build single
 * rows through its adapter, and read TextView text.
 */
package com.fenvozo.www;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the zone owner's screens: the trade-password dialog, list rows. */
public abstract class ZoneOwnerTestBase extends AppTestBase {

	/** Types the password into the AlertDialog_PSW just shown and confirms it. */
	protected static void tradePassword(String pw) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.psw)).setText(pw);
		d.findViewById(R.id.sure).performClick();
		settle();
	}

	/** The list inside a pull-to-refresh view (its position 0 is the refresh header). */
	protected static ListView list(View root, int id) {
		// Throws ClassCastException when id does not name a PullToRefreshBase.
		return (ListView) ((PullToRefreshBase<?>) root.findViewById(id)).getRefreshableView();
	}

	/** The view of list position (1 = first data row), as the list builds it. */
	protected static View row(ListView list, int position) {
		// A null convertView makes the adapter build a new view, so this is not the list's
		// on-screen child.
		return list.getAdapter().getView(position, null, list);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected JSONObject zoneMember(String mid) {
		return server.store.find("zoneMembers", "Mid", mid);
	}
}
