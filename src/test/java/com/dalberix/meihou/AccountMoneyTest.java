/*
 * Walks a logged-in member through the account screens and checks what each shows: balance and
 * today's earnings, the details list and one record's page, the withdraw form's checks, and a
 * recharge left unpaid. AppTestCase's helpers do the clicks, typing and waiting, and next takes
 * the screen just opened. The balances tie the tests together: 426.00 at the start, 276.00 after a
 * 150 withdrawal, and 426.00 still after an unpaid 268 recharge.
 */
package com.dalberix.meihou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalberix.meihou.activity.DetailActivity;
import com.dalberix.meihou.activity.MainNewTabActivity;
import com.dalberix.meihou.activity.OutMoneyActivity;
import com.dalberix.meihou.activity.PayMoneyActivity;
import com.dalberix.meihou.activity.PaymentActivity;
import com.dalberix.meihou.activity.RecommedMyBenefitsActivity;
import com.dalberix.meihou.activity.RecommedMyBenefitsInfoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priroza.meihou.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的账户, its details, withdraw and recharge. */
public class AccountMoneyTest extends AppTestCase {

	/**
	 * Opens 我的账户 from the main screen and returns it only after the balance label reads the given
	 * amount.
	 */
	private static RecommedMyBenefitsActivity openAccount(MainNewTabActivity main, String balance) {
		click(main, R.id.recommed_benefit);
		RecommedMyBenefitsActivity account = next(RecommedMyBenefitsActivity.class);
		// The label is matched whole, e.g. 余额：426.00 for balance 426.00.
		waitFor(() -> text(account.getWindow().getDecorView(), R.id.recommed_mybenefit_endmoney).equals("余额：" + balance));
		return account;
	}

