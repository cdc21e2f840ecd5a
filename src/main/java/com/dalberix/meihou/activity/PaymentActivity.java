/*
 * Shows the recharge order passed in the extras content, money and recordId, and on the pay button
 * gives an order string built from them to PayTask. The call runs on its own thread, and its
 * result is posted back to the main looper, where success closes the screen and any other result
 * keeps it open with 支付失败.
 */
package com.dalberix.meihou.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.priroza.meihou.R;

/**
 * 支付: pays the recharge order that PayMoneyActivity made.
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener {
	private String content;
	private String money;
	private String recordId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		setTitleBar("支付");
		showLeftIconClick();
		content = getIntent().getStringExtra("content");
		money = getIntent().getStringExtra("money");
		recordId = getIntent().getStringExtra("recordId");
		((TextView) findViewById(R.id.payment_content)).setText(content);
		((TextView) findViewById(R.id.payment_money)).setText(money + "元");
		((TextView) findViewById(R.id.payment_record)).setText("订单号：" + recordId);
		findViewById(R.id.payment_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.payment_ok) {
			pay();
		}
	}

	private void pay() {
		// Example: recordId 123, content 套餐 and money 268 give
		// out_trade_no="123"&subject="套餐"&total_fee="268", with the values inserted unescaped.
		final String orderInfo = "out_trade_no=\"" + recordId + "\"&subject=\"" + content
				+ "\"&total_fee=\"" + money + "\"";
		// Bound to the main looper so the toasts and finish run on the UI thread, not on the
		// worker.
		final Handler handler = new Handler(Looper.getMainLooper());
		// The payment service answers off the main thread; 9000 means paid.
		new Thread() {
			@Override
			public void run() {
				final String result = new PayTask(PaymentActivity.this).pay(orderInfo, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result.contains("resultStatus={9000}")) {
							showToast("支付成功");
							// Closing returns to the screen beneath only after a confirmed
							// payment.
							finish();
						} else {
							showToast("支付失败");
						}
					}
				});
			}
		}.start();
	}
}
