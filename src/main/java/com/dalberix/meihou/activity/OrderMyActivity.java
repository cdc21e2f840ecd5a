/*
 * Lists the current user's orders from serial/listOrder in a pull-to-refresh list. The list loads
 * once in onCreate and again on every pull gesture, and each load replaces the adapter. Tapping a
 * row stores that order in OrdersManager, where OrderDetailMyActivity reads it.
 */
package com.dalberix.meihou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ly.quickdev.library.utils.JsonUtils;
import com.dalberix.meihou.adapter.OrderAdapter;
import com.dalberix.meihou.bean.Orders;
import com.dalberix.meihou.bean.URLS;
import com.dalberix.meihou.manager.OrdersManager;
import com.dalberix.meihou.util.MD5Util;
import com.priroza.meihou.R;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderMyActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>
{
	/**
	 * Replaced on each successful load; onItemClick reads it by position, so it must match the
	 * adapter currently attached.
	 */
	private List<Orders> list;
	private PullToRefreshListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_my);
		
		setTitleBar("我的订单");
		listView=(PullToRefreshListView) findViewById(R.id.listView);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		// Shows the refresh indicator straight away; each path through initData calls
		// onRefreshComplete, except a success that arrives after the activity is gone.
		setRefreshing(listView);
		initData();
		showLeftIconClick();
	}
	
	private void initData()
	{
	    // With no logged-in user, nothing is requested and only the refresh indicator is stopped.
	    if(checkuser()){
	    	FinalHttp http=new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("userId", getLoginManager().getCurrentUser().getId());
			// The token is the signature of userId followed by the user's sign key.
			params.put("token", MD5Util.sign(
					getLoginManager().getCurrentUser().getId() + getLoginManager().getCurrentUser().getSignKey(), "utf-8"));
			http.post(URLS.BASE_URL + "serial/listOrder", params, new AjaxCallBack<String>()
			{
				 @Override
				public void onFailure(Throwable t, int errorNo, String strMsg)
				{
					 super.onFailure(t, errorNo, strMsg);
					 listView.onRefreshComplete();
				}
				@Override
				public void onSuccess(String t)
				{
					super.onSuccess(t);
					System.out.println(t);
					if (getActivity() != null) {
						try
						{
						    JSONObject js=new JSONObject(t);
						    if(js.getString("code").equals("200")){
								// Builds a new adapter from the parsed "orders" array on every
								// success, so the old rows are fully replaced rather than appended
								// to.
								list=JsonUtils.parseList(js.getJSONArray("orders").toString(), Orders.class);
								OrderAdapter adapter=new OrderAdapter(getActivity(), list);
								listView.setAdapter(adapter);
								if(list.size()<1){
									showToast("暂时还没有订单");
								}
						    }else if("验证失败,请重新登录".equals(js.getString("message"))){
								getLoginManager().exitsUser(getLoginManager().getCurrentUser());
								showToast("您的账号在其它设备上登陆，请您重新登陆。");
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
						listView.onRefreshComplete();
					}
				}
		   }); 
	    }else{
	    	listView.onRefreshComplete();
	    }
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		initData();
	}
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(getActivity(), OrderDetailMyActivity.class);
		// List positions include the header views, so the header count is subtracted. For example,
		// with one header, position 1 maps to list index 0.
		Orders order = list.get(position - listView.getRefreshableView().getHeaderViewsCount());
		OrdersManager.getInstance().setOrder(order);
		startActivityForResult(intent, 0);
	}
	
}
