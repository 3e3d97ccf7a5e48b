/*
 * Stand-in for ShareSDK (not served by any registry): the Yixin moments platform's name and share parameters.
 */
package cn.sharesdk.yixin.moments;

import cn.sharesdk.framework.Platform;

public class YixinMoments {

	public static final String NAME = "YixinMoments";

	public static class ShareParams extends Platform.ShareParams {

		public ShareParams() {
		}
	}
}
