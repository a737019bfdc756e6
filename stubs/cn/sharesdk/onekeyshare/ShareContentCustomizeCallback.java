/*
 * Stand-in for the ShareSDK one-key-share ShareContentCustomizeCallback, written for this app:
 * lets the caller adjust the parameters per platform before a share.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
