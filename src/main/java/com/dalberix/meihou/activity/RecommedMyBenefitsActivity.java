/*
 * Shows the logged-in user's recommendation earnings and links to related screens. onCreate binds
 * two text views and four image buttons, then loadDataNum posts the user id and a signed token to
 * recommend/getInfo and writes today's reward and the balance into the text views. The balance
 * string is also kept in endMoney, which onClick passes as the "money" extra when opening
 * OutMoneyActivity; it stays null until a response with code "200" arrives. The other buttons open
 * the detail list or PayMoneyActivity, and the sign button only shows a message.
 */
package com.dalberix.meihou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalberix.meihou.bean.URLS;
import com.dalberix.meihou.util.MD5Util;
import com.priroza.meihou.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐收益首页
 *
 */
public class RecommedMyBenefitsActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView recommed_mybenefit_todaymoney;
	private TextView recommed_mybenefit_endmoney;
	private ImageView recommed_mybenefit_info;
	private ImageView recommed_mybenefit_sign;
	private ImageView recommed_mybenefit_outmony;
	private ImageView recommed_mybenefit_inmoney;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_recommed_mybenefits);
		setTitleBar("我的账户");
		recommed_mybenefit_todaymoney = (TextView) findViewById(R.id.recommed_mybenefit_todaymoney);
		recommed_mybenefit_endmoney = (TextView) findViewById(R.id.recommed_mybenefit_endmoney);
		recommed_mybenefit_info = (ImageView) findViewById(R.id.recommed_mybenefit_info);
		recommed_mybenefit_sign = (ImageView) findViewById(R.id.recommed_mybenefit_sign);
		recommed_mybenefit_outmony = (ImageView) findViewById(R.id.recommed_mybenefit_outmony);
		recommed_mybenefit_inmoney = (ImageView) findViewById(R.id.recommed_mybenefit_inmoney);
		recommed_mybenefit_info.setOnClickListener(this);
		recommed_mybenefit_sign.setOnClickListener(this);
		recommed_mybenefit_outmony.setOnClickListener(this);
		recommed_mybenefit_inmoney.setOnClickListener(this);
		showLeftIconClick();
		// Runs after the listeners are attached; it returns without sending anything when
		// checkuser() fails, so the views keep their layout text.
		loadDataNum();
	}

	@Override
	public void onClick(View v) {
		Intent tent = null;
		switch (v.getId()) {
		case R.id.recommed_mybenefit_info:
			tent = new Intent(RecommedMyBenefitsActivity.this,
					RecommedMyBenefitsInfoActivity.class);
			startActivity(tent);
			break;
		case R.id.recommed_mybenefit_sign:
			showMessage("暂未开放");
			break;
		case R.id.recommed_mybenefit_inmoney:
			tent = new Intent(RecommedMyBenefitsActivity.this,
					PayMoneyActivity.class);
			startActivity(tent);
			break;
		case R.id.recommed_mybenefit_outmony:
			tent = new Intent(RecommedMyBenefitsActivity.this,
					OutMoneyActivity.class);
			// Passes the balance exactly as the server sent it, as a string, or null if no
			// successful response has come yet.
			tent.putExtra("money", endMoney);
			startActivity(tent);
			break;
		}
	}

	private FinalHttp mHttpClient;
	/**
	 * Balance text from the last "200" response, read by onClick for the withdrawal screen.
	 */
	private String endMoney;

	private void loadDataNum() {
		if (!checkuser()) {
			return;
		}
		mHttpClient = new FinalHttp();
		final AjaxParams params = new AjaxParams();
		params.put("userId", getLoginManager().getCurrentUser().getId());
		// The token signs the user id followed directly by the user's sign key, e.g. id "7" and
		// key "k" give the string "7k" passed to MD5Util.sign with utf-8.
		params.put(
				"token",
				MD5Util.sign(
						getLoginManager().getCurrentUser().getId()
								+ getLoginManager().getCurrentUser()
										.getSignKey(), "utf-8"));
		mHttpClient.post(URLS.BASE_URL + "recommend/getInfo", params,
				new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						System.out.println(t);
						// UI updates happen only when getActivity() returns non-null.
						if (getActivity() != null) {
							try {
								JSONObject js = new JSONObject(t);
								// The code is compared as a string; a missing "code",
								// "todayReward" or "balance" field throws JSONException, which is
								// only printed and leaves the views unchanged.
								if (js.getString("code").equals("200")) {
									recommed_mybenefit_todaymoney.setText("今日收益："
											+ js.getString("todayReward"));
									endMoney = js.getString("balance");
									recommed_mybenefit_endmoney
											.setText("余额：" + js.getString("balance"));
								} else {
									// Only this exact message leads to askForuser; any other
									// failure message is ignored.
									if ("验证失败,请重新登录"
											.equals(js.getString("message"))) {
										askForuser();
									} 
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}

				});
	}

}
