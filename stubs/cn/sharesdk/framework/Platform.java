/*
 * Stand-in for the ShareSDK social-sharing service's Platform class, written for this app: a
 * named sharing target and the parameters of one share. Nothing is ever sent, so no platform
 * is ever created.
 */
package cn.sharesdk.framework;

public abstract class Platform {
	public static final int SHARE_WEBPAGE = 4;

	public abstract String getName();

	public static class ShareParams {
		/**
		 * Ignores the value in this stub; ShareSDK's ShareParams stores it for the share.
		 */
		public void setShareType(int shareType) {
		}

		public void setExtInfo(String extInfo) {
		}

		public void setText(String text) {
		}

		public void setTitle(String title) {
		}
	}
}
