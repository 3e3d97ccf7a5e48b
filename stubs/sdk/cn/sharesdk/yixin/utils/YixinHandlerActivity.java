/*
 * Stand-in for ShareSDK's Yixin support (not served by any registry): the activity Yixin calls back into.
 * With no Yixin here, no message ever arrives: the activity closes at once, as the real one does after
 * handing a message on.
 */
package cn.sharesdk.yixin.utils;

import android.app.Activity;
import android.os.Bundle;

public class YixinHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}

	public void onReceiveMessageFromYX(YXMessage msg) {
	}
}
