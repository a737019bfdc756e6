/*
 * Small replacement for the pull-to-refresh library's PullToRefreshSwipeListView, written for
 * this app: a PullToRefreshBase wrapping a SwipeMenuListView (rows with swipe-out menus).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuListView;

public class PullToRefreshSwipeListView extends PullToRefreshBase<SwipeMenuListView> {

	public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
		return new SwipeMenuListView(context);
	}
}
