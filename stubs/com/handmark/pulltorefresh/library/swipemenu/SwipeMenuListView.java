/*
 * Small replacement for the swipe-menu library's SwipeMenuListView, written for this app. A
 * ListView whose setAdapter wraps the given adapter so that every row comes back inside a
 * SwipeMenuLayout carrying a menu built by the SwipeMenuCreator. A horizontal drag to the left
 * on a row slides its menu in (it snaps open when dragged past half the menu width), a drag to
 * the right or a touch elsewhere closes it; a click on a menu item reports the row's adapter
 * (data) position and the item's index. Everything else is plain ListView behaviour.
 */
package com.handmark.pulltorefresh.library.swipemenu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private static final int STATE_NONE = 0;
	private static final int STATE_VERTICAL = 1;
	private static final int STATE_SWIPE = 2;
	private static final int STATE_IGNORE = 3;

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private OnSwipeListener swipeListener;
	private final int touchSlop;
	private int state = STATE_NONE;
	private float downX;
	private float downY;
	private float startOffset;
	private SwipeMenuLayout touchLayout;
	private SwipeMenuLayout openLayout;

	public SwipeMenuListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		menuCreator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		swipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	void onMenuItemClicked(SwipeMenuLayout layout, int index) {
		layout.setOffset(0);
		if (openLayout == layout) {
			openLayout = null;
		}
		if (menuItemClickListener != null) {
			menuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			state = STATE_NONE;
			downX = ev.getX();
			downY = ev.getY();
			View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
			touchLayout = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
			if (openLayout != null && openLayout.isOpen()) {
				boolean onOpenMenu = touchLayout == openLayout
						&& downX >= openLayout.getRight() - openLayout.getOffset();
				if (!onOpenMenu) {
					// A touch outside the open menu only closes it.
					openLayout.setOffset(0);
					openLayout = null;
					state = STATE_IGNORE;
					return true;
				}
			}
			startOffset = touchLayout != null ? touchLayout.getOffset() : 0;
			break;
		}
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			int action = ev.getActionMasked();
			boolean ends = action != MotionEvent.ACTION_MOVE;
			if (state == STATE_IGNORE) {
				if (ends) {
					state = STATE_NONE;
				}
				return true;
			}
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (state == STATE_NONE && action != MotionEvent.ACTION_CANCEL) {
				if (touchLayout != null && touchLayout.hasMenu() && Math.abs(dx) > touchSlop
						&& Math.abs(dx) > Math.abs(dy)) {
					state = STATE_SWIPE;
					// The list and the row drop the gesture (no scroll, no click).
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					if (swipeListener != null) {
						swipeListener.onSwipeStart(touchLayout.getPosition());
					}
				} else if (Math.abs(dy) > touchSlop) {
					state = STATE_VERTICAL;
				}
			}
			if (state == STATE_SWIPE) {
				if (action != MotionEvent.ACTION_CANCEL) {
					touchLayout.setOffset(startOffset - dx);
				}
				if (ends) {
					state = STATE_NONE;
					// Opens only past half the menu width and jumps there at once; the library
					// also opens on a fling and slides with a Scroller.
					boolean open = touchLayout.getOffset() > touchLayout.getMenuWidth() / 2f;
					touchLayout.setOffset(open ? touchLayout.getMenuWidth() : 0);
					openLayout = open ? touchLayout : null;
					if (swipeListener != null) {
						swipeListener.onSwipeEnd(touchLayout.getPosition());
					}
				}
				return true;
			}
			if (ends) {
				state = STATE_NONE;
			}
			break;
		}
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** Wraps the screen's adapter; positions here are data positions (headers excluded). */
	private class MenuAdapter extends HeaderViewListAdapter {

		MenuAdapter(ListAdapter adapter) {
			super(null, null, adapter);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
			View old = layout != null ? layout.getContentView() : null;
			View content = getWrappedAdapter().getView(position, old, parent);
			if (layout == null) {
				layout = new SwipeMenuLayout(SwipeMenuListView.this, content);
			} else if (content != old) {
				layout.setContentView(content);
			}
			if (layout == openLayout) {
				openLayout = null;
			}
			layout.bind(position, menuCreator);
			return layout;
		}
	}
}
