/*
 * Password prompt whose sure and cancel callbacks receive the target view passed to showDialog(),
 * not the tapped button. showDialog() opens and sizes the window, loads the layout and finds the
 * views. setMsg, setTitle and getPassWord use those views, so they only work after showDialog().
 * Every button tap closes the dialog once its callback has run.
 */
package com.miritix.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miritix.www.R;

public class PassWordAlertDialog extends BaseDaiLog implements OnClickListener {

	private View targetView = null;
	private Window window;
	private Dialog dialog;
	private Button btn_cancel;
	private Button btn_sure;
	private TextView tv_msg;
	private TextView tv_title;
	private OnCancelButtonListener cancelListener;
	private OnSureButtonListener sureListener;
	private EditText et_psw;

	public PassWordAlertDialog(Context context) {

		if (dialog == null) {
			dialog = new Dialog(context);
		}
	}

	/**
	 * Stores targetView so callbacks know which view the password is for; the window takes 70% of
	 * display width and 60% of height, for example 756 by 1152 on a 1080 by 1920 display.
	 */
	public PassWordAlertDialog showDialog(View targetView) {
		this.targetView = targetView;
		dialog.show();
		window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.getDecorView().setPadding(10, 10, 10, 10);
		WindowManager m = window.getWindowManager();
		window.setGravity(Gravity.CENTER);
		Display d = m.getDefaultDisplay();
		lp.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6

		lp.width = (int) (d.getWidth() * 0.7);
		window.setAttributes(lp);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setContentView(R.layout.dialog_password_layout);// 设置弹出框加载的布局
		init(window);
		return this;

	}

	private void init(Window root) {
		btn_cancel = (Button) root.findViewById(R.id.psw_cancle);
		btn_sure = (Button) root.findViewById(R.id.psw_sure);
		tv_msg = (TextView) root.findViewById(R.id.msg);
		tv_title = (TextView) root.findViewById(R.id.title);
		btn_sure.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		et_psw = (EditText) root.findViewById(R.id.psw);
	}

	@Override
	public void onClick(View v) {
		// Any click other than the sure button counts as cancel; the sure listener runs before the
		// dialog closes, so it can still read getPassWord().
		if (v.getId() == btn_sure.getId()) {
			if (sureListener != null) {
				sureListener.onSureclick(targetView);
			}
		} else {
			if (cancelListener != null) {
				cancelListener.onCancellick(targetView);
			}
		}
		dialog.cancel();

	}

	public void setMsg(String msg) {
		tv_msg.setText(msg);
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	public void dismiss() {
		dialog.cancel();
	}

	/**
	 * 返回购物密码
	 * 
	 * @return
	 */
	public String getPassWord() {
		return et_psw.getText() + "";
	}
	
	/**
	 * 设置确定按钮监听事件
	 */
	public void setonSureButtonListener(OnSureButtonListener listener) {
		sureListener = listener;
	}

	/**
	 * 设置取消按钮监听事件
	 */
	public void setonCancelButtonListener(OnCancelButtonListener listener) {
		this.cancelListener = listener;
	}

}
