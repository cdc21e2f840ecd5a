/*
 * Robolectric tests drive the 秘密 tab of MainNewTabActivity: paging with pull-up and pull-down, the
 * comment screen of one whisper, sending a whisper, a pull-up that fails on the network, and
 * sending without balance. The helper tab() opens the tab and gets hold of its ScretFragment.
 * rows() and row() read the list while skipping the pull-to-refresh header and footer views.
 * Results are polled with waitFor or waitForToast rather than read at once, because the lists fill
 * only after the backend replies.
 */
package com.dalberix.meihou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dalberix.meihou.activity.MainNewTabActivity;
import com.dalberix.meihou.activity.PayMoneyActivity;
import com.dalberix.meihou.activity.ScretOneActivity;
import com.dalberix.meihou.activity.ScretSendActivity;
import com.dalberix.meihou.fragment.ScretFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priroza.meihou.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The 秘密 tab's pages, a whisper's comments and sending a whisper. */
public class ScretTest extends AppTestCase {
	/**
	 * Selecting the tab and idling the main looper lets the fragment attach; the fragment is then
	 * recovered as the click listener it set on the main screen's send button.
	 */
	private static ScretFragment tab(MainNewTabActivity main) {
		click(main, R.id.tab_line_scret);
		shadowOf(Looper.getMainLooper()).idle();
		return (ScretFragment) shadowOf((View) main.findViewById(R.id.scret_send)).getOnClickListener();
	}

	private static int rows(ListView list) {
		// Counts data rows only; before the fragment sets an adapter it gives 0, so waitFor can
		// poll it from the start.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String row(ListView list, int i) {
		// Builds a fresh row view for data index i, shifted past the header views, and reads its
		// content text.
		return text(list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list), R.id.scret_item_content);
	}

	@Test
	public void pagesCommentAndSend() {
		MainNewTabActivity main = login("13800000001");
		ScretFragment first = tab(main);
		PullToRefreshListView firstView = (PullToRefreshListView) first.getView().findViewById(R.id.listView);
		// With 17 whispers in pages of 15, the first load shows 15 rows and leaves both pull
		// directions open.
		waitFor(() -> rows(firstView.getRefreshableView()) == 15);
		assertEquals(Mode.BOTH, firstView.getMode());
		// The member's signKey belongs only in the request token and is never sent as a field of
		// the list request.
		assertFalse(server.last("whisper/listWhisper").containsKey("signKey"));
		first.onPullUpToRefresh(firstView);
		// Page two brings the remaining 2 whispers, so 15 + 2 = 17; after this short page only
		// pull-down stays enabled.
		waitFor(() -> rows(firstView.getRefreshableView()) == 17);
		assertEquals(Mode.PULL_FROM_START, firstView.getMode());
		// Index 16 is the last of the 17 rows.
		assertEquals("今天终于鼓起勇气说出了心里话。", row(firstView.getRefreshableView(), 16));

		// leaving the tab drops it; built again, it shows the kept first page at once
		click(main, R.id.tab_line_chuanqi);
		ScretFragment tab = tab(main);
		assertNotSame(first, tab);
		PullToRefreshListView view = (PullToRefreshListView) tab.getView().findViewById(R.id.listView);
		ListView list = view.getRefreshableView();
		assertEquals(15, rows(list));

		// Clicks the first whisper; its content then heads the comment screen.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		ScretOneActivity one = next(ScretOneActivity.class);
		View screen = one.getWindow().getDecorView();
		assertEquals("今天是我的生日，没人知道。", text(screen, R.id.scret_item_content_head));
		ListView comments = one.<PullToRefreshListView>findViewById(R.id.listView).getRefreshableView();
		waitFor(() -> rows(comments) == 2);
		click(one, R.id.scret_apprise);
		// An empty comment is refused on the screen itself, so the toast is there without waiting.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		type(one, R.id.scret_apprise_content, "生日快乐");
		click(one, R.id.scret_apprise);
		waitForToast("发表评论成功");
		// After success the input is cleared and the comments reload to three, with the new one
		// first because the backend lists comments newest first.
		assertEquals("", text(screen, R.id.scret_apprise_content));
		waitFor(() -> rows(comments) == 3);
		assertEquals("生日快乐", row(comments, 0));
		one.finish();

		click(main, R.id.scret_send);
		// The start request is kept so the send screen's result can be handed back to main below.
		Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
		ScretSendActivity send = next(ScretSendActivity.class);
		click(send, R.id.scret_send_ok);
		assertEquals("密语内容不能为空", ShadowToast.getTextOfLatestToast());
		type(send, R.id.scret_send_content, "今天学会了游泳。");
		click(send, R.id.scret_send_ok);
		waitForToast("发布密语成功");
		assertTrue(send.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(send).getResultIntent());
		// the list shows it after a pull-down, as the fragment reads no result
		tab.onPullDownToRefresh(view);
		// Pull-down asks for page one again, so the 17 rows shrink back to 15, and the new
		// whisper, being the newest, comes first.
		waitFor(() -> rows(list) == 15 && "今天学会了游泳。".equals(row(list, 0)));
	}

	@Test
	public void pullUpFailingOnTheNetworkAsksForTheSamePageAgain() throws Exception {
		ScretFragment tab = tab(startApp());
		PullToRefreshListView view = (PullToRefreshListView) tab.getView().findViewById(R.id.listView);
		waitFor(() -> rows(view.getRefreshableView()) == 15);
		// With the backend stopped, the next pull-up request fails.
		stopBackend();
		tab.onPullUpToRefresh(view);
		// After the failure, the fragment's page counter falls back to 1, the page already shown.
		waitFor(() -> (int) field(tab, "pageNum") == 1);
		serve();
		// The retry asks for page 2 again and reaches 17 rows; had the counter stayed at 2, it
		// would ask for page 3, which is empty with 17 whispers in pages of 15, and the rows would
		// stay at 15.
		tab.onPullUpToRefresh(view);
		waitFor(() -> rows(view.getRefreshableView()) == 17);
	}

	@Test
	public void sendWithoutBalanceOpensRecharge() {
		// This member has no balance, and the backend refuses a whisper while the balance is not
		// above zero.
		MainNewTabActivity main = login("13800000003");
		tab(main);
		click(main, R.id.scret_send);
		ScretSendActivity send = next(ScretSendActivity.class);
		type(send, R.id.scret_send_content, "没钱了");
		click(send, R.id.scret_send_ok);
		waitForToast("余额不足，请先充值");
		// The send screen stays open and the recharge screen is started instead.
		assertFalse(send.isFinishing());
		next(PayMoneyActivity.class);
	}
}
