/*
 * Stand-in for ShareSDK's WeChat support (not served by any registry): a message from WeChat and its content.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

	public IMediaObject mediaObject;

	public interface IMediaObject {
	}
}
