/*
 * Shows a paged list of whisper posts with pull-to-refresh, opens one post on tap, and opens a
 * compose screen from the send icon. On first display it fills the list from the JSON string held
 * by StringManager when that string is non-empty; otherwise it fetches from the server. Pages are
 * requested 15 at a time. pageNum, mList and the adapter are shared by the fetch callback and the
 * pull handlers: pulling down restarts at page 1, and pulling up moves to the next page. A fresh
 * page 1 replaces the list, and its JSON is stored back in StringManager.
 */
package com.dalberix.meihou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ly.quickdev.library.utils.JsonUtils;
import com.dalberix.meihou.activity.ScretOneActivity;
import com.dalberix.meihou.activity.ScretSendActivity;
import com.dalberix.meihou.adapter.ScretListAdapter;
import com.dalberix.meihou.bean.Scret;
import com.dalberix.meihou.bean.URLS;
import com.dalberix.meihou.manager.ScretManager;
import com.dalberix.meihou.manager.StringManager;
import com.dalberix.meihou.util.MD5Util;
import com.priroza.meihou.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScretFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2 <ListView>{

	private PullToRefreshListView listView; //内置ListView
	private ScretListAdapter scretAdapter;
	private FinalHttp mHttpClient; 
	private List<Scret> mList;
	/**
	 * This is the 1-based page number sent to the server; it is raised before a pull-up fetch and
	 * lowered again if that fetch fails.
	 */
	private int pageNum = 1; 
	private int posit =0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_scret, null);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mList is created once here and afterwards only cleared and refilled, so an adapter built
		// on it sees pages appended later.
		mList = new ArrayList<Scret>();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		setTitleBar("秘密", view);
		onLeftIconClick();
		scret_send = (ImageView) view.findViewById(R.id.scret_send);
		scret_send.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		// Only pull-down is allowed until a full page has arrived; the fetch code switches to BOTH
		// when more pages may exist.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		setRefreshing(listView);
		choiceDate();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a non-empty list is put in the bundle, under the key data.
		if(!mList.isEmpty()){
			outState.putParcelableArrayList("data", (ArrayList<Scret>) mList);
		}
	}
	private void choiceDate() {
		listView.setVisibility(View.VISIBLE);
		String str = StringManager.getInstance().getScretString();
		// A non-empty cached string is parsed and shown without a network call, while an empty one
		// triggers a fetch of the current page.
		if (!("".equals(str))) {
			List<Scret> temp = JsonUtils.parseList(str, Scret.class);
			mList.clear();
			mList.addAll(temp);
			showAdapter();
		} else {
			loadData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setRefreshing(listView);
	}

	private boolean mHasLoadedOnce = false;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (this.isVisible()) {
			// we check that the fragment is becoming visible
			if (isVisibleToUser && !mHasLoadedOnce && mList == null) {
				mHasLoadedOnce=true;
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	public void loadData() {
		mHttpClient = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("pageNo",pageNum+"");
		params.put("pageSize","15");
		params.put("userId",getLoginManager().getCurrentUser().getId());
		// The token signs the page number, the page size 15 and the user's sign key joined as
		// text; for example, page 2 and key abc give 215abc.
		params.put("token", MD5Util.sign(pageNum+""+15+getLoginManager().getCurrentUser().getSignKey(), "utf-8"));
		mHttpClient.post(URLS.BASE_URL+"whisper/listWhisper", params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if(getActivity() == null){
					return ;
				}
				super.onFailure(t, errorNo, strMsg);
				// A failed pull-up undoes its pageNum++, so the next pull-up asks for the same
				// page again; page 1 is never lowered.
				if(pageNum > 1){
					pageNum--;
				}
				listView.onRefreshComplete();
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if(getActivity() == null){
					return ;
				}
				try {
					JSONObject js = new JSONObject(t);
					if(js.getString("code").equals("200")){
						// Page 1 replaces the whole list, caches the raw whispers array as a
						// string, and rebuilds the adapter.
						if(pageNum ==1){
							List<Scret> temp = JsonUtils.parseList(js.getJSONArray("whispers").toString(), Scret.class);
							mList.clear();
							mList.addAll(temp);							
							JSONArray json = js.getJSONArray("whispers");
							StringManager.getInstance().setScretString(json.toString());
							scretAdapter = new ScretListAdapter(getActivity(), mList);
							listView.setAdapter(scretAdapter);
							// Exactly 15 items means the page was full, so pull-up is enabled for
							// a next page, and fewer means the end was reached. For example, 15
							// items give BOTH, while 9 give PULL_FROM_START only.
							if(mList != null && mList.size()==15){
								listView.setMode(PullToRefreshBase.Mode.BOTH);
							}else{
								listView.onRefreshComplete();
								listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						}else{

							// Later pages are appended to mList and the existing adapter is
							// notified. The check uses only this page's size, so a second page of
							// 15 keeps pull-up enabled.
							List list = JsonUtils.parseList(js.getJSONArray("whispers").toString(), Scret.class);
							mList.addAll(list);
							if(list != null && list.size()==15){
								listView.setMode(PullToRefreshBase.Mode.BOTH);
							}else{
								listView.onRefreshComplete();
								listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							scretAdapter.notifyDataSetChanged();
						}	
					}
					listView.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This also runs after a caught JSONException, so a malformed reply still ends the
				// refresh indicator.
				listView.onRefreshComplete();

			}
		});
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum =1;
		loadData();

	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum ++;
		loadData();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent tent = new Intent(getActivity(), ScretOneActivity.class);
		// ListView positions count header rows, so the header count is subtracted to get the mList
		// index; with one header, position 1 maps to index 0.
		Scret scret = mList.get(position - listView.getRefreshableView().getHeaderViewsCount());
		// The selected post reaches the detail screen through the ScretManager singleton, not
		// through the Intent.
		ScretManager.getInstance().setScret(scret);
		System.out.println(ScretManager.getInstance().getScret()+"阿明");
		startActivity(tent);
	}
	private ImageView  scret_send;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scret_send:
			if(checkuser()){
				Intent tent = new Intent(getActivity(), ScretSendActivity.class);
				startActivityForResult(tent, 0);
			}
			break;
		default:
			break;
		}
	}

	// 显示列表数据
	public void showAdapter() {
		// This is used for cached data, and the same 15-item rule as a fetched page 1 decides
		// whether pull-up is offered.
		scretAdapter = new ScretListAdapter(getActivity(), mList);
		listView.setAdapter(scretAdapter);
		if(mList != null && mList.size()==15){
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}else{
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

}
