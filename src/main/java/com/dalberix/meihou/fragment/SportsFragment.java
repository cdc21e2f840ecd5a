/*
 * Shows the activity list with pull-to-refresh and opens one activity's detail screen on tap. On
 * first display it reads the list from URLS.getsportsList and shows it when non-empty; otherwise
 * it fetches from the server. A successful fetch deletes every stored Sports row, saves each
 * received item with extra fields filled in, and rebuilds the adapter, so the stored copy follows
 * the last good reply. Both pull directions fetch the whole list again. A detail screen that
 * returns the flag frush triggers one more fetch.
 */
package com.dalberix.meihou.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.push.BaiDuPushApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ly.quickdev.library.utils.JsonUtils;
import com.dalberix.meihou.activity.SportsOneActivity;
import com.dalberix.meihou.adapter.SportsListAdapter;
import com.dalberix.meihou.bean.Sports;
import com.dalberix.meihou.bean.URLS;
import com.dalberix.meihou.manager.SportsManager;
import com.dalberix.meihou.util.MD5Util;
import com.priroza.meihou.R;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportsFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2 <ListView>{

	private PullToRefreshListView listView; //内置ListView
	private SportsListAdapter sportsAdapter;
	private FinalHttp mHttpClient; 
	private List<Sports> mList;
	private ImageView title_back;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_sports, null);
	}
	@SuppressLint("NewApi")
	public void hideView(){
		// This does nothing while the list view has not been created yet.
		if(listView != null){
			listView.setVisibility(View.GONE);
		}
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		setTitleBar("活动", view);
		onLeftIconClick();
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		setRefreshing(listView);
		choiceDate();
	}

	private void choiceDate() {
		listView.setVisibility(View.VISIBLE);
		// 读取本地存储的数据，实现无网络请求的缓存查看功能
		mList = URLS.getsportsList(getActivity());
		if (mList != null && mList.size() > 0) {
			showAdapter();
		}else{
			loadData();
		}
	}

	public void loadData() {
		mHttpClient = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("userId",getLoginManager().getCurrentUser().getId());
		// The token signs the user id followed by the sign key as text; for example, id 42 and key
		// abc give 42abc.
		params.put("token", MD5Util.sign(getLoginManager().getCurrentUser().getId()+getLoginManager().getCurrentUser().getSignKey(), "utf-8"));
		mHttpClient.post(URLS.BASE_URL+"activity/listActivity", params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if(getActivity() == null){
					return ;
				}
				super.onFailure(t, errorNo, strMsg);
				listView.onRefreshComplete();
			}
			@Override
			public void onSuccess(String t) {
				System.out.println(t);
				super.onSuccess(t);
				if(getActivity() == null){
					return ;
				}
				try {
					JSONObject js = new JSONObject(t);
					if(js.getString("code").equals("200")){
						// Stored rows are cleared before the new list is saved, so items absent
						// from this reply do not remain stored.
						URLS.getSportDb(getActivity()).deleteAll(Sports.class);
						mList = JsonUtils.parseList(js.getJSONArray("activitys").toString(), Sports.class);
						JSONArray json = js.getJSONArray("activitys");
						// Each parsed item is filled in from the raw JSON object at the same
						// index. Its joins array is kept as a string, sid is its 1-based position
						// (index 0 gets sid 1), and photo is the first picture's URL when there is
						// at least one picture. A failed save is printed, and the loop goes on to
						// the next item.
						for(int i =0;mList !=null && i<mList.size() ;i++){
							JSONArray array1 = json.getJSONObject(i).getJSONArray("joins");
							Sports sport = mList.get(i);
							sport.setStrjoins(array1.toString());
							sport.setSid(i+1);
							if(mList.get(i).getPictures() != null && mList.get(i).getPictures().size()>0){
								sport.setPhoto(sport.getPictures().get(0).getUrl());
							}
							try {
								URLS.getSportDb(getActivity()).save(sport);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						sportsAdapter = new SportsListAdapter(getActivity(), mList);
						listView.setAdapter(sportsAdapter);
						// An empty reply still replaces the adapter, and it also shows a toast
						// saying there are no activities yet.
						if(mList.size()<1){
							Toast.makeText(getActivity(), "暂时还没有活动", Toast.LENGTH_SHORT).show();
						}
					}
					listView.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listView.onRefreshComplete();
			}
		});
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
	
	@Override
	public void onResume() {
		super.onResume();
		setRefreshing(listView);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// There is no paging here, so pull-up reloads the same full list as pull-down.
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent tent = new Intent(getActivity(), SportsOneActivity.class);
		// Header rows are subtracted from the position to index mList. The chosen item goes to
		// SportsManager and its type goes to the Intent extra type, with request code 0 so that
		// onActivityResult can react.
		Sports sport = mList.get(position - listView.getRefreshableView().getHeaderViewsCount());
		SportsManager.getInstance().setSport(sport);
		tent.putExtra("type", sport.getType());
		startActivityForResult(tent, 0);
	}

	@Override
	public void onClick(View v) {

	}

	// 显示列表数据
	public void showAdapter() {
		sportsAdapter = new SportsListAdapter(getActivity(), mList);
		listView.setAdapter(sportsAdapter);
		setRefreshFinish(listView);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply for request code 0 whose string extra flag equals frush reloads
		// the list.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (data != null) {
					String flag = data.getStringExtra("flag");
					if ("frush".equals(flag)) {
						loadData();
					}
				}
				break;

			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	public void onStop() {
		// The static BaiDuPushApplication.isNotification flag is cleared each time this fragment
		// stops, before the superclass handles onStop.
		BaiDuPushApplication.isNotification = false;
		super.onStop();
	}
}
