/*
 * Shows one whisper with its comments and lets the user post a new comment. The whisper is read
 * from the ScretManager singleton, and its content fills a header view added above the
 * pull-to-refresh list. loadData posts the whisper id, with a token signed from that id alone, to
 * comment/list and rebuilds the adapter from "comments"; it runs on creation, on pulls and after a
 * successful post. appriseScret needs a logged-in user and non-empty text, signs user id, whisper
 * id, content and sign key together, and posts to comment/create; on success it clears the input,
 * hides the keyboard and reloads.
 */
package com.dalberix.meihou.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ly.quickdev.library.utils.JsonUtils;
import com.dalberix.meihou.adapter.ScretAppriseListAdapter;
import com.dalberix.meihou.bean.Scret;
import com.dalberix.meihou.bean.ScretApprise;
import com.dalberix.meihou.bean.URLS;
import com.dalberix.meihou.manager.ScretManager;
import com.dalberix.meihou.util.MD5Util;
import com.priroza.meihou.R;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秘语详情
 * 
 */
@SuppressLint("NewApi")
public class ScretOneActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private List<ScretApprise> list;
	private ScretAppriseListAdapter appriseAdapter;
	private PullToRefreshListView listView;
	private TextView scret_item_content;
	private TextView scret_apprise;
	private EditText scret_apprise_content;
	private FinalHttp mHttpClient;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_scret_one);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		setTitleBar("秘语详情");
		onLeftIconClick();
		listView.setOnItemClickListener(ScretOneActivity.this);
		listView.setOnRefreshListener(ScretOneActivity.this);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		View view = LayoutInflater.from(ScretOneActivity.this).inflate(
				R.layout.activity_main_scret_one_headview, null);
		// The header is added here, before loadData's callback sets an adapter, which older
		// ListView versions require for addHeaderView.
		listView.getRefreshableView().addHeaderView(view);
		scret_item_content = (TextView) view
				.findViewById(R.id.scret_item_content_head);
		// These two views are looked up in the activity layout rather than in the header view.
		scret_apprise = (TextView) findViewById(R.id.scret_apprise);
		scret_apprise_content = (EditText) findViewById(R.id.scret_apprise_content);
		scret_apprise.setOnClickListener(this);
		// ScretManager must hold a whisper before this screen starts, because both requests use
		// its id and the header uses its content.
		scret = ScretManager.getInstance().getScret();
		scret_item_content.setText(scret.getContent());
		showLeftIconClick();
		setRefreshing(listView);
		loadData();
		listView.setFocusable(true);
		appriseLine = (LinearLayout) findViewById(R.id.appriseLine);
		appriseLine.setFocusable(true);
	}

	/**
	 * Whisper being shown; its id keys both the list and the create requests.
	 */
	private Scret scret;
	private LinearLayout appriseLine;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scret_apprise:
			appriseScret();
			break;
		}
	}

	private void loadData() {
		// Each call creates a new FinalHttp and overwrites mHttpClient, which appriseScret also
		// reassigns.
		mHttpClient = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("whisperId", scret.getWhisperId());
		// Unlike the create call, this token carries no user data: only the whisper id is signed,
		// and no login check is made before loading.
		params.put("token", MD5Util.sign(scret.getWhisperId(), "utf-8"));
		mHttpClient.post(URLS.BASE_URL + "comment/list", params,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						listView.onRefreshComplete();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						System.out.println(t);

						if (getActivity() != null) {
							try {
								JSONObject js = new JSONObject(t);
								if (js.getString("code").equals("200")) {
									// Each "200" response builds a new adapter from the "comments"
									// array, so the list is replaced, not appended.
									list = JsonUtils.parseList(js.getString(
											"comments"),
											ScretApprise.class);
									appriseAdapter = new ScretAppriseListAdapter(
											getActivity(), list);
									listView.setAdapter(appriseAdapter);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							listView.onRefreshComplete();
						}
					}
				});
	}

	/**
	 * 评论秘语
	 */
	private void appriseScret() {
		// When checkuser() fails nothing is sent and the typed text stays in the input.
		if (!checkuser()) {
			return;
		}
		String content = scret_apprise_content.getText().toString();
		// Only empty text is rejected; whitespace-only content passes TextUtils.isEmpty and is
		// sent.
		if (TextUtils.isEmpty(content)) {
			showMessage("评论内容不能为空");
		} else {
			showProgress();
			mHttpClient = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("userId", getLoginManager().getCurrentUser().getId());
			params.put("whisperId", scret.getWhisperId());
			params.put("content", content);
			params.put(
					"token",
					MD5Util.sign(
							getLoginManager().getCurrentUser().getId()
									+ scret.getWhisperId() + content
									+ getLoginManager().getCurrentUser()
											.getSignKey(), "utf-8"));
			mHttpClient.post(URLS.BASE_URL + "comment/create", params,
					new AjaxCallBack<String>() {
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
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
									if (js.getString("code").equals("200")) {
										showMessage("发表评论成功");
										scret_apprise_content.setText("");
										InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(
												scret_apprise_content.getWindowToken(),
												0); // 隐藏键盘
										// Reloads after clearing the input so the new comment
										// appears in the rebuilt list.
										loadData();
									}else {
										// The login message is checked before code 8002, and any
										// other failure is ignored without a message.
										if ("验证失败,请重新登录"
												.equals(js.getString("message"))) {
											askForuser();
										} else if (js
												.getString("code")
												.equals("8002")) {// 余额不足
											tochongzhi();
										} 
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Also ends any pull-to-refresh that was in progress when the
								// comment was sent.
								listView.onRefreshComplete();
							}
						}
					});
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData();
	}

	/**
	 * Row taps, including taps on the header, have no effect.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
