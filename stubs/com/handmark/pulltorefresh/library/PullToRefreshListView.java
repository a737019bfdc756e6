/*
 * Small replacement for the pull-to-refresh library's PullToRefreshListView, written for this
 * app: a PullToRefreshBase wrapping a plain ListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// Unlike the library, no attrs reach the list and it gets no android.R.id.list id.
		return new ListView(context);
	}
}
