/*
 * Shows a modal loading dialog, sized to its content, with a looping frame animation. The
 * constructor creates the dialog and makes it ignore outside touches. show() sets up its window
 * and starts the animation. cancel() stops the animation and closes the dialog. cancel() uses the
 * AnimationDrawable that show() stores, so show() has to run first.
 */
package com.miritix.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.miritix.www.R;
import com.miritix.www.tools.WieghtUtils;

/**
 * 显示一个等待的Loading
 *
 */
public class LoadingDialog {
	private static final String TAG = "LoadingPopWindow";

	private Dialog dialog;
	private Window window;
	private WieghtUtils wu;
	private ImageView image;
	private AnimationDrawable animationDrawable;

	public LoadingDialog(Context context) {
        wu = WieghtUtils.getInstanceWieght(context);
		if (dialog == null) {

			dialog = new Dialog(context, R.style.selectorDialog);
			dialog.setCanceledOnTouchOutside(false);//弹出无法通过触碰取消
		}
	}

	/**
	 * The isShowing check keeps a repeat call from reloading the content view and restarting the
	 * animation while the dialog is already up; window settings are applied after dialog.show() on
	 * the dialog's own window.
	 */
	public void show() {
		if (!dialog.isShowing()) {
			dialog.show();
			window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			window.getDecorView().setPadding(10, 10, 10, 10);
			lp.width=WindowManager.LayoutParams.WRAP_CONTENT;
			lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setContentView(R.layout.loading_layout);
			image = (ImageView) window.findViewById(R.id.image); 
			image.setImageResource(R.drawable.loadinglist);
			// The cast only holds if loadinglist is an animation-list drawable; it can only be
			// started once the content view and image exist.
			animationDrawable = (AnimationDrawable) image.getDrawable();
			animationDrawable.start();
		}
	}

	public void cancel() {
		animationDrawable.stop();
		dialog.cancel();
	}
}
