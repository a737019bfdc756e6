/*
 * Wraps a PullToRefreshListView in a Runnable whose run call tells the list that refreshing is
 * complete.
 */
package com.miritix.www.tools;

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
