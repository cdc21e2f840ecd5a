/*
 * Shows the current user's referrals as a pull-to-refresh list of referred users plus three
 * totals: people, VIPs and reward. onCreate starts both requests, each guarded by checkuser and
 * signed with MD5 of userId followed by signKey. loadData fills the list, and loadDataNum stores
 * the totals and shows them through frushView. A pull reloads only the list, so the totals stay as
 * fetched when the screen opened.
 */
package com.dalberix.meihou.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ly.quickdev.library.utils.JsonUtils;
import com.dalberix.meihou.adapter.RecommedListAdapter;
import com.dalberix.meihou.bean.RecommedUser;
import com.dalberix.meihou.bean.URLS;
import com.dalberix.meihou.util.MD5Util;
import com.priroza.meihou.R;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class RecommedMyActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView listView;
	private TextView recommed_vipNum, recommed_personNum, recommed_benefits;
	/**
	 * Each load method replaces this with a new client, so it refers only to the most recently
	 * started request's client.
	 */
	private FinalHttp mHttpClient;
	private List<RecommedUser> list;
	private RecommedListAdapter recommedAdapter;
	private String sumnum;
	private String vipnum;
	private String benifits;
	private boolean isFrush = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_recommed_my);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		setTitleBar("我的推荐");
		onLeftIconClick();
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		// With only PULL_FROM_START set, a pull gesture reaches onPullDownToRefresh.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		recommed_personNum = (TextView) findViewById(R.id.recommed_personNum);
		recommed_vipNum = (TextView) findViewById(R.id.recommed_vipNum);
		recommed_benefits = (TextView) findViewById(R.id.recommed_personBenefits);
		// The indicator stays visible until a callback calls onRefreshComplete.
		setRefreshing(listView);
		showLeftIconClick();
		loadData();
		loadDataNum();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.recommed_ok:
			break;
		}
	}

	private void loadData() {
		// When checkuser returns false no request is sent at all.
		if (checkuser()) {
			mHttpClient = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("userId", getLoginManager().getCurrentUser().getId());
			// Signs userId followed directly by signKey; loadDataNum sends the same token.
			params.put("token", MD5Util.sign(getLoginManager().getCurrentUser().getId()+getLoginManager().getCurrentUser().getSignKey(),"utf-8"));
			mHttpClient.post(URLS.BASE_URL + "recommend/getRecommendedInfo",
					params, new AjaxCallBack<String>() {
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
							if (getActivity() == null)
								return;

							try {
								JSONObject js = new JSONObject(t);
								if (js.getString("code").equals("200")) {
									// Each success builds a new list and a new adapter instead of
									// updating the old one; an empty users array still sets the
									// adapter and then shows a toast.
									list = JsonUtils.parseList(js.getString(
											"users"),
											RecommedUser.class);
									recommedAdapter = new RecommedListAdapter(getActivity(),
											list);
									listView.setAdapter(recommedAdapter);
									if (list.size() < 1) {
										showToast("暂无数据");
									}
								} else if ("验证失败,请重新登录".equals(js
										.getString("message"))) {
									getLoginManager().exitsUser(
											getLoginManager().getCurrentUser());
									showToast("您的账号在其它设备上登陆，请您重新登陆。");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Reached after success, a non-200 code or a parse error, but not
							// after the early return when getActivity is null.
							listView.onRefreshComplete();
						}
					});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isFrush = true;
	}

	private void loadDataNum() {
		if (checkuser()) {
			mHttpClient = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("userId", getLoginManager().getCurrentUser().getId());
			params.put("token", MD5Util.sign(getLoginManager().getCurrentUser().getId()+getLoginManager().getCurrentUser().getSignKey(),"utf-8"));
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
							if (getActivity() == null)
								return;
							try {
								JSONObject js = new JSONObject(t);
								if (js.getString("code").equals("200")) {
									sumnum = js.getString("countNum");
									vipnum = js.getString("countVipNum");
									benifits = js.getString("countReward");
									// All three fields must be present; if getString throws on any
									// of them, frushView is skipped and the previous texts stay.
									frushView();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							listView.onRefreshComplete();
						}
					});
		}
	}

	/**
	 * Shows the server strings as received, each after a fixed label, with people counts followed
	 * by a unit.
	 */
	private void frushView() {
		recommed_benefits.setText("推荐总收益：" + benifits);
		recommed_personNum.setText("推荐总人数：" + sumnum + "人");
		recommed_vipNum.setText("推荐Vip人数：" + vipnum + "人");
	}

	/**
	 * Reloads the list only; the totals from loadDataNum are not refreshed.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isFrush = false;
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isFrush = false;
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}
