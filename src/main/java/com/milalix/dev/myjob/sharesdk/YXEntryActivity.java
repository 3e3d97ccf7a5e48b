/*
 * Receives Yixin SDK callbacks through YixinHandlerActivity; messages coming from Yixin are
 * accepted and ignored.
 */
package com.milalix.dev.myjob.sharesdk;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

/**
 * 易信分享结果回调页面
 */

public class YXEntryActivity extends YixinHandlerActivity {

    @Override
    public void onReceiveMessageFromYX(YXMessage msg) {

    }
}
