package com.dalberix.meihou.activity;

import android.os.Bundle;

import com.dalberix.meihou.bean.Orders;
import com.dalberix.meihou.bean.URLS;
import com.dalberix.meihou.manager.OrdersManager;

/**
 * 物流详情: the backend's page for the current order's express company and number.
 */
public class LogisticsDetailActivity extends StoryActivity {
	{
		Orders order = OrdersManager.getInstance().getOrder();
		url = URLS.BASE_URL + "logistics?type=" + order.getExpressType() + "&postid=" + order.getExpressId();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBar("物流详情");
	}
}
