/*
 * Reuses one static Toast, so repeated messages replace each other instead of queueing. Each show
 * resets a 5000 ms delayed cancel on a Handler, so the toast hides five seconds after the latest
 * message.
 */
package com.miritix.www.tools;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtil {
	private static Toast mToast;
	/**
	 * The no-argument Handler binds to the looper of the thread that first loads this class.
	 */
	private static Handler mhandler = new Handler();
	private static String lastMsg;
	
	private static Runnable cancelToast = new Runnable() {
	    public void run() {  
	    	mToast.cancel();
	    }
	};
	
	private static void showToast(Context context, String text, int duration) {
		mhandler.removeCallbacks(cancelToast);
		// The cached toast keeps the Context it was first created with; later calls only change
		// its text.
		if (mToast != null) {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		} else {
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}
	
		mhandler.postDelayed(cancelToast, 5000);
		mToast.show();
	}


	public static void showToastID(Context context, int strId, int duration) {
		showToast(context, context.getString(strId), duration);
	}

	public static void showToastStr(Context context, String str, int duration) {
		showToast(context, str, duration);
	}

}
