/*
 * Holds a check-state code, TYPE_CHECKED (1) or TYPE_NOCHECKED (0), along with its CompoundButton,
 * which is attached after construction.
 */
package com.miritix.www.model;

import android.widget.CompoundButton;

public class CheckBoxStatus {
	public int type = 0;
	public CompoundButton compoundButton;
	public static final int TYPE_CHECKED = 1;
	public static final int TYPE_NOCHECKED = 0;

	public CheckBoxStatus(int type) {
		this.type = type;
	}

	public void setCompoundButton(CompoundButton compoundButton) {
		this.compoundButton = compoundButton;
	}

}
