/*
 * Small replacement for the swipe-menu library's SwipeMenuCreator, written for this app: the
 * screen fills each row's menu with SwipeMenuItems.
 */
package com.handmark.pulltorefresh.library.swipemenu;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
