/*
 * Receives callbacks from the WeChat SDK through WechatHandlerActivity. A request coming from
 * WeChat brings this app forward through its own launcher intent. A request to show a message only
 * checks whether the payload is an app-extend object.
 */
package com.milalix.dev.myjob.sharesdk;

import android.content.Intent;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * 微信分享结果接收
 */

public class WXEntryActivity extends WechatHandlerActivity {

    /**
     * 处理微信请求：启动本应用
     * @param req 微信发来的消息
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage req) {
        // Looks up this package's own launcher intent, so a WeChat request opens the app at its
        // entry activity.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(intent);
    }
    /**
     * 微信请求展示消息
     * message：微信发送的消息数据对象
     */
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage message) {
        if (message != null && message.mediaObject != null
                && (message.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject appdata = (WXAppExtendObject) message.mediaObject;
        }
    }

}
