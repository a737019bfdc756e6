/*
 * Stand-in for the ShareSDK one-key-share OnekeyShare dialog, written for this app. The sharing
 * service is not rebuilt: the setters only keep their values and show() just logs the share.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {

	private String title;
	private String titleUrl;
	private String text;
	private String url;
	private String siteUrl;
	private ShareContentCustomizeCallback callback;

	public void disableSSOWhenAuthorize() {
	}

	public void setDialogMode() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Log.i("OnekeyShare", "share not available in this build: " + title + " " + url);
	}
}
