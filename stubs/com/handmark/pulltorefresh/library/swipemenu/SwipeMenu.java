/*
 * Small replacement for the swipe-menu library's SwipeMenu, written for this app: the ordered
 * list of items of one row's menu (item index = order of addMenuItem).
 */
package com.handmark.pulltorefresh.library.swipemenu;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	SwipeMenu() {
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
