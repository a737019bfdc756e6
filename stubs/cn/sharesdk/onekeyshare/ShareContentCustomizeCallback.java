/*
 * Stand-in for the ShareSDK one-key-share ShareContentCustomizeCallback, written for this app:
 * the caller's per-platform adjustment of a share. The stand-in shares nothing, so it is never
 * called.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
