/*
 * Lists the logged-in user's earnings records in a pull-to-refresh list. initData posts the user
 * id and a signed token to record/getDetail, parses the "records" array into Benefits objects and
 * installs a new adapter over them. It runs at creation, on every pull, and when DetailActivity
 * comes back with RESULT_OK and the flag "frush". Tapping a row stores the chosen Benefits in the
 * BenefitsManager singleton and then starts DetailActivity, so the record is handed over through
 * that singleton rather than through intent extras.
 */
package com.dalberix.meihou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ly.quickdev.library.utils.JsonUtils;
import com.dalberix.meihou.adapter.RecommedBenefitInfoAdapter;
import com.dalberix.meihou.bean.Benefits;
import com.dalberix.meihou.bean.URLS;
import com.dalberix.meihou.manager.BenefitsManager;
import com.dalberix.meihou.util.MD5Util;
import com.priroza.meihou.R;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐收益明细
 *
 */
public class RecommedMyBenefitsInfoActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>{
	private PullToRefreshListView listView;
	private RecommedBenefitInfoAdapter benefitAdapter;
	/**
	 * Records from the latest successful response; onItemClick indexes into it, so it is only
	 * usable after a "200" response has set it.
	 */
	private List<Benefits> list;
	private FinalHttp mHttpClient;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_my);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		setTitleBar("收益明细");
		showLeftIconClick();
		listView.setOnItemClickListener(RecommedMyBenefitsInfoActivity.this);
		listView.setOnRefreshListener(RecommedMyBenefitsInfoActivity.this);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The refresh state shown here is ended by onRefreshComplete in initData's callbacks.
		setRefreshing(listView);
		initData();
	}

	private void initData() {
		// Returns before any request when checkuser() fails.
		if (!checkuser()) {
			return;
		}
		mHttpClient = new FinalHttp();
		final AjaxParams params = new AjaxParams();
		// Token is the user id followed by the sign key, signed with utf-8, the same scheme as the
		// earnings summary screen.
		params.put("userId", getLoginManager().getCurrentUser().getId());
		params.put(
				"token",
				MD5Util.sign(
						getLoginManager().getCurrentUser().getId()
								+ getLoginManager().getCurrentUser()
										.getSignKey(), "utf-8"));
		mHttpClient.post(URLS.BASE_URL + "record/getDetail", params,
				new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						listView.onRefreshComplete();
						hiddenProgress();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						hiddenProgress();
						System.out.println(t);
						if (getActivity() != null) {
							try {
								JSONObject js = new JSONObject(t);
								// Every "200" response builds a new adapter over a freshly parsed
								// list, so a refresh replaces the rows instead of appending. An
								// empty "records" array still installs an empty adapter and then
								// shows a notice.
								if (js.getString("code").equals("200")) {
									list = JsonUtils.parseList(js.getJSONArray("records")
													.toString(), Benefits.class);
									benefitAdapter = new RecommedBenefitInfoAdapter(
											getActivity(), list);
									listView.setAdapter(benefitAdapter);
									if (list.size()<1) {
										showMessage("暂无数据");
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Ends the pull indicator whether or not parsing succeeded, but only
							// when getActivity() is non-null.
							listView.onRefreshComplete();
						}

					}

				});
	}

	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		initData();
	}

	/**
	 * With mode PULL_FROM_START only pull-down is offered; both directions reload the whole list.
	 */
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		initData();
	}

	public void onResume() {
		super.onResume();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent tent = new Intent(getActivity(),DetailActivity.class);
		// ListView positions count header views, so the header count is subtracted: with one
		// header, position 1 maps to list index 0.
		Benefits benefit = list.get(position - listView.getRefreshableView().getHeaderViewsCount());
		BenefitsManager.getInstance().setBenefit(benefit);
		// Request code 0 matches the only case handled in onActivityResult.
		startActivityForResult(tent, 0);
	}

	public void onClick(View v) {

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				// A null result intent, or any flag other than "frush", leaves the list as it is.
				if (null != data) {
					String str = data.getStringExtra("flag");
					if ("frush".equals(str)) {
						initData();
					}
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

}
