/*
 * Shows a password prompt and passes the entered text to a DialogCallBack. The constructor only
 * creates the Dialog; showDialog shows it, sizes the window, sets the layout found by name and
 * then looks up its views, so setTitle and setMsg work only after showDialog. Tapping the confirm
 * view passes a map holding the text under "psd", the EditText and 0 to the callback, then cancels
 * the dialog.
 */
package com.miritix.www.view;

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
import android.widget.EditText;
import android.widget.TextView;

import com.miritix.www.interfaces.DialogCallBack;
import com.miritix.www.tools.WieghtUtils;

import java.util.HashMap;
import java.util.Map;

public class AlertDialog_PSW implements OnClickListener {
	private Dialog dialog;
	private TextView sureBtn,cancelBtn,tv_title,tv_msg;
	private EditText et_psw;
	private Window window;
	private Context context;
	private WieghtUtils wu;
	private DialogCallBack cb;
	public AlertDialog_PSW(Context context) {
		if (dialog == null) {
			dialog = new Dialog(context);
			wu = WieghtUtils.getInstanceWieght(context);
		}
		this.context = context;
	}

	/**
	 * dialog中显示的布局
	 */
	public AlertDialog_PSW showDialog() {
		dialog.show();
		// 在window中显示Dialog
		window = dialog.getWindow();
		final WindowManager.LayoutParams lp = window.getAttributes();
		// 设置dialog 和边界的间隙
		window.getDecorView().setPadding(10, 10, 10, 10);
		// 获取window 窗口管理者
		final WindowManager m = window.getWindowManager();
		// 使dialog居中
		window.setGravity(Gravity.CENTER);
		// 获取屏幕的宽高
		final Display d = m.getDefaultDisplay();
		// 设置window的宽度 高度
		// 高度 0.6 宽度0.7
		lp.height = (int) (d.getHeight() * 0.6);
		// On a 1080 x 1920 display this gives a window of 756 x 1152 pixels.
		lp.width = (int) (d.getWidth() * 0.7);
		// 将属性设置给窗体 也就是Dialog
		window.setAttributes(lp);
		// 此句将抹去dialog框边角的方角
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setContentView(wu.getLayoutID("alertpsw_layout"));
		// Must follow setContentView, since each lookup searches this window's views.
		init(window);
		return this;
	}

	private void init(Window v) {
		sureBtn = wu.getTextView(v, "sure");
		sureBtn.setOnClickListener(this);
		cancelBtn = wu.getTextView(v, "cancle");
		cancelBtn.setOnClickListener(this);
		et_psw = wu.getEditText(v, "psw");
		tv_title = wu.getTextView(v, "title");
		tv_msg = wu.getTextView(v, "msg");
	}
	@Override
	public void onClick(View v) {
		// With no callback set, taps on either view are ignored and the dialog stays open.
		if (cb != null) {
			if (v.getId() == sureBtn.getId()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("psd", et_psw.getText().toString());
				cb.callback(map, et_psw, 0);
				dialog.cancel();
			}else {
				dialog.cancel();
			}
		}
	}
	
	public void setTitle(String str) {
		tv_title.setText(str);
	}
	
	public void setMsg(String str) {
		tv_msg.setVisibility(View.VISIBLE);
		tv_msg.setText(str);
	}
	
	/*
	 * 提供给外部调用的接口
	 */
	public void setCallBack(DialogCallBack cb) {
		this.cb = cb;
	}
}
