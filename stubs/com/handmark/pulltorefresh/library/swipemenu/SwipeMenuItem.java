/*
 * Small replacement for the swipe-menu library's SwipeMenuItem, written for this app: one
 * button of a row's swipe menu (background, width in pixels, icon).
 */
package com.handmark.pulltorefresh.library.swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

	Drawable background;
	Drawable icon;
	int width;

	/**
	 * The context is ignored here; the library keeps it for its resource-id setters.
	 */
	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	/** Width in pixels. */
	public void setWidth(int width) {
		this.width = width;
	}
}
