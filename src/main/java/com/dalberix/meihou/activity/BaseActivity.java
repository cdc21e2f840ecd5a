package com.dalberix.meihou.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dalberix.meihou.login.LoginManager;
import com.dalberix.meihou.login.LoginManagerImp;
import com.priroza.meihou.R;

import java.util.regex.Pattern;

/**
 * Base of the app's screens: the title bar, messages, progress, and the login checks.
 */
public class BaseActivity extends FragmentActivity {
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Made here once, so that screens and fragments can read it from their field initialisers.
		LoginManagerImp.getInstance(getApplicationContext());
	}

	public LoginManager getLoginManager() {
		return LoginManagerImp.getInstance(this);
	}

	public BaseActivity getActivity() {
		return this;
	}

	public void setTitleBar(String title) {
		((TextView) findViewById(R.id.title_text)).setText(title);
	}

	/** Shows the back icon and lets it close the screen. */
	public void showLeftIconClick() {
		findViewById(R.id.title_back).setVisibility(View.VISIBLE);
		onLeftIconClick();
	}

	/** Lets the back icon close the screen. */
	public void onLeftIconClick() {
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** Subclasses that listen to their views pass their clicks here first. */
	public void onClick(View v) {
	}

	public void setRefreshing(PullToRefreshBase<?> view) {
		ILoadingLayout labels = view.getLoadingLayoutProxy();
		labels.setPullLabel("下拉刷新");
		labels.setReleaseLabel("松开刷新");
		labels.setRefreshingLabel("正在加载...");
	}

	/** True when a member is logged in; otherwise asks for the login and opens its screen. */
	public boolean checkuser() {
		if (getLoginManager().isLogined()) {
			return true;
		}
		showMessage("请先登录");
		startActivity(new Intent(this, LoginActivity.class));
		return false;
	}

	/** The backend refused the member's token: logs out and opens the login screen. */
	public void askForuser() {
		getLoginManager().exitsUser(getLoginManager().getCurrentUser());
		showMessage("验证失败,请重新登录");
		startActivity(new Intent(this, LoginActivity.class));
	}

	/** The balance is short: opens the recharge screen. */
	public void tochongzhi() {
		showMessage("余额不足，请先充值");
		startActivity(new Intent(this, PayMoneyActivity.class));
	}

	public boolean isMobileNO(String mobiles) {
		return Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showMessage(String msg) {
		showToast(msg);
	}

	public void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("请稍候...");
		}
		progressDialog.show();
	}

	public void hiddenProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
