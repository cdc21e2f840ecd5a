/*
 * Logs a member in: the button checks that phone and password are filled, then posts them to
 * member/login. A reply with code 200 becomes a User built from the reply, which the login manager
 * saves before the screen closes. Any other code shows the backend's message, and a failed request
 * shows 登录失败. The progress dialog shown before the post is hidden in both callbacks.
 */
package com.dalberix.meihou.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
 * 用户登录
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText login_phone;
	private EditText login_pass;
	private TextView login_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		login_phone = (EditText) findViewById(R.id.login_phone);
		login_pass = (EditText) findViewById(R.id.login_pass);
		login_ok = (TextView) findViewById(R.id.login_ok);
		login_ok.setOnClickListener(this);
		setTitleBar("登录");
		showLeftIconClick();
	}

	@Override
	public void onClick(View v) {
		// BaseActivity.onClick is empty; it is called first as the base asks.
		super.onClick(v);
		if (v.getId() == R.id.login_ok) {
			login();
		}
	}

	private void login() {
		final String phone = login_phone.getText().toString();
		final String pass = login_pass.getText().toString();
		// Phone is checked before password, so with both empty only 请先输入手机号 shows, and nothing is
		// sent until both are filled.
		if (TextUtils.isEmpty(phone)) {
			showMessage("请先输入手机号");
		} else if (TextUtils.isEmpty(pass)) {
			showMessage("请先输入密码");
		} else {
			showProgress();
			AjaxParams param = new AjaxParams();
			param.put("phone", phone);
			param.put("password", pass);
			// The two fields are read once before the post; the callbacks use those copies, not
			// the live fields.
			new FinalHttp().post(URLS.BASE_URL + "member/login", param, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject js = new JSONObject(t);
						// code is compared as text; a missing key throws and lands in the catch
						// below, leaving the member logged out.
						if (js.getString("code").equals("200")) {
							User user = new User();
							user.setId(js.getString("id"));
							user.setMobile(js.getString("mobile"));
							// The saved password is the one typed here; the reply fields read are
							// only id, mobile and signKey.
							user.setUserpwd(pass);
							user.setSignKey(js.getString("signKey"));
							getLoginManager().saveUser(user);
							showToast("登录成功");
							finish();
						} else {
							showToast(js.getString("message"));
						}
					} catch (JSONException e) {
						// A reply that is not JSON or lacks a key is only logged, and the screen
						// stays open.
						e.printStackTrace();
					}
					// Runs after both branches and after a parse error, so the dialog comes down
					// on any reply.
					hiddenProgress();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// Any transport failure gives the same toast; errorNo and strMsg are not
					// shown.
					showToast("登录失败");
					hiddenProgress();
				}
			});
		}
	}
}
