/*
 * Checks the WeChat and Yixin callback entry points under Robolectric. calledBack resolves a
 * component name through the application's package manager, so the first test reads the merged
 * manifest declarations rather than the classes. The second test starts each entry activity
 * directly. With no incoming request it must finish at once. A message request passed to
 * onGetMessageFromWXReq must launch SplashActivity.
 */
package com.milalix.dev.myjob.sharesdk;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.milalix.dev.myjob.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.wechat.utils.WXMediaMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntryActivitiesTest {

	/** The activity that WeChat or Yixin reaches when it calls back the component of that name. */
	static ActivityInfo calledBack(String name) throws Exception {
		// getActivityInfo throws NameNotFoundException when the manifest declares no such
		// component, and that fails the calling test.
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		return pm.getActivityInfo(new ComponentName("com.milalix.dev.myjob", name), 0);
	}

	@Test
	public void weChatAndYixinCallBackTheirEntryActivities() throws Exception {
		ActivityInfo wx = calledBack("com.milalix.dev.myjob.wxapi.WXEntryActivity");
		assertTrue(wx.exported);
		// targetActivity is filled only for an activity-alias, so this shows the wxapi name is an
		// exported alias that forwards to this package's WXEntryActivity.
		assertEquals(WXEntryActivity.class.getName(), wx.targetActivity);
		ActivityInfo yx = calledBack("com.milalix.dev.myjob.yxapi.YXEntryActivity");
		assertTrue(yx.exported);
		assertEquals(YXEntryActivity.class.getName(), yx.targetActivity);
	}

	@Test
	public void aWeChatRequestStartsTheApp() {
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		// with no WeChat here no request comes with the start: the activity closes
		assertTrue(wx.isFinishing());
		// Hands the activity a blank message as a WeChat request would, then reads the next intent
		// it started to see which screen it opened.
		wx.onGetMessageFromWXReq(new WXMediaMessage());
		assertEquals(SplashActivity.class.getName(), shadowOf(wx).getNextStartedActivity().getComponent().getClassName());
		// The Yixin entry activity keeps the same rule and finishes when nothing is delivered on
		// start.
		assertTrue(Robolectric.buildActivity(YXEntryActivity.class).setup().get().isFinishing());
	}
}
