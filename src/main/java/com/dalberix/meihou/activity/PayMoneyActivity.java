/*
 * Lets the user pick one of four recharge tiers, each pairing an amount with a description, then
 * asks the server for an order record and passes the amount, description and record id on to
 * PaymentActivity. Each tier has a row layout and a radio button, and both route through onClick.
 * onClick sets money and content, and getcheck then leaves exactly one button checked. Tapping the
 * confirm view calls getRecordId, which posts a signed request; on code 200 it starts the payment
 * screen and finishes this one.
 */
package com.dalberix.meihou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalberix.meihou.bean.URLS;
import com.dalberix.meihou.util.MD5Util;
import com.priroza.meihou.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMoneyActivity extends BaseActivity implements
		View.OnClickListener {
	LinearLayout one;
	LinearLayout two;
	LinearLayout three;
	LinearLayout zero;
	private RadioButton radioZero,radioOne, radioTwo, radioThree;
	/**
	 * The defaults match tier 0, so confirming without tapping any tier sends "2" with its
	 * description; onCreate checks radioZero so the screen shows the same tier.
	 */
	private String money = "2";
	private String content = "终身代理";
	/**
	 * Static, so the last record id received stays on the class after this activity finishes; it
	 * is assigned only in the success callback.
	 */
	private static String recordId;
	private RadioButton[] btnArr;
	private TextView outmoney_true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymoney);
		outmoney_true = (TextView) findViewById(R.id.outmoney_true);
		outmoney_true.setOnClickListener(this);
		setTitleBar("充值");
		showLeftIconClick();
		radioZero = (RadioButton)findViewById(R.id.radioZero);
		radioZero.setOnClickListener(this);
		radioOne = (RadioButton) findViewById(R.id.radioOne);
		radioOne.setOnClickListener(this);
		radioTwo = (RadioButton) findViewById(R.id.radioTwo);
		radioTwo.setOnClickListener(this);
		radioThree = (RadioButton) findViewById(R.id.radioThree);
		radioThree.setOnClickListener(this);
		zero = (LinearLayout) findViewById(R.id.zero);
		zero.setOnClickListener(this);
		one = (LinearLayout) findViewById(R.id.one);
		one.setOnClickListener(this);
		two = (LinearLayout) findViewById(R.id.two);
		two.setOnClickListener(this);
		three = (LinearLayout) findViewById(R.id.three);
		three.setOnClickListener(this);
		// Array position is the tier index passed to getcheck: radioZero is 0 and radioThree is 3.
		btnArr = new RadioButton[] { radioZero,radioOne, radioTwo, radioThree };
		radioZero.setChecked(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A row and its radio button set identical state, so tapping either is equivalent; for
		// example, both two and radioTwo set money to "500" and check index 2.
		switch (v.getId()) {
		case R.id.outmoney_true:
			getRecordId();
			break;
		case R.id.one:
			money = "268";
			content = "三个月呵护；终身代理";
			getcheck(1);
			break;
		case R.id.two:
			money = "500";
			content = "半年呵护；终身代理";
			getcheck(2);
			break;
		case R.id.three:
			money = "880";
			content = "一年呵护；终身代理";
			getcheck(3);
			break;
		case R.id.zero:
			money = "2";
			content = "终身代理";
			getcheck(0);
			break;
		case R.id.radioZero:
			money = "2";
			content = "终身代理";
			getcheck(0);
			break;
		case R.id.radioOne:
			money = "268";
			content = "三个月呵护；终身代理";
			getcheck(1);
			break;
		case R.id.radioTwo:
			money = "500";
			content = "半年呵护；终身代理";
			getcheck(2);
			break;
		case R.id.radioThree:
			money = "880";
			content = "一年呵护；终身代理";
			getcheck(3);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets single selection by hand across btnArr: for num 2, indices 0, 1 and 3 are unchecked and
	 * 2 is checked. An index outside 0..3 unchecks every button.
	 */
	private void getcheck(int num) {
		for (int i = 0; i < btnArr.length; i++) {
			if (i == num) {
				btnArr[i].setChecked(true);
			} else {
				btnArr[i].setChecked(false);
			}
		}
	}

	private void getRecordId() {
		FinalHttp mHttpClient = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("userId", getLoginManager().getCurrentUser().getId());
		params.put("amount", money);
		// The token is the MD5 signature of userId, amount and signKey joined with no separators;
		// id "7" and money "268" sign "7268" followed by the key, so any change to the order or
		// the amount's format changes the token.
		params.put("token", MD5Util.sign(getLoginManager().getCurrentUser().getId()+money+getLoginManager().getCurrentUser().getSignKey(),"utf-8"));
		mHttpClient.post(URLS.BASE_URL + "record/recharge", params,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showToast("订单号获取失败");
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						System.out.println(t);
						// Drops the response if the activity is gone by the time it arrives.
						if (getActivity() == null)
							return;
						try {
							JSONObject js = new JSONObject(t);
							// Only code "200" moves on to payment; any other code shows the
							// server's message and stays here. A malformed body or a missing field
							// falls into the catch and shows the generic failure toast.
							if (js.getString("code").equals("200")) {
								recordId = js.getString("recordId");
								Intent intent = new Intent(getActivity(),
										PaymentActivity.class);
								intent.putExtra("content", content);
								intent.putExtra("money", money);
								intent.putExtra("recordId", recordId);
								startActivity(intent);
								// Finishing here takes this screen off the back stack, so going
								// back from the payment screen skips it.
								finish();
							} else {
								showToast(js.getString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("订单号获取失败");
						}
					}
				});

	}
}
