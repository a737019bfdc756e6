/*
 * Stand-in for the ShareSDK social-sharing service's Platform class, written for this app: a
 * named sharing target and the parameters of one share. Nothing is ever sent.
 */
package cn.sharesdk.framework;

public class Platform {
	public static final int SHARE_WEBPAGE = 4;

	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static class ShareParams {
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
