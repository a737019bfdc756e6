/*
 * Stand-in for the ShareSDK one-key-share OnekeyShare dialog, written for this app. The sharing
 * service is not rebuilt: the setters do nothing and show() just logs.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {
	public void disableSSOWhenAuthorize() {
	}

	public void setDialogMode() {
	}

	public void setTitle(String title) {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
	}

	public void setUrl(String url) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
	}

	public void show(Context context) {
		Log.i("OnekeyShare", "share not available in this build");
	}
}
