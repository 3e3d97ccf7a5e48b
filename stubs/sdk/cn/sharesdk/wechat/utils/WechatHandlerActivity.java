/*
 * Stand-in for ShareSDK's WeChat support (not served by any registry): the activity WeChat calls back into.
 * With no WeChat here, no request ever arrives: the activity closes at once, as the real one does after
 * handing a request on.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
