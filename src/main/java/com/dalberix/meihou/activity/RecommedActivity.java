/*
 * Collects a referred person's name, phone and region, validates them and posts a signed
 * recommendation; on success it opens the SMS composer with share text that was prepared earlier.
 * loadData, started from onCreate, fetches the project info text and builds content from it, the
 * current user's mobile number and the download link. If that request has not returned yet,
 * content is still empty when the SMS opens. The server's code chooses what follows: a success
 * toast and SMS, tochongzhi for 8002, askForuser for one specific auth-failure message, or a toast
 * otherwise.
 */
package com.dalberix.meihou.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

public class RecommedActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText recommed_phone, recommed_area, recommed_name;
	private TextView recommed_ok;
	private ImageView title_back;
	private static final int DATE_PICKER_ID = 1;
	/**
	 * Stays empty until loadData gets a code 200 response.
	 */
	private String content = "";
	User user;
	/**
	 * Evaluated when the activity object is constructed, before onCreate runs, so it holds the
	 * mobile number of the user current at that moment.
	 */
	private String recommendphone = getLoginManager().getCurrentUser()
			.getMobile();
	private String shareUrl = URLS.BASE_URL + "download";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommed);
		recommed_name = (EditText) findViewById(R.id.recommed_name);
		recommed_phone = (EditText) findViewById(R.id.recommed_phone);
		recommed_area = (EditText) findViewById(R.id.recommed_area);
		recommed_ok = (TextView) findViewById(R.id.recommed_ok);
		recommed_ok.setOnClickListener(this);
		setTitleBar("我要推荐");
		title_back = (ImageView) findViewById(R.id.title_back);
		title_back.setImageResource(R.drawable.title_back);
		title_back.setVisibility(View.VISIBLE);
		onLeftIconClick();
		loadData();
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
		case R.id.recommed_ok:
			recommed();
			break;
		// Opens LoginActivity and closes this screen; the case has no break and continues into
		// default, which does nothing.
		case R.id.right_text:
			Intent tent = new Intent(this, LoginActivity.class);
			startActivity(tent);
			finish();
		default:
			break;
		}

	}

	private void recommed() {
		String name = recommed_name.getText().toString();
		String phone = recommed_phone.getText().toString();
		String address = recommed_area.getText().toString();
		String userid = getLoginManager().getCurrentUser().getId();
		// Checks run in order and stop at the first failure, so only one message shows; isMobileNO
		// runs only when the phone field is not empty.
		if (TextUtils.isEmpty(name)) {
			showMessage("请输入被推荐人姓名");
		} else if (TextUtils.isEmpty(phone)) {
			showMessage("请输入被推荐人手机号");
		} else if (!isMobileNO(phone)) {
			showMessage("被推荐人手机号格式不正确");
		} else if (TextUtils.isEmpty(address)) {
			showMessage("请输入推荐人区域");
		} else {
			showProgress();
			FinalHttp finalhttp = new FinalHttp();
			AjaxParams param = new AjaxParams();
			param.put("userId", userid);
			param.put("recommendedName", name);
			param.put("region", address);
			param.put("recommendedPhone", phone);
			// The signed string is userId, name, phone, address and signKey joined in that order,
			// which differs from the order the parameters were put in above.
			param.put("token",
					MD5Util.sign(userid+name+phone+address+getLoginManager().getCurrentUser().getSignKey(),"utf-8"));
			finalhttp.post(URLS.BASE_URL + "recommend/create", param,
					new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String t) {
							System.out.println(t);
							super.onSuccess(t);
							try {
								JSONObject js = new JSONObject(t);
								if (js.getString("code").equals("200")) {
									showToast("推荐成功");
									// A bare "smsto:" URI opens the composer with no recipient,
									// leaving the user to choose one; the body is the text built
									// by loadData.
									Uri uri = Uri.parse("smsto:");
									Intent ii = new Intent(Intent.ACTION_SENDTO,uri);
									ii.putExtra("sms_body", content);
									startActivity(ii);
									// Fields are cleared only on success, so a rejected attempt
									// keeps the user's input.
									recommed_name.setText("");
									recommed_phone.setText("");
									recommed_area.setText("");
								} else if (js.getString("code").equals("8002")) {
									tochongzhi();
								} else if ("验证失败,请重新登录"
										.equals(js.getString("message"))) {
									askForuser();
								} else {
									showToast(js.getString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Outside the try, so the progress indicator is hidden even when the
							// body fails to parse.
							hiddenProgress();
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							showToast("推荐失败");
							hiddenProgress();
						}
					});
		}
	}

	public void loadData() {
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams mAjaxParam = new AjaxParams();
		// Posts with no parameters; on failure the library's error string is shown as it arrives.
		finalHttp.post(URLS.BASE_URL + "project/info", mAjaxParam,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showMessage(strMsg);
					}

					@Override
					public void onSuccess(String t) {
						System.out.println(t);
						try {
							JSONObject js = new JSONObject(t);
							if (js.getString("code").equals("200")) {
								String recommendContent = js
										.getString("recommendContent");
								content = recommendContent + "推荐电话:"
										+ recommendphone + ";下载地址:"
										+ shareUrl;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
