/*
 * Checks a user's list of resumes. It covers loading, setting the default, refusing to delete the
 * default, deleting with confirmation, opening a resume, adding one, and the empty state. opened()
 * logs in and returns the list once the server has answered. menu() taps a swipe-menu button of a
 * row, and names() reads the resume titles from the adapter. Changes are checked again on a
 * freshly opened list, so they are known to have reached StubServer.
 */
package com.milalix.dev.myjob.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.ResumeBean;
import com.milalix.dev.myjob.stub.StubServer;
import com.milalix.dev.myjob.widget.SmoothListView.SmoothListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResumeManageActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** Logs in and opens the resume list; returns it once the server's answer is shown. */
	private static ResumeManageActivity opened(String mail) throws Exception {
		LoginActivityTest.loggedIn(mail, "123456");
		// A new activity each time, so opening again loads the resumes afresh.
		ResumeManageActivity manage = Robolectric.buildActivity(ResumeManageActivity.class).setup().get();
		Network.waitFor(() -> manage.findViewById(R.id.empty_loading_ll).getVisibility() != View.VISIBLE
				|| ((SmoothListView) manage.findViewById(R.id.smooth_lv)).getAdapter().getCount() > 3);
		// Lays out the list's rows, so getChildAt in menu() and in the item click below finds
		// them.
		shadowOf((SmoothListView) manage.findViewById(R.id.smooth_lv)).populateItems();
		return manage;
	}

	/** Taps item index of the swipe menu of the row-th resume. */
	private static void menu(ResumeManageActivity manage, int row, int index) {
		// Child 0 of the list is its refresh header, so resume row r is child 1 + r. The row's
		// second child holds the menu buttons: in these tests, 0 sets the default and 1 deletes.
		ViewGroup item = (ViewGroup) ((SmoothListView) manage.findViewById(R.id.smooth_lv)).getChildAt(1 + row);
		((ViewGroup) item.getChildAt(1)).getChildAt(index).performClick();
	}

	/** The names of the listed resumes. */
	private static String names(ResumeManageActivity manage) {
		SmoothListView list = manage.findViewById(R.id.smooth_lv);
		StringBuilder names = new StringBuilder();
		// Adapter entries that are not ResumeBean are skipped. The trailing space is trimmed, e.g.
		// "A B " becomes "A B".
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof ResumeBean)
				names.append(((ResumeBean) list.getAdapter().getItem(i)).getResume_name()).append(' ');
		return names.toString().trim();
	}

	@Test
	public void listsSetsTheDefaultRefusesToDeleteItDeletesOpensAndAdds() throws Exception {
		ResumeManageActivity manage = opened("wangwu@example.com");
		// wangwu starts with two resumes, the first of them the default.
		assertEquals("技术岗简历 运营岗简历", names(manage));
		assertEquals("技术岗简历", Screens.text(manage, R.id.default_resume_tv));

		// The delete button on the default resume brings the error toast instead.
		menu(manage, 0, 1);
		assertEquals(manage.getString(R.string.delete_default_resume_error), ShadowToast.getTextOfLatestToast());

		// Makes row 1 the default; the header's default name changes once the server has answered.
		menu(manage, 1, 0);
		Network.waitFor(() -> Screens.text(manage, R.id.default_resume_tv).equals("运营岗简历"));

		// Row 0 is no longer the default, so its delete asks for confirmation and goes through.
		menu(manage, 0, 1);
		Screens.confirm();
		Network.waitFor(() -> names(manage).equals("运营岗简历"));

		// A fresh list shows that the deletion and the new default were kept.
		ResumeManageActivity again = opened("wangwu@example.com");
		assertEquals("运营岗简历", names(again));
		assertEquals("运营岗简历", Screens.text(again, R.id.default_resume_tv));

		SmoothListView list = again.findViewById(R.id.smooth_lv);
		// Position 1 is the first resume after the header; the screen it starts carries resumeid
		// 5.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(5, shadowOf(again).getNextStartedActivity().getIntExtra("resumeid", 0));
		Screens.tap(again, R.id.header_forward_iv);
		Screens.started(again, ResumeAddActivity.class);
	}

	@Test
	public void twoDeletesConfirmedBeforeTheRepliesDeleteThoseTwo() throws Exception {
		ResumeManageActivity manage = opened("zhangsan@example.com");
		assertEquals("我的简历 实习简历 产品简历 设计简历", names(manage));
		// Rows 2 and 3 are deleted, the second confirmed while the first is pending, so index 3
		// still names the fourth resume.
		menu(manage, 2, 1);
		Screens.confirm();
		menu(manage, 3, 1);
		Screens.confirm();
		Network.waitFor(() -> names(manage).equals("我的简历 实习简历"));
		// A fresh list confirms both deletions reached the server.
		assertEquals("我的简历 实习简历", names(opened("zhangsan@example.com")));
	}

	@Test
	public void withoutResumesTheEmptyStateShows() throws Exception {
		ResumeManageActivity manage = opened("zhaomin@example.com");
		// zhaomin has no resumes: the empty view shows and the default name stays blank.
		assertEquals(View.VISIBLE, manage.findViewById(R.id.empty_empty_tv).getVisibility());
		assertEquals("", Screens.text(manage, R.id.default_resume_tv));
	}
}
