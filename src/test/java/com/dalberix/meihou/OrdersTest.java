/*
 * Checks the order list, order details, logistics page and confirming receipt for member
 * 13800000001, and a member with no orders whose token is then refused. Rows are read by building
 * them from the list's adapter once loading has ended, and an order is opened with
 * performItemClick, so that next() can pick up the detail screen. A login over plain HTTP replaces
 * the member's signKey, after which the app's next request is refused and the app logs out.
 */
package com.dalberix.meihou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dalberix.meihou.activity.LogisticsDetailActivity;
import com.dalberix.meihou.activity.MainNewTabActivity;
import com.dalberix.meihou.activity.OrderDetailMyActivity;
import com.dalberix.meihou.activity.OrderMyActivity;
import com.dalberix.meihou.bean.URLS;
import com.dalberix.meihou.login.LoginManagerImp;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priroza.meihou.R;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 我的订单, an order's details, confirming receipt and its logistics page. */
public class OrdersTest extends AppTestCase {
	/**
	 * Assumes the 推荐 page is showing, as login() leaves it.
	 */
	private static OrderMyActivity openOrders(MainNewTabActivity main) {
		click(main, R.id.order_my);
		return next(OrderMyActivity.class);
	}

	private static PullToRefreshListView pull(OrderMyActivity orders) {
		return (PullToRefreshListView) orders.findViewById(R.id.listView);
	}

	/** The row of the index-th order, waiting for the list to show it. */
	private static View row(OrderMyActivity orders, int index) {
		// Adapter positions count the pull-to-refresh header views, so index 0 is at position
		// getHeaderViewsCount().
		ListView list = pull(orders).getRefreshableView();
		int position = list.getHeaderViewsCount() + index;
		// Waits until refreshing has ended and the adapter holds the row; until then getAdapter()
		// may be null.
		waitFor(() -> !pull(orders).isRefreshing() && list.getAdapter() != null && list.getAdapter().getCount() > position);
		// A null convertView makes the adapter build a fresh row, which does not depend on what is
		// on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static OrderDetailMyActivity open(OrderMyActivity orders, int index) {
		ListView list = pull(orders).getRefreshableView();
		list.performItemClick(row(orders, index), list.getHeaderViewsCount() + index, 0);
		return next(OrderDetailMyActivity.class);
	}

	/**
	 * Joins the texts with single spaces, for example "SN202406050002 2024-06-05 已发货".
	 */
	private static String texts(View root, int... ids) {
		StringBuilder s = new StringBuilder();
		for (int id : ids) {
			s.append(s.length() > 0 ? " " : "").append(text(root, id));
		}
		return s.toString();
	}

	private static void assertRow(View row, String expected) {
		assertEquals(expected, texts(row, R.id.order_number, R.id.order_time, R.id.order_status));
	}

	@Test
	public void ordersDetailsLogisticsAndConfirm() throws Exception {
		MainNewTabActivity main = login("13800000001");
		OrderMyActivity orders = openOrders(main);
		// The seeded orders are listed newest first.
		assertRow(row(orders, 0), "SN202406050002 2024-06-05 已发货");
		assertRow(row(orders, 1), "SN202406010001 2024-06-01 待发货");
		assertRow(row(orders, 2), "SN202405200003 2024-05-20 已签收");

		OrderDetailMyActivity waiting = open(orders, 1);
		assertEquals("1 SN202406010001 2024-06-01 09:00:00 待发货", texts(waiting.getWindow().getDecorView(),
				R.id.tv_user_id, R.id.tv_order_number, R.id.tv_time, R.id.tv_stats));
		// An order still waiting to be sent hides the logistics lines and both buttons.
		for (int id : new int[] { R.id.ll_logistics, R.id.ll_company_logistics, R.id.tv_ok, R.id.tv_ok_goods }) {
			assertEquals(View.GONE, waiting.findViewById(id).getVisibility());
		}

		OrderDetailMyActivity sent = open(orders, 0);
		assertEquals("2024-06-06 已发货 SF1234567890 SHUNFENG", texts(sent.getWindow().getDecorView(),
				R.id.tv_sendtime, R.id.tv_stats, R.id.tv_logistics, R.id.tv_company_logistics));
		click(sent, R.id.tv_ok);
		LogisticsDetailActivity logistics = next(LogisticsDetailActivity.class);
		String url = shadowOf((WebView) logistics.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(URLS.BASE_URL));
		String page = fetch(url);
		// The detail shows the carrier code SHUNFENG, while the logistics page shows its name
		// 顺丰速运.
		assertTrue(page, page.contains("SN202406050002") && page.contains("SF1234567890") && page.contains("顺丰速运"));

		click(sent, R.id.tv_ok_goods);
		waitForToast("确认成功");
		assertTrue(sent.isFinishing());
		// the list still holds the order as sent until it is refreshed
		OrderDetailMyActivity again = open(orders, 0);
		click(again, R.id.tv_ok_goods);
		// The backend already has the order as received, so the second confirm is refused.
		waitForToast("亲、您已确认收货过。");

		// Opening the list again reloads it, so the row now shows the new status.
		orders.finish();
		orders = openOrders(main);
		assertRow(row(orders, 0), "SN202406050002 2024-06-05 已签收");
		assertEquals(View.GONE, open(orders, 0).findViewById(R.id.tv_ok_goods).getVisibility());
	}

	@Test
	public void noOrdersThenRefusedToken() throws Exception {
		MainNewTabActivity main = login("13800000002");
		openOrders(main);
		waitForToast("暂时还没有订单");
		// a login elsewhere changes the member's signKey
		fetch(URLS.BASE_URL + "member/login?phone=13800000002&password=123456");
		openOrders(main);
		waitForToast("您的账号在其它设备上登陆，请您重新登陆。");
		assertFalse(LoginManagerImp.getInstance(RuntimeEnvironment.getApplication()).isLogined());
	}
}
