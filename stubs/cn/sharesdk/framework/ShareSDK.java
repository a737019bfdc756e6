/*
 * Stand-in for the ShareSDK social-sharing service's ShareSDK class, written for this app. The
 * service is not rebuilt: initSDK does nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
	}
}
