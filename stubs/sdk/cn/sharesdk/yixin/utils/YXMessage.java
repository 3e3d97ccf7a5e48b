/*
 * Stand-in for ShareSDK's Yixin support (not served by any registry): a message from Yixin.
 */
package cn.sharesdk.yixin.utils;

public class YXMessage {
}
