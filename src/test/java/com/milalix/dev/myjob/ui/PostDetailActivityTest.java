/*
 * Checks the post detail screen against the StubServer. open starts it the way callers do and
 * waits until the description is shown. The tests cover the post fields, collecting and
 * uncollecting, applying with a resume and cancelling, a user with no resume, the share grid, a
 * post the server does not return, and the company, map and distance views. The distance test
 * passes a location through the "stub.location" system property and always clears it afterwards.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.PostDetailBean;
import com.milalix.dev.myjob.stub.StubServer;

import cn.com.milalix.library.dialog.PopupDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.milalix.dev.myjob.ui.Screens.tap;
import static com.milalix.dev.myjob.ui.Screens.choose;
import static com.milalix.dev.myjob.ui.Screens.text;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** The post screen as its callers start it, once the post has arrived. */
	static PostDetailActivity open(int postId) throws Exception {
		// Callers pass the post name as well. It is sent empty here, so the title shown must come
		// from the server.
		Intent intent = new Intent().putExtra("postid", postId).putExtra("postname", "");
		PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
		// The description is filled only when the post arrives, so a non-empty text means loading
		// is done.
		Network.waitFor(() -> text(activity, R.id.description_tv).length() > 0);
		return activity;
	}

	@Test
	public void showsThePostAndCollectsAndUncollectsIt() throws Exception {
		LoginActivityTest.loggedIn("zhangsan@example.com", "123456");
		PostDetailActivity activity = open(1);

		assertEquals("Android开发实习生", text(activity, R.id.post_name_tv));
		assertEquals("150元/天", text(activity, R.id.salary_tv));
		assertEquals("本科", text(activity, R.id.degree_tv));
		assertEquals("某某科技", text(activity, R.id.company_name_tv));
		assertEquals("五险 / 双休 / 导师带", text(activity, R.id.labels_tv));
		// Trimmed because the view may pad the text; the blank line inside it is part of the
		// expected text.
		assertEquals("参与公司Android客户端开发。\n\n要求：熟悉Java，了解Android基础。", text(activity, R.id.description_tv).trim());

		// The second header icon toggles collecting, and its outcome is reported only by a toast.
		tap(activity.findViewById(R.id.header_forward_second_iv));
		Network.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// Opened again, the post comes collected from the server, so the same tap uncollects it.
		PostDetailActivity again = open(1);
		tap(again.findViewById(R.id.header_forward_second_iv));
		Network.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void appliesWithOneOfTheUsersResumesAndCancels() throws Exception {
		LoginActivityTest.loggedIn("wangwu@example.com", "123456");
		PostDetailActivity activity = open(4);
		assertEquals("申请", text(activity, R.id.apply_btn));
		tap(activity.findViewById(R.id.apply_btn));
		// The apply tap fetches the user's resumes first, and the PopupDialog only shows once they
		// arrive.
		Network.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopupDialog);
		// The resume list is the first child of the dialog's content frame; each item is a map
		// with a "title" key.
		AbsListView resumes = (AbsListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialogplus_content_fl)).getChildAt(0);
		assertEquals("技术岗简历", ((Map<?, ?>) resumes.getAdapter().getItem(0)).get("title"));
		// Choosing the first resume sends the application.
		choose(0);
		Network.waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已申请", text(activity, R.id.apply_btn));
		// A fresh screen fetches the post again, so this shows the applied state was stored by the
		// server, not just set on the button.
		assertEquals("已申请", text(open(4), R.id.apply_btn));

		tap(activity.findViewById(R.id.apply_btn));
		// Tapping an applied post asks for confirmation before cancelling.
		Screens.confirm();
		Network.waitFor(() -> "已取消申请".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("申请", text(activity, R.id.apply_btn));
	}

	@Test
	public void aUserWithoutAResumeIsToldToWriteOne() throws Exception {
		// This user has no resume, so the apply tap ends in a toast and no dialog.
		LoginActivityTest.loggedIn("chenchen@example.com", "123456");
		PostDetailActivity activity = open(4);
		tap(activity.findViewById(R.id.apply_btn));
		Network.waitFor(() -> "您还没有简历，请先创建简历".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theShareGridSharesAndReportsThePost() throws Exception {
		// No login here; sharing and reporting still work.
		PostDetailActivity activity = open(2);
		tap(activity.findViewById(R.id.header_forward_iv));
		// Item 0 of the share grid closes the dialog and shows no toast.
		choose(0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());

		tap(activity.findViewById(R.id.header_forward_iv));
		// Item 3 sends a report and confirms it with a toast.
		choose(3);
		Network.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void tapsOnAPostThatDidNotComeAreTold() throws Exception {
		// Post 99 is not on the server and no "postname" extra is given, so the screen has no post
		// data to work with.
		PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class,
				new Intent().putExtra("postid", 99)).setup().get();
		Network.waitFor(() -> "该职位不存在".equals(ShadowToast.getTextOfLatestToast()));
		// With no post loaded, the address and company taps show toasts and start nothing.
		tap(activity.findViewById(R.id.address_ll));
		assertEquals("暂无地址信息", ShadowToast.getTextOfLatestToast());
		tap(activity.findViewById(R.id.company_area_rl));
		assertEquals("该职位没有关联的公司", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void opensTheCompanyAndTheMapAndTellsTheDistance() throws Exception {
		// StubServer reads this property as the device location, written as latitude then
		// longitude.
		System.setProperty("stub.location", "39.99,116.31");
		try {
			ActivityController<PostDetailActivity> controller = Robolectric.buildActivity(PostDetailActivity.class,
					new Intent().putExtra("postid", 1)).setup();
			PostDetailActivity activity = controller.get();
			// Another screen opened and closed at once: locating goes on when the post is back in view.
			controller.pause().stop().restart().start().resume();

			Network.waitFor(() -> text(activity, R.id.post_name_tv).length() > 0);
			// Advances the main looper by three seconds so delayed location work can run before
			// the distance is read.
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			assertEquals("1公里", text(activity, R.id.distance_tv));

			tap(activity.findViewById(R.id.company_area_rl));
			Intent company = shadowOf(activity).getNextStartedActivity();
			// The company screen gets the post's company id as "companyid".
			assertEquals(CompanyDetailActivity.class.getName(), company.getComponent().getClassName());
			assertEquals(1, company.getIntExtra("companyid", 0));

			tap(activity.findViewById(R.id.address_ll));
			Intent map = shadowOf(activity).getNextStartedActivity();
			// The map screen receives the whole post bean as the "post" extra, so its latitude is
			// read from there.
			assertEquals(39.98, ((PostDetailBean) map.getSerializableExtra("post")).getLat(), 0);
			PostMapActivity mapActivity = Robolectric.buildActivity(PostMapActivity.class, map).setup().get();
			assertEquals("地图", ((TextView) mapActivity.findViewById(R.id.header_center_tv)).getText().toString());
		} finally {
			// Cleared in finally, so a failed assertion does not leave the location set for other
			// tests.
			System.clearProperty("stub.location");
		}
	}
}
