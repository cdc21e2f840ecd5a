/*
 * Shows a pull-to-refresh grid of products, loaded in pages of 10. On view creation it first fills
 * mList from the local store through URLS.getPatentList and calls the network only when that is
 * empty. The product/listProduct request is signed with an MD5 over the user id, page number, page
 * size and sign key. Page 1 replaces both the list and the local store, while later pages only
 * append to the list. Pull-up is enabled (Mode.BOTH) only when the last batch held exactly 10
 * items, which is how the end of the data is detected.
 */
package com.dalberix.meihou.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ly.quickdev.library.utils.JsonUtils;
import com.dalberix.meihou.adapter.PatentGridAdapter;
import com.dalberix.meihou.bean.Patent;
import com.dalberix.meihou.bean.URLS;
import com.dalberix.meihou.util.MD5Util;
import com.priroza.meihou.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *专享
 * 
 */
public class PatentFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<GridView> {

	PullToRefreshGridView gridView = null;
	PatentGridAdapter indexAdapter = null;
	/**
	 * The same instance is handed to PatentGridAdapter, so clearing or appending to it in place
	 * and then calling notifyDataSetChanged updates the grid.
	 */
	private List<Patent> mList;
	/**
	 * 1-based page index. Pull-down resets it to 1, and pull-up advances it before loading; a load
	 * that fails on the network steps it back.
	 */
	private int pageNum = 1;
	private boolean mHasLoadedOnce = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, before onViewCreated, because choiceDate clears it and fills it there.
		mList = new ArrayList<>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_patent, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		gridView = (PullToRefreshGridView) view.findViewById(R.id.gridView);
		setTitleBar("专享", view);
		gridView.setOnItemClickListener(this);
		gridView.setOnRefreshListener(this);
		gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		setRefreshing(gridView);
		choiceDate();
	}

	private void choiceDate() {
		gridView.setVisibility(View.VISIBLE);
		mList.clear();
		// Stored products are shown without a request. Only an empty store falls back to loadData
		// with pageNum still 1.
		mList.addAll(URLS.getPatentList(getActivity()));
		if (mList != null && mList.size() > 0) {
			showAdapter();
		} else {
			loadData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisible() && isVisibleToUser && !mHasLoadedOnce && mList == null) {
			mHasLoadedOnce = true;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	// 商品
	public void loadData() {
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams mAjaxParam = new AjaxParams();
		mAjaxParam.put("userId", getLoginManager().getCurrentUser().getId());
		mAjaxParam.put("pageNo", pageNum + "");
		// This size must match the "== 10" checks that decide whether pull-up stays enabled.
		mAjaxParam.put("pageSize", 10 + "");
		// The token input is the user id, pageNum, 10 and the sign key, in that order, so the
		// server must build it in the same order with the same page size.
		mAjaxParam.put("token", MD5Util.sign(getLoginManager().getCurrentUser()
				.getId()
				+ pageNum
				+ 10
				+ getLoginManager().getCurrentUser().getSignKey(), "utf-8"));
		finalHttp.post(URLS.BASE_URL + "product/listProduct", mAjaxParam,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// Both callbacks do nothing once the fragment is detached, since
						// getActivity() and the views would no longer be usable.
						if (getActivity() != null) {
							super.onFailure(t, errorNo, strMsg);
							// Undoes the increment from onPullUpToRefresh so that the next pull-up
							// asks for the same page again; page 1 is never decremented.
							if (pageNum > 1)
								pageNum--;
							showMessage(strMsg);
							gridView.onRefreshComplete();
						}
					}

					@Override
					public void onSuccess(String t) {
						System.out.println(t);
						if (getActivity() != null) {
							try {
								JSONObject js = new JSONObject(t);
								if (js.getString("code").equals("200")) {
									// Page 1 wipes the stored products and saves the fresh ones. A
									// failed save of one item is logged and the loop moves on, so
									// the store can end up shorter than the list.
									if (pageNum == 1) {
										URLS.getPatentDb(getActivity())
												.deleteAll(Patent.class);
										List<Patent> temp = JsonUtils
												.parseList(
														js.getJSONArray(
																"products")
																.toString(),
														Patent.class);
										mList.clear();
										mList.addAll(temp);
										for (int i = 0; mList != null && i < mList
												.size(); i++) {
											try {
												URLS.getPatentDb(getActivity())
														.save(mList.get(i));
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
										indexAdapter = new PatentGridAdapter(
												getActivity(), mList);
										gridView.setAdapter(indexAdapter);
										// For example, 10 returned items enable pull-up for the
										// next page, while 7 leave pull-down only.
										if (mList != null && mList.size() == 10) {
											gridView.setMode(PullToRefreshBase.Mode.BOTH);
										} else {
											gridView.onRefreshComplete();
											gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
										}
									} else {

										// Later pages are appended to the list but not saved to
										// the store, so the store holds only page 1. They rely on
										// indexAdapter having been set by page 1 or by
										// showAdapter.
										List<Patent> list = JsonUtils
												.parseList(
														js.getJSONArray(
																"products")
																.toString(),
														Patent.class);

										mList.addAll(list);
										if (list != null && list.size() == 10) {
											gridView.setMode(PullToRefreshBase.Mode.BOTH);
										} else {
											gridView.onRefreshComplete();
											gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
										}
										indexAdapter.notifyDataSetChanged();
									}
									gridView.setVisibility(View.VISIBLE);
									gridView.onRefreshComplete();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Reached after any outcome, including a non-"200" code or a JSON
							// error, so the refresh indicator always stops.
							gridView.onRefreshComplete();
						}
					}

				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pull-down always restarts from page 1, which replaces the list and the store.
		pageNum = 1;
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// The page is advanced before the request; onFailure steps it back.
		pageNum++;
		loadData();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops any running refresh indicator when the screen is no longer shown.
		if (gridView != null)
			gridView.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Applies the same exactly-10 rule to the stored list, so a full first page stored locally
	 * still allows pull-up to fetch page 2.
	 */
	public void showAdapter() {
		indexAdapter = new PatentGridAdapter(getActivity(), mList);
		gridView.setAdapter(indexAdapter);
		if (mList != null && mList.size() == 10) {
			gridView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		setRefreshFinish(gridView);
	}

}