	private static ListView openDetails(RecommedMyBenefitsActivity account) {
		click(account, R.id.recommed_mybenefit_info);
		Activity info = next(RecommedMyBenefitsInfoActivity.class);
		// The pull-to-refresh view wraps the real ListView, whose adapter counts header and footer
		// rows, so positions below add getHeaderViewsCount.
		ListView list = ((PullToRefreshListView) info.findViewById(R.id.listView)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Joins type, amount, state and time with spaces, the same four texts the detail page shows.
	 */
	private static String row(View row) {
		return text(row, R.id.recommed_info_type) + " " + text(row, R.id.recommed_info_money) + " "
				+ text(row, R.id.recommed_info_state) + " " + text(row, R.id.recommed_info_time);
	}

	@Test
	public void accountDetailsAndOneRecord() {
		RecommedMyBenefitsActivity account = openAccount(login("13800000001"), "426.00");
		assertEquals("今日收益：50.00", text(account.getWindow().getDecorView(), R.id.recommed_mybenefit_todaymoney));
		click(account, R.id.recommed_mybenefit_sign);
		assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());

		ListView list = openDetails(account);
		String[] labels = { "收益", "提现", "月奖励", "收益", "充值", "充值" };
		String[] states = { "成功", "成功", "成功", "成功", "失败", "成功" };
		// Six records, once the list's header and footer rows are taken off the count.
		assertEquals(labels.length, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		int red = account.getResources().getColor(R.color.red);
		View row = null; // each row is drawn into the one before, as the list recycles them
		for (int i = 0; i < labels.length; i++) {
			row = list.getAdapter().getView(i + list.getHeaderViewsCount(), row, list);
			assertEquals(labels[i] + states[i], text(row, R.id.recommed_info_type) + text(row, R.id.recommed_info_state));
			// Only index 1, the 提现 row, is red; row 2 is drawn into row 1's view, so this also
			// checks that the colour is reset on reuse.
			assertEquals(i == 1, ((TextView) row.findViewById(R.id.recommed_info_type)).getCurrentTextColor() == red);
		}
		// Position 1 past the headers opens DetailActivity on that same 提现 record.
		list.performItemClick(null, 1 + list.getHeaderViewsCount(), 1);
		DetailActivity detail = next(DetailActivity.class);
		assertEquals("提现 100.00 成功 2024-06-01 12:00:00", row(detail.findViewById(R.id.detail_content)));
	}

	@Test
	public void withdrawChecksThenWithdraws() {
		MainNewTabActivity main = login("13800000001");
		click(openAccount(main, "426.00"), R.id.recommed_mybenefit_outmony);
		OutMoneyActivity out = next(OutMoneyActivity.class);
		// Counted first, so each rejected case can be shown to open no progress dialog.
		int dialogs = ShadowDialog.getShownDialogs().size();
		// Each case is account, name, amount and the expected toast, with null marking the valid
		// one. 99.5 fails the 100 minimum before any format check, "." fails the format, and
		// 426.01 is one fen over the 426.00 balance.
		String[][] cases = { { "", "张三", "150", "请先输入支付宝账户" }, { "z@a.cn", "", "150", "请先输入收款人姓名" },
				{ "z@a.cn", "张三", "", "请先输入取款金额" }, { "z@a.cn", "张三", "99.5", "取款金额不能少于100元" },
				{ "z@a.cn", "张三", ".", "取款金额格式不正确" },
				{ "z@a.cn", "张三", "426.01", "余额不足" }, { "z@a.cn", "张三", "150", null } };
		// All three fields are retyped for each case, so no earlier value carries over.
		for (String[] c : cases) {
			type(out, R.id.outmoney_num, c[0]);
			type(out, R.id.outmoney_name, c[1]);
			type(out, R.id.outmoney_money, c[2]);
			click(out, R.id.outmoney_true);
			if (c[3] != null) {
				assertEquals(c[3], ShadowToast.getTextOfLatestToast());
				assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
			}
		}
		waitForToast("提现申请已提交");
		View root = out.getWindow().getDecorView();
		assertEquals("", text(root, R.id.outmoney_num) + text(root, R.id.outmoney_name) + text(root, R.id.outmoney_money));

		// 426.00 − 150 = 276.00, and the newest record, first in the list, is the 150 withdrawal.
		ListView list = openDetails(openAccount(main, "276.00"));
		assertTrue(row(list.getAdapter().getView(list.getHeaderViewsCount(), null, list)).startsWith("提现 150.00 成功"));
	}

	@Test
	public void rechargeUnpaidKeepsBalance() {
		MainNewTabActivity main = login("13800000001");
		click(openAccount(main, "426.00"), R.id.recommed_mybenefit_inmoney);
		PayMoneyActivity pay = next(PayMoneyActivity.class);
		int[] radios = { R.id.radioZero, R.id.radioOne, R.id.radioTwo, R.id.radioThree };
		// radioThree, then one: only radioOne ends up checked, so clicking one picks radioOne and
		// clears the earlier choice.
		click(pay, R.id.radioThree);
		click(pay, R.id.one);
		for (int i = 0; i < radios.length; i++) {
			assertEquals(i == 1, ((RadioButton) pay.findViewById(radios[i])).isChecked());
		}
		// The submit button uses the same id as on the withdraw form; the recharge screen finishes
		// as PaymentActivity opens.
		click(pay, R.id.outmoney_true);
		waitFor(pay::isFinishing);

		PaymentActivity payment = next(PaymentActivity.class);
		View root = payment.getWindow().getDecorView();
		// 268元 is the money extra with 元 added by PaymentActivity.
		assertEquals("三个月呵护；终身代理 268元", text(root, R.id.payment_content) + " " + text(root, R.id.payment_money));
		String record = text(root, R.id.payment_record).replace("订单号：", "");
		// The order number must be digits only once the 订单号： label is removed.
		assertTrue(record.matches("\\d+"));
		click(payment, R.id.payment_ok);
		// The pay result here lacks resultStatus={9000}, so PaymentActivity reports failure and
		// stays open.
		waitForToast("支付失败");
		// The order string given to PayTask carries this record as out_trade_no and 268 as
		// total_fee.
		assertTrue(PayTask.lastOrderInfo.contains(record) && PayTask.lastOrderInfo.contains("268"));
		// The balance is still 426.00 after the unpaid recharge.
		openAccount(main, "426.00");
	}
}
