/*
 * Stand-in for ShareSDK (not served by any registry): a sharing platform (QQ, WeChat moments, Yixin moments).
 * There is no sharing service here, so share() ends in the listener's onError.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;

	private static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * The params are never read; ShareSDK instead hands them to the platform and calls onComplete
	 * once the share succeeds.
	 */
	public void share(ShareParams params) {
		listener.onError(this, ACTION_SHARE, new IllegalStateException("no sharing service for " + name));
	}

	public static class ShareParams {

		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}
	}
}
