/*
 * Small replacement for the pull-to-refresh library's PullToRefreshBase, written for this app
 * from the way its screens call it. A vertical LinearLayout that wraps one refreshable view (a
 * ListView here) and watches the touch events that pass through it: a vertical drag past a
 * threshold while the list is at its top calls onPullDownToRefresh, and while it is at its bottom
 * onPullUpToRefresh, as far as the Mode allows. The list gets exactly one (normally zero-height,
 * not selectable) header view, so item positions in onItemClick are one ahead of adapter
 * positions, as the callers expect.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends ListView> extends LinearLayout {

	/**
	 * This stub's Mode has no DISABLED or PULL_FROM_END, which the library's Mode offers.
	 */
	public enum Mode {
		/** Pull down at the top of the list (the default). */
		PULL_FROM_START,
		/** Both directions. */
		BOTH,
		/** Pull gestures never refresh. */
		MANUAL_REFRESH_ONLY
	}

	public interface OnRefreshListener2<V extends ListView> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final FrameLayout header;
	private final TextView headerText;
	private final int threshold;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private boolean tracking;
	private float startY; // baseline of a pull down, moved while the list is not at its top
	private float endY; // baseline of a pull up, moved while the list is not at its bottom

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// The header is an empty frame (zero height) until a refresh runs.
		header = new FrameLayout(context);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		headerText.setPadding(pad, pad, pad, pad);
		headerText.setText("正在刷新…");
		headerText.setVisibility(View.GONE);
		header.addView(headerText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		refreshableView.addHeaderView(header, null, false);
	}

	/** Builds the wrapped view; called once from the constructor. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/** Ends the refresh started by a pull; until then further pulls are ignored. */
	public void onRefreshComplete() {
		// Only the header text is hidden here; the library also resets its header with a scroll
		// animation.
		refreshing = false;
		headerText.setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		trackPull(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Keep receiving the gesture even where no child takes it.
		return pullsFromStart() || pullsFromEnd() || super.onTouchEvent(ev);
	}

	private boolean pullsFromStart() {
		return mode == Mode.PULL_FROM_START || mode == Mode.BOTH;
	}

	private boolean pullsFromEnd() {
		return mode == Mode.BOTH;
	}

	private void trackPull(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			tracking = true;
			startY = y;
			endY = y;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (tracking && !refreshing && listener != null) {
				if (!isAtTop()) {
					startY = y;
				} else if (pullsFromStart() && y - startY > threshold) {
					// Refreshes as soon as a move passes the threshold, while the library waits
					// for the finger to lift (ACTION_UP) after the pull has passed it.
					startRefresh(true);
				}
				if (!isAtBottom()) {
					endY = y;
				} else if (!refreshing && pullsFromEnd() && endY - y > threshold) {
					startRefresh(false);
				}
			}
			if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
				tracking = false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			break;
		default:
			break;
		}
	}

	private void startRefresh(boolean fromStart) {
		refreshing = true;
		tracking = false;
		if (fromStart) {
			headerText.setVisibility(View.VISIBLE);
			listener.onPullDownToRefresh(this);
		} else {
			listener.onPullUpToRefresh(this);
		}
	}

	/** True when the first row is fully shown (or nothing is laid out yet). */
	private boolean isAtTop() {
		return !refreshableView.canScrollList(-1);
	}

	/** True when the last row is fully shown (or nothing is laid out yet). */
	private boolean isAtBottom() {
		return !refreshableView.canScrollList(1);
	}
}
