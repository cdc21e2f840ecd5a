/*
 * Registers a new account from a phone number, a password and the referrer's phone number.
 * register validates the inputs in a fixed order and stops at the first problem with a message;
 * only when all checks pass does it post to member/regist with an empty name. A response code
 * "200" opens LoginActivity and finishes this screen, otherwise the server's message is shown. The
 * progress indicator is shown before the request and hidden in both the success and failure
 * callbacks.
 */
package com.dalberix.meihou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalberix.meihou.bean.URLS;
import com.dalberix.meihou.bean.User;
import com.priroza.meihou.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private static final int DATE_PICKER_ID = 1;
	private TextView right_text;
	private EditText register_phone;
	private TextView register_ok;
	private EditText register_pass;
	private EditText register_phone_other;
	private ImageView title_back;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_register);
		register_phone = (EditText) findViewById(R.id.register_phone);
		register_pass = (EditText) findViewById(R.id.register_pass);
		register_ok = (TextView) findViewById(R.id.register_ok);
		register_phone_other = (EditText) findViewById(R.id.register_phone_other);
		register_ok.setOnClickListener(this);
		right_text = (TextView) findViewById(R.id.right_text);
		// right_text is hidden here, so its branch in onClick only applies if it is made visible
		// again.
		right_text.setVisibility(View.GONE);
		setTitleBar("注册");
		title_back = (ImageView) findViewById(R.id.title_back);
		title_back.setImageResource(R.drawable.title_back);
		// The back icon is set up and shown here because this screen starts with right_text hidden
		// and needs its own way back.
		title_back.setVisibility(View.VISIBLE);
		onLeftIconClick();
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
		Intent tent;
		switch (v.getId()) {
		case R.id.register_ok:
			register();
			break;
		case R.id.right_text:
			tent = new Intent(RegisterActivity.this, LoginActivity.class);
			startActivity(tent);
			finish();
			break;
		}
	}

	User user;

	private void register() {
		String phone = register_phone.getText().toString();
		String otherPhone = register_phone_other.getText().toString();
		String pass = register_pass.getText().toString();
		// Checks run in this order: phone empty, phone format, password empty, referrer empty,
		// referrer format. For example, a valid phone with an empty password shows only the
		// password message and sends nothing.
		if (TextUtils.isEmpty(phone)) {
			showMessage("请先输入手机号");
		} else if (!isMobileNO(phone)) {
			showMessage("手机号格式不正确");
		} else if (TextUtils.isEmpty(pass)) {
			showMessage("请先输入密码");
		} else if (TextUtils.isEmpty(otherPhone)) {
			showMessage("推荐人电话不能为空");
		} else if (!isMobileNO(otherPhone)) {
			showMessage("推荐人电话格式不正确");
		} else {
			showProgress();
			FinalHttp finalhttp = new FinalHttp();
			AjaxParams param = new AjaxParams();
			// The name is sent empty, and the referrer's phone number is sent as recommendId.
			param.put("name", "");
			param.put("phone", phone);
			param.put("password", pass);
			param.put("recommendId", otherPhone);
			finalhttp.post(URLS.BASE_URL + "member/regist", param,
					new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							System.out.println(t);
							try {
								JSONObject js = new JSONObject(t);
								// On "200", LoginActivity is started before the toast and finish,
								// so the user lands on the login screen.
								if (js.getString("code").equals("200")) {
									Intent tent = new Intent(
											RegisterActivity.this,
											LoginActivity.class);
									startActivity(tent);
									showToast("注册成功");
									finish();
								} else {
									showToast(js.getString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// An unparseable response gets the same toast as a network
								// failure.
								showToast("注册失败");
							}
							// Runs after either branch and after a JSON error, so the progress
							// indicator never stays up after a response.
							hiddenProgress();
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							showToast("注册失败");
							hiddenProgress();
						}

					});
		}
	}

}
