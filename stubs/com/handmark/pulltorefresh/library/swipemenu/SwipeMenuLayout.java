/*
 * Small replacement for the swipe-menu library's SwipeMenuLayout, written for this app: one list
 * row, holding the adapter's row view (child 0, full width) and the row's menu (child 1, a
 * horizontal LinearLayout with one view per SwipeMenuItem, in item order). The menu sits past the
 * right edge; a swipe to the left slides the content out and the menu in.
 */
package com.handmark.pulltorefresh.library.swipemenu;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SwipeMenuLayout extends FrameLayout {

	private final SwipeMenuListView list;
	private View content;
	private LinearLayout menuView;
	private SwipeMenu menu;
	private SwipeMenuCreator creator;
	private boolean menuBuilt;
	private int menuWidth;
	private int position;
	private float offset;

	SwipeMenuLayout(SwipeMenuListView list, View content) {
		super(list.getContext());
		this.list = list;
		setContentView(content);
	}

	View getContentView() {
		return content;
	}

	void setContentView(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int height = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, height));
		applyOffset();
	}

	/** Binds the row to a data position, closes it and (re)builds the menu if the creator changed. */
	void bind(int position, SwipeMenuCreator creator) {
		this.position = position;
		if (!menuBuilt || creator != this.creator) {
			buildMenu(creator);
		}
		setOffset(0);
	}

	private void buildMenu(SwipeMenuCreator creator) {
		this.creator = creator;
		menuBuilt = true;
		if (menuView != null) {
			removeView(menuView);
		}
		menu = new SwipeMenu();
		if (creator != null) {
			creator.create(menu);
		}
		menuView = new LinearLayout(getContext());
		menuView.setOrientation(LinearLayout.HORIZONTAL);
		menuWidth = 0;
		for (int i = 0; i < menu.items.size(); i++) {
			SwipeMenuItem item = menu.items.get(i);
			LinearLayout itemView = new LinearLayout(getContext());
			itemView.setGravity(Gravity.CENTER);
			itemView.setBackground(item.background);
			if (item.icon != null) {
				ImageView iv = new ImageView(getContext());
				iv.setImageDrawable(item.icon);
				itemView.addView(iv);
			}
			final int index = i;
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					list.onMenuItemClicked(SwipeMenuLayout.this, index);
				}
			});
			menuView.addView(itemView, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			menuWidth += item.width;
		}
		addView(menuView, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT, Gravity.END));
		applyOffset();
	}

	SwipeMenu getMenu() {
		return menu;
	}

	int getPosition() {
		return position;
	}

	boolean hasMenu() {
		return menuWidth > 0;
	}

	int getMenuWidth() {
		return menuWidth;
	}

	float getOffset() {
		return offset;
	}

	boolean isOpen() {
		return offset > 0;
	}

	/** How far the menu is pulled in, from 0 (closed) to the menu width (open). */
	void setOffset(float value) {
		offset = Math.max(0, Math.min(menuWidth, value));
		applyOffset();
	}

	private void applyOffset() {
		if (content != null) {
			content.setTranslationX(-offset);
		}
		if (menuView != null) {
			menuView.setTranslationX(menuWidth - offset);
			menuView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
		}
	}
}
