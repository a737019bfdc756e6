/*
 * Wraps a plain Dialog as a centred confirm/cancel prompt with a message line and an optional text
 * field. showDialog shows the dialog, sizes its window and sets the content, and only then looks
 * up the child views. So setMsg, showET, setETInputType, getNameValue and getTvFangShi all need
 * showDialog to have run first. Button clicks go to the registered sure and cancel listeners, and
 * only the cancel path closes the dialog here.
 */
package com.miritix.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.interfaces.DialogCallBack;
import com.miritix.www.tools.WieghtUtils;

public class WarningAlertDialog extends BaseDaiLog implements View.OnClickListener {
	private Dialog dialog;
	private Button btn_sure, btn_cancel;
	private EditText et_name;
	private TextView tv_msg, tv_name;
	private DialogCallBack cb;
	private OnSureButtonListener sureListener;
	private OnCancelButtonListener cancelListener;
	private Window window;
	private Context context;

	private WieghtUtils wu;

	public WarningAlertDialog(Context context) {
		if (dialog == null) {
			dialog = new Dialog(context);
			wu = WieghtUtils.getInstanceWieght(context);
		}
		this.context = context;
	}

	/**
	 * The content view is set after show() and after the size is applied. On a 1080x1920 display
	 * the window becomes 756 wide and 1152 tall, which is 70% and 60%. Returns this so that
	 * setters can be chained after it.
	 */
	public WarningAlertDialog showDialog() {
		dialog.show();
		window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.getDecorView().setPadding(10, 10, 10, 10);
		WindowManager wm = window.getWindowManager();
		window.setGravity(Gravity.CENTER);
		Display display = wm.getDefaultDisplay();
		lp.height = (int) (display.getHeight() * 0.6);
		lp.width = (int) (display.getWidth() * 0.7);

		window.setAttributes(lp);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setContentView(R.layout.alertdialog_layout);
		init(window);
		return this;
	}

	public void setETInputType(int inputType) {
		et_name.setInputType(inputType);
	}

	public void showET(String hintMsg) {
		et_name.requestFocus();
		et_name.setHint(hintMsg);
		et_name.setVisibility(View.VISIBLE);
	}

	public String getNameValue() {
		return "" + et_name.getText();
	}

	private void init(Window root) {
		btn_cancel = (Button) root.findViewById(R.id.cancle);
		btn_sure = (Button) root.findViewById(R.id.sure);
		tv_msg = (TextView) root.findViewById(R.id.msg);
		et_name = (EditText) root.findViewById(R.id.name);
		tv_name = (TextView) root.findViewById(R.id.name2);
		btn_sure.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

	}

	public TextView getTvFangShi() {
		return tv_name;
	}

	@Override
	public void onClick(View v) {
		// Sure leaves the dialog open, so its listener has to call dismiss when it is done. Cancel
		// always closes the dialog and hides the input field and tv_name again, so the next
		// showing starts without them.
		if (v.getId() == R.id.sure) {
			if (sureListener != null)
				sureListener.onSureclick(v);
		} else {
			if (cancelListener != null) {
				cancelListener.onCancellick(v);
			}
			dismiss();
			tv_name.setVisibility(View.GONE);
			et_name.setVisibility(View.GONE);
		}
	}

	public void setMsg(String msg) {
		tv_msg.setVisibility(View.VISIBLE);
		tv_msg.setText(msg);
	}

	public void setCallBack(DialogCallBack cb) {
		this.cb = cb;
	}

	public void dismiss() {
		dialog.cancel();
	}

	public void setonSureButtonListener(OnSureButtonListener listener) {
		this.sureListener = listener;
	}

	public void setonCancelButtonListener(OnCancelButtonListener listener) {
		this.cancelListener = listener;
	}
}
