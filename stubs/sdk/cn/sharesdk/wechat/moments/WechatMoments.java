/*
 * Stand-in for ShareSDK (not served by any registry): the WeChat moments platform's name and share parameters.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments {

	public static final String NAME = "WechatMoments";

	public static class ShareParams extends Platform.ShareParams {

		public ShareParams() {
		}
	}
}
