/*
 * Robolectric tests cover the 活动 tab of MainNewTabActivity. They check its three-row list and
 * images, and the detail screen SportsOneActivity for a notice and for a joinable activity. They
 * also check the list shown after a restart with the backend stopped, and joining, which needs a
 * login and a balance. list() opens the tab and waits for the rows. open() clicks a row, checks
 * the started intent, builds the detail screen from it and keeps the intent in started, so a test
 * can hand the screen's result back to main.
 */
package com.dalberix.meihou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalberix.meihou.activity.LoginActivity;
import com.dalberix.meihou.activity.MainNewTabActivity;
import com.dalberix.meihou.activity.PayMoneyActivity;
import com.dalberix.meihou.activity.SportsOneActivity;
import com.dalberix.meihou.bean.Sports;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priroza.meihou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The 活动 tab's list and its local copy, one activity and joining it. */
public class SportsTest extends AppTestCase {
	/**
	 * Intent of the detail screen last opened by open(); joinRefreshesListAndSecondJoinIsRefused
	 * passes it to receiveResult.
	 */
	private Intent started;

	private static ListView list(MainNewTabActivity main) {
		click(main, R.id.tab_line_sport);
		shadowOf(Looper.getMainLooper()).idle();
		// A ViewPager can keep neighbouring pages as children, so the page is picked by its title;
		// if several match, the last one wins.
		ViewGroup pager = main.findViewById(R.id.main_pager);
		View page = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if ("活动".equals(text(pager.getChildAt(i), R.id.title_text))) {
				page = pager.getChildAt(i);
			}
		}
		ListView lv = ((PullToRefreshListView) page.findViewById(R.id.listView)).getRefreshableView();
		// Returns only once all three activities are listed, header and footer views not counted.
		waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 3);
		return lv;
	}

	private static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	private SportsOneActivity open(ListView lv, int i) {
		int p = i + lv.getHeaderViewsCount();
		// Position and id are both the list position counted with header rows.
		lv.performItemClick(row(lv, i), p, p);
		// Robolectric only records a started activity, so the intent is taken here and the screen
		// is built and set up by hand.
		started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SportsOneActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(SportsOneActivity.class, started).setup().get();
	}

	@Test
	public void listDetailAndCacheAfterRestart() {
		ListView lv = list(startApp());
		View first = row(lv, 0);
		assertEquals("系统公告", text(first, R.id.sport_title));
		assertEquals("平台升级：本周六凌晨系统维护两小时。", text(first, R.id.sport_content));
		ImageView img = first.findViewById(R.id.sport_img);
		Drawable placeholder = img.getDrawable();
		// The picture arrives later, so the test waits until the row's first drawable is replaced.
		waitFor(() -> img.getDrawable() != placeholder);

		SportsOneActivity notice = open(lv, 0);
		assertEquals("系统公告", text(notice.getWindow().getDecorView(), R.id.sports_one_title));
		// A notice hides the join button, the join count and the list of joiners.
		for (int id : new int[] { R.id.sports_one_ok, R.id.sport_add, R.id.list_sport }) {
			assertEquals(View.GONE, notice.findViewById(id).getVisibility());
		}
		SportsOneActivity one = open(lv, 1);
		View root = one.getWindow().getDecorView();
		assertEquals("周末品鉴会", text(root, R.id.sports_one_title));
		assertEquals("本活动已有2人参加", text(root, R.id.sport_add));
		ListView joins = one.findViewById(R.id.list_sport);
		assertEquals("李四", text(joins.getAdapter().getView(0, null, joins), R.id.one_name));

		// With the backend stopped and the app started again, the list and the join count still
		// show, so they come from a copy kept on the device.
		stopBackend();
		lv = list(startApp());
		assertEquals("新品试用", text(row(lv, 2), R.id.sport_title));
		assertEquals("本活动已有2人参加", text(open(lv, 1).getWindow().getDecorView(), R.id.sport_add));
	}

	@Test
	public void joinRefreshesListAndSecondJoinIsRefused() {
		MainNewTabActivity main = login("13800000001");
		ListView lv = list(main);
		// Here too, the signKey is not sent as a field of the list request.
		assertFalse(server.last("activity/listActivity").containsKey("signKey"));
		SportsOneActivity one = open(lv, 2);
		assertEquals("本活动已有0人参加", text(one.getWindow().getDecorView(), R.id.sport_add));
		click(one, R.id.sports_one_ok);
		waitForToast("参加活动成功");
		assertTrue(one.isFinishing());
		// Hands the detail screen's result to main, which reloads the list; the wait ends when the
		// third activity's joiners include 张三.
		shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(one).getResultIntent());
		waitFor(() -> ((Sports) lv.getItemAtPosition(2 + lv.getHeaderViewsCount())).getStrjoins().contains("张三"));
		one = open(lv, 2);
		// The reopened screen counts the new join; a second join is then refused because the
		// member is already among the joiners.
		assertEquals("本活动已有1人参加", text(one.getWindow().getDecorView(), R.id.sport_add));
		click(one, R.id.sports_one_ok);
		waitForToast("您已参加过该活动");
	}

	@Test
	public void joinNeedsLoginAndBalance() {
		SportsOneActivity one = open(list(startApp()), 2);
		// Without a login, joining opens the login screen.
		click(one, R.id.sports_one_ok);
		next(LoginActivity.class);

		one = open(list(login("13800000003")), 2);
		click(one, R.id.sports_one_ok);
		// For a member without balance, the recharge screen starts only after the reply arrives,
		// hence the wait.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		next(PayMoneyActivity.class);
	}
}
