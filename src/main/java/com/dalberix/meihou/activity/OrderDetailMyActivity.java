/*
 * Shows one order, taken from OrdersManager, where the order list screen stores the tapped order
 * before opening this one. initView fills in the fields, turns the status code into a label, and
 * hides the logistics rows and buttons when they don't apply. The confirm-receipt button posts to
 * serial/confirmReceived and closes the screen when the server answers code "200".
 */
package com.dalberix.meihou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalberix.meihou.bean.Orders;
import com.dalberix.meihou.bean.URLS;
import com.dalberix.meihou.manager.OrdersManager;
import com.dalberix.meihou.util.MD5Util;
import com.priroza.meihou.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 * 
 */
public class OrderDetailMyActivity extends BaseActivity
{

	private TextView tv_user_id;
	private TextView tv_order_number;
	private TextView tv_time;
	private TextView tv_sendtime;
	private TextView tv_stats;
	private TextView tv_logistics;
	private TextView tv_company_logistics;
	private TextView tv_ok;
	private TextView tv_ok_goods;

	private LinearLayout ll_logistics;
	private LinearLayout ll_company_logistics;

	private Orders order;

	/**
	 * Display label derived from the order's status code in initView.
	 */
	private String status;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail_my);
		setTitleBar("订单详情");
		showLeftIconClick();

		initView();
	}

	private void initView()
	{
		// 无物流单号时隐藏物流信息，已签收时隐藏确认收货

		ll_logistics = (LinearLayout) findViewById(R.id.ll_logistics);
		// These two rows and both buttons are hidden together when the order has no express id.
		ll_company_logistics = (LinearLayout) findViewById(R.id.ll_company_logistics);

		tv_user_id = (TextView) findViewById(R.id.tv_user_id);
		tv_order_number = (TextView) findViewById(R.id.tv_order_number);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_sendtime = (TextView) findViewById(R.id.tv_sendtime);
		tv_stats = (TextView) findViewById(R.id.tv_stats);
		tv_logistics = (TextView) findViewById(R.id.tv_logistics);
		tv_company_logistics = (TextView) findViewById(R.id.tv_company_logistics);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// Opens the logistics screen without passing any extras.
				Intent intent = new Intent(getActivity(), LogisticsDetailActivity.class);
				startActivity(intent);
			}
		});

		tv_ok_goods = (TextView) findViewById(R.id.tv_ok_goods);
		tv_ok_goods.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				confirmGoods();

			}
		});

		// Reads the order that OrderMyActivity stored just before it started this activity.
		order = OrdersManager.getInstance().getOrder();
		if (order.getExpressId() == null)
		{
			ll_logistics.setVisibility(View.GONE);
			ll_company_logistics.setVisibility(View.GONE);
			tv_ok.setVisibility(View.GONE);
			tv_ok_goods.setVisibility(View.GONE);
		}
		else
		{

			tv_logistics.setText(order.getExpressId());
			tv_company_logistics.setText(order.getExpressType());
		}

		tv_user_id.setText(order.getUsderId());
		tv_order_number.setText(order.getIdStr());
		tv_time.setText(order.getCreateTime());
		// Shows only the text before the first space, so a value made of a date and a time
		// separated by a space shows just the date. A value with no space is shown whole.
		String[] newSendTime = order.getSendTime().split(" ");
		tv_sendtime.setText(newSendTime[0]);

		// "RECIEVED" becomes the signed-for label, "SENDING" shipped, and "SELF_SERVICE"
		// self-pickup. Any other value, including null, shows as awaiting shipment.
		if ("RECIEVED".equals(order.getStatus()))
		{
			status = "已签收";
		}
		else if ("SENDING".equals(order.getStatus()))
		{
			status = "已发货";
		}
		else if ("SELF_SERVICE".equals(order.getStatus()))
		{
			status = "自提";

		}
		else
		{
			status = "待发货";
		}
		tv_stats.setText(status);
		// An order already signed for can't be confirmed again, so the confirm button is hidden
		// even when the order has an express id.
		if ("RECIEVED".equals(order.getStatus()))
		{
			tv_ok_goods.setVisibility(View.GONE);
		}

	}

	protected void confirmGoods()
	{

		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("userId", getLoginManager().getCurrentUser().getId());
		params.put("serialNumberId", order.getIdStr());
		// The token is the MD5Util signature of userId, the order id and the user's sign key,
		// joined in that order with no separator.
		params.put("token", MD5Util
				.sign(getLoginManager().getCurrentUser().getId() + order.getIdStr() + getLoginManager().getCurrentUser().getSignKey(), "utf-8"));
		http.post(URLS.BASE_URL + "serial/confirmReceived", params, new AjaxCallBack<String>()
		{
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg)
			{
				super.onFailure(t, errorNo, strMsg);
				showToast(strMsg);
			}

			@Override
			public void onSuccess(String t)
			{
				super.onSuccess(t);
				System.out.println(t);
				try
				{
					JSONObject js = new JSONObject(t);
					// Any code other than "200" is reported as "already confirmed", whatever the
					// real reason was. A reply that isn't valid JSON is only logged.
					if (js.getString("code").equals("200"))
					{
						showToast("确认成功");
						finish();
					}
					else
					{
						showToast("亲、您已确认收货过。");
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

}
