/*
 * Stand-in for ShareSDK's WeChat support (not served by any registry): the app-data content of a WeChat
 * message.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
}
