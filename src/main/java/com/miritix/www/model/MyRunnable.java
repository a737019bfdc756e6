/*
 * Runnable that ends the pull-to-refresh state of the list it was given, so that call can be
 * scheduled to run later.
 */
package com.miritix.www.model;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyRunnable implements Runnable {
	private PullToRefreshListView pullToRefresh;

	public MyRunnable(PullToRefreshListView pullToRefresh) {
		this.pullToRefresh = pullToRefresh;
	}

	@Override
	public void run() {
		pullToRefresh.onRefreshComplete();
	}
}
