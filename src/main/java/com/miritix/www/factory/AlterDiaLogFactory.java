/*
 * Contract for objects that build and show a dialog fragment and return it.
 */
package com.miritix.www.factory;

import android.app.DialogFragment;

public interface AlterDiaLogFactory {
	DialogFragment show();

}
