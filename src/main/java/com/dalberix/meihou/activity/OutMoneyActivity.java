/*
 * Withdrawal form: the user enters an Alipay account, a payee name and an amount, and outMoney
 * checks them in a fixed order before posting a signed request to record/createWithdraw. The
 * balance arrives as the "money" string extra and is used only to reject amounts above it. A
 * progress indicator is shown around the request and hidden in both the success and the failure
 * callback.
 */
package com.dalberix.meihou.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalberix.meihou.bean.URLS;
import com.dalberix.meihou.bean.User;
import com.dalberix.meihou.util.MD5Util;
import com.priroza.meihou.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 *
 */
public class OutMoneyActivity extends BaseActivity implements View.OnClickListener {

	private EditText outmoney_num;
	private EditText outmoney_name;
	private EditText outmoney_money;
	/**
	 * Available balance from the launching intent's "money" extra. It may be null, and then the
	 * balance check is skipped.
	 */
	private String money;
	private TextView outmoney_true;

	User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outmoney);
		outmoney_num = (EditText) findViewById(R.id.outmoney_num);
		outmoney_name = (EditText) findViewById(R.id.outmoney_name);
		outmoney_money = (EditText) findViewById(R.id.outmoney_money);
		outmoney_true = (TextView) findViewById(R.id.outmoney_true);
		outmoney_true.setOnClickListener(this);
		setTitleBar("提现");
		showLeftIconClick();
		money = getIntent().getStringExtra("money");

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.outmoney_true:
			outMoney();
			break;
		default:
			break;
		}

	}

	/**
	 * The first failing check shows its message and stops. The format check runs before any
	 * parseDouble of the amount, so parseDouble only sees digit strings.
	 */
	private void outMoney() {
		final String num = outmoney_num.getText().toString();
		final String name = outmoney_name.getText().toString();
		final String outmoney = outmoney_money.getText().toString();
		String userid = getLoginManager().getCurrentUser().getId();
		if (TextUtils.isEmpty(num)) {
			showMessage("请先输入支付宝账户");
		} else if (TextUtils.isEmpty(name)) {
			showMessage("请先输入收款人姓名");
		} else if (TextUtils.isEmpty(outmoney)) {
			showMessage("请先输入取款金额");
		} else if (!outmoney.matches("\\d+(\\.\\d*)?|\\.\\d+")) {
			showMessage("取款金额格式不正确");
		} else if (Double.parseDouble(outmoney) < 100) {
			showMessage("取款金额不能少于100元");
		} else if (money != null && Double.parseDouble(money) < Double.parseDouble(outmoney)) {
			showMessage("余额不足");
		} else {
			showProgress();
			FinalHttp finalhttp = new FinalHttp();
			AjaxParams param = new AjaxParams();
			param.put("userId", userid);
			param.put("alipayAccount", num);
			param.put("accountName", name);
			param.put("amount", outmoney);
			// The token signs userId, account, name and amount, in that order, followed by the
			// sign key, using the same strings that are sent as parameters.
			param.put("token", MD5Util.sign(userid + num + name + outmoney
					+ getLoginManager().getCurrentUser().getSignKey(),
					"utf-8"));

			finalhttp.post(URLS.BASE_URL + "record/createWithdraw", param,
					new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String t) {
							System.out.println(t);
							super.onSuccess(t);

							try {
								JSONObject js = new JSONObject(t);
								// The server's message is shown on both branches. Only code "200"
								// clears the three inputs, so a rejected request keeps them for
								// editing.
								if (js.getString("code").equals("200")) {
									showToast(js.getString("message"));
									outmoney_num.setText("");
									outmoney_name.setText("");
									outmoney_money.setText("");

								} else {
									showToast(js.getString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Runs after the try block, so the progress indicator is hidden even
							// when the reply isn't valid JSON.
							hiddenProgress();
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							showToast("提现失败");
							hiddenProgress();
						}
					});

		}
	}
}
