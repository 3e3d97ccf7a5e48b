/*
 * Opens a company's detail screen by "companyid" and checks its fields, post list and address link
 * against the local server. The posts tab fills a SmoothListView, keeps the company's posts in the
 * local xUtils database and marks one read when it is opened. The address row starts
 * CompanyMapActivity, passing the whole company bean. When the server returns no company, the
 * address row must say there is no address and start nothing.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseApplication;
import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.CompanyListBean;
import com.milalix.dev.myjob.bean.JobBean;
import com.milalix.dev.myjob.entity.ExpiredPostEntity;
import com.milalix.dev.myjob.stub.StubServer;
import com.milalix.dev.myjob.widget.SmoothListView.SmoothListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.util.List;

import static com.milalix.dev.myjob.ui.Screens.tap;
import static com.milalix.dev.myjob.ui.Screens.tapRow;
import static com.milalix.dev.myjob.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompanyDetailActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Test
	public void showsTheCompanyItsPostsAndItsPlace() throws Exception {
		CompanyDetailActivity activity = Robolectric.buildActivity(CompanyDetailActivity.class,
				new Intent().putExtra("companyid", 1)).setup().get();
		// Fields are filled by a background request; waiting for the name means the rest of the
		// company has also arrived.
		Network.waitFor(() -> text(activity, R.id.company_name_tv).length() > 0);
		assertEquals("某某科技", text(activity, R.id.company_name_tv));
		assertEquals("互联网", text(activity, R.id.industry_tv));
		assertEquals("hr@c1.example.com", text(activity, R.id.email_tv));
		assertEquals("北京市海淀区中关村大街1号", text(activity, R.id.address_tv));

		tap(activity.findViewById(R.id.post_list_rb));
		// The list container is shown only after the posts tab is chosen.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.listview_rl).getVisibility());
		SmoothListView list = activity.findViewById(R.id.smoothListView);
		// Four entries are a header, two posts and a footer. The two posts match the two rows kept
		// locally below.
		Network.waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("Android开发实习生", ((JobBean) list.getAdapter().getItem(1)).getTitle());
		// The company's posts are kept on the phone, and marked read once opened.
		List<ExpiredPostEntity> kept = x.getDb(BaseApplication.getDaoConfig()).selector(ExpiredPostEntity.class)
				.where("companyid", "=", 1).findAll();
		assertEquals(2, kept.size());
		tapRow(list, 1);
		// Row 1 is the first post, id 1, which is handed on as the "postid" int extra.
		assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("postid", 0));
		assertTrue(x.getDb(BaseApplication.getDaoConfig()).selector(ExpiredPostEntity.class).where("postid", "=", 1).findFirst().isRead());

		tap(activity.findViewById(R.id.address_ll));
		Intent map = shadowOf(activity).getNextStartedActivity();
		// The map screen gets the company as a Serializable "company" extra, not just its address
		// string.
		assertEquals("北京市海淀区中关村大街1号", ((CompanyListBean) map.getSerializableExtra("company")).getDeptaddress());
		CompanyMapActivity mapActivity = Robolectric.buildActivity(CompanyMapActivity.class, map).setup().get();
		// The map screen must open from that intent and set its own header title.
		assertEquals("地图", ((TextView) mapActivity.findViewById(R.id.header_center_tv)).getText().toString());
	}

	@Test
	public void theAddressOfACompanyThatDidNotComeIsUnknown() throws Exception {
		CompanyDetailActivity activity = Robolectric.buildActivity(CompanyDetailActivity.class,
				new Intent().putExtra("companyid", 99)).setup().get();
		// Id 99 makes the server report the company missing, so the screen has no company data.
		Network.waitFor(() -> "该企业不存在".equals(ShadowToast.getTextOfLatestToast()));
		tap(activity.findViewById(R.id.address_ll));
		assertEquals("暂无地址信息", ShadowToast.getTextOfLatestToast());
		// No map intent is started when the address is unknown.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
