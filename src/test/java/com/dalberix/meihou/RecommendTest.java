/*
 * Checks 我要推荐 and 我的推荐 after a real login through the UI. A recommendation that passes the local
 * field checks is sent to the backend, which answers with success, too little balance or a refused
 * token. Success opens an SMS draft with the share text and clears the form; too little balance
 * opens PayMoneyActivity; a refused token logs the member out and opens the login screen. The list
 * screen is checked row by row and against its three totals.
 */
package com.dalberix.meihou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalberix.meihou.activity.LoginActivity;
import com.dalberix.meihou.activity.MainNewTabActivity;
import com.dalberix.meihou.activity.PayMoneyActivity;
import com.dalberix.meihou.activity.RecommedActivity;
import com.dalberix.meihou.activity.RecommedMyActivity;
import com.dalberix.meihou.bean.URLS;
import com.dalberix.meihou.login.LoginManagerImp;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priroza.meihou.R;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 我要推荐 and 我的推荐. */
public class RecommendTest extends AppTestCase {

	/**
	 * The screen loads its share text after it opens; waiting for the private content field keeps
	 * the SMS check from seeing an empty text.
	 */
	private static RecommedActivity openRecommend(String phone) throws Exception {
		click(login(phone), R.id.recommed_tuijian);
		RecommedActivity rec = next(RecommedActivity.class);
		waitFor(() -> !"".equals(field(rec, "content")));
		return rec;
	}

	/**
	 * A null message is used when the toast comes from an asynchronous reply and must be awaited
	 * by the caller.
	 */
	private static void fill(RecommedActivity rec, String name, String phone, String area, String message) {
		type(rec, R.id.recommed_name, name);
		type(rec, R.id.recommed_phone, phone);
		type(rec, R.id.recommed_area, area);
		click(rec, R.id.recommed_ok);
		if (message != null) {
			assertEquals(message, ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void recommendOpensSmsWithShareText() throws Exception {
		RecommedActivity rec = openRecommend("13800000001");
		// Counting the dialogs shown so far lets the test prove that none of the failed field
		// checks opened one.
		int dialogs = ShadowDialog.getShownDialogs().size();
		fill(rec, "", "13700000007", "杭州", "请输入被推荐人姓名");
		fill(rec, "钱七", "", "杭州", "请输入被推荐人手机号");
		// Ten digits, so the format check fails.
		fill(rec, "钱七", "1370000000", "杭州", "被推荐人手机号格式不正确");
		fill(rec, "钱七", "13700000007", "", "请输入推荐人区域");
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		fill(rec, "钱七", "13700000007", "杭州", null);
		waitForToast("推荐成功");
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// smsto: with no recipient leaves the user to pick one.
		assertEquals("smsto:", sms.getDataString());
		// The parts come in a different order from the 传奇 share text, with the phone after the
		// slogan.
		assertEquals("专属于你的会员生活，注册即可参加活动、分享秘密、享受专享好物。推荐电话:13800000001;下载地址:"
				+ URLS.BASE_URL + "download", sms.getStringExtra("sms_body"));
		View root = rec.getWindow().getDecorView();
		// After success all three fields are cleared.
		assertEquals("", text(root, R.id.recommed_name) + text(root, R.id.recommed_phone) + text(root, R.id.recommed_area));
	}

	@Test
	public void shortBalanceThenRefusedToken() throws Exception {
		// Member 13800000003 has balance 0, so the backend refuses for lack of balance.
		RecommedActivity rec = openRecommend("13800000003");
		fill(rec, "钱七", "13700000007", "杭州", null);
		waitForToast("余额不足，请先充值");
		next(PayMoneyActivity.class);

		// A signKey the backend does not know makes it refuse the next request; the app then logs
		// out and asks for the login screen.
		LoginManagerImp.getInstance(rec).getCurrentUser().setSignKey("stale");
		click(rec, R.id.recommed_ok);
		waitForToast("验证失败,请重新登录");
		assertFalse(LoginManagerImp.getInstance(rec).isLogined());
		next(LoginActivity.class);
	}

	@Test
	public void myRecommendationsListAndTotals() {
		MainNewTabActivity main = login("13800000001");
		click(main, R.id.recommed_my);
		RecommedMyActivity my = next(RecommedMyActivity.class);
		View root = my.getWindow().getDecorView();
		ListView list = ((PullToRefreshListView) my.findViewById(R.id.listView)).getRefreshableView();
		// The list and the totals arrive together; waiting for the totals text to end in 人 makes
		// sure both are shown.
		waitFor(() -> list.getAdapter() != null && text(root, R.id.recommed_personNum).endsWith("人"));
		// Only data rows are counted: the pull-to-refresh header and any footer are excluded.
		assertEquals(3, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		String[] rows = { "赵六 13900000009 2024-04-03 否", "王五 13800000003 2024-04-02 否", "李四 13800000002 2024-04-01 是" };
		for (int i = 0; i < rows.length; i++) {
			View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
			assertEquals(rows[i], text(row, R.id.recommed_item_name) + " " + text(row, R.id.recommed_item_phone) + " "
					+ text(row, R.id.recommed_item_areas) + " " + text(row, R.id.recommed_item_vip));
		}
		// Three recommendations, one of them VIP, earning 170.00 in all.
		assertEquals("推荐总人数：3人 推荐Vip人数：1人 推荐总收益：170.00", text(root, R.id.recommed_personNum) + " "
				+ text(root, R.id.recommed_vipNum) + " " + text(root, R.id.recommed_personBenefits));
	}

	@Test
	public void noRecommendations() {
		// Member 13800000002 has made no recommendations, so the list shows the no-data toast.
		click(login("13800000002"), R.id.recommed_my);
		next(RecommedMyActivity.class);
		waitForToast("暂无数据");
	}
}
