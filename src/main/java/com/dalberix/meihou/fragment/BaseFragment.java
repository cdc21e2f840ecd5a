package com.dalberix.meihou.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dalberix.meihou.activity.BaseActivity;
import com.dalberix.meihou.login.LoginManager;
import com.dalberix.meihou.login.LoginManagerImp;
import com.priroza.meihou.R;

/**
 * Base of the main screen's tabs. Messages and login checks go through the BaseActivity that
 * holds the tab.
 */
public class BaseFragment extends Fragment {

	/** Also called from field initialisers, before the fragment has an activity. */
	public LoginManager getLoginManager() {
		return LoginManagerImp.getInstance(getActivity());
	}

	private BaseActivity base() {
		return (BaseActivity) getActivity();
	}

	public void setTitleBar(String title, View view) {
		((TextView) view.findViewById(R.id.title_text)).setText(title);
	}

	/** Lets the tab's back icon close the main screen. */
	public void onLeftIconClick() {
		getView().findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	public void setRefreshing(PullToRefreshBase<?> view) {
		base().setRefreshing(view);
	}

	public void setRefreshFinish(PullToRefreshBase<?> view) {
		view.onRefreshComplete();
	}

	public boolean checkuser() {
		return base().checkuser();
	}

	public void showMessage(String msg) {
		base().showMessage(msg);
	}
}
