/*
 * Popup menu for an order with three action buttons and a cancel button. The caller's single
 * OnClickListener receives every action click and tells them apart by view id, while cancel only
 * dismisses. While the popup is open, the host activity's window alpha is lowered to 0.7. The
 * dismiss listener sets it back to 1, so every way of closing the popup restores the screen.
 */
package com.miritix.www.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.miritix.www.R;

/*
 * 采购单bButton
 */
public class OrderOptDown2UpAlertDialog extends PopupWindow {

	private View mMenuView;
	private Button btn_hetong;
	private Button btn_fahuodan;
	private Button btn_chakanorder;
	private Button btn_cancel;

	/**
	 * context must be an Activity because its window is dimmed here and restored in onDismiss;
	 * itemsOnClick is shared by the three action buttons.
	 */
	public OrderOptDown2UpAlertDialog(final Activity context,
			OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.dialog_order_popwindow_down_to_up, null);
		btn_hetong = (Button) mMenuView.findViewById(R.id.hetong);
		btn_fahuodan = (Button) mMenuView.findViewById(R.id.fahuodan);
		btn_chakanorder = (Button) mMenuView.findViewById(R.id.chakanorder);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置按钮监听
		btn_hetong.setOnClickListener(itemsOnClick);
		btn_fahuodan.setOnClickListener(itemsOnClick);
		btn_chakanorder.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);

		this.setBackgroundDrawable(dw);
		// 弹出时降低活动界面的透明度
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		// 0.7 dims the activity behind the popup; onDismiss below resets alpha to 1.
		lp.alpha = 0.7f;
		context.getWindow().setAttributes(lp);
		// mMenuView添加OnTouchListener监听获取触屏位置，触摸事件全部消费
		mMenuView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.pop_layout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {

					}
				}
				// Returning true consumes every touch on the menu view, so none pass through to
				// views behind it.
				return true;
			}
		});
		this.setOnDismissListener(new OnDismissListener() {
			// 设置取消弹出框后活动界面的透明度
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = context.getWindow().getAttributes();
				lp.alpha = 1f;
				context.getWindow().setAttributes(lp);
			}
		});
	}

}
