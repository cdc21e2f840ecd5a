/*
 * Binds a list of Orders to rows of activity_order_my_item. A row the list hands back is reused,
 * and all three of its texts are rewritten each time, so nothing from the previous order stays.
 */
package com.dalberix.meihou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalberix.meihou.bean.Orders;
import com.priroza.meihou.R;

import java.util.List;

/**
 * Rows of 我的订单: each order's number, date and status.
 */
public class OrderAdapter extends BaseAdapter {
	private Context context;
	private List<Orders> list;

	public OrderAdapter(Context context, List<Orders> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			// Inflated with no parent, so the row root's layout_ attributes are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_order_my_item, null);
		}
		// The time row keeps only createTime's text before its first space, dropping the clock
		// part.
		Orders order = list.get(position);
		((TextView) convertView.findViewById(R.id.order_number)).setText(order.getIdStr());
		((TextView) convertView.findViewById(R.id.order_time)).setText(order.getCreateTime().split(" ")[0]);
		// RECIEVED shows 已签收, SENDING 已发货, SELF_SERVICE 自提, and any other status, null included,
		// 待发货.
		String status = order.getStatus();
		((TextView) convertView.findViewById(R.id.order_status)).setText("RECIEVED".equals(status) ? "已签收"
				: "SENDING".equals(status) ? "已发货" : "SELF_SERVICE".equals(status) ? "自提" : "待发货");
		return convertView;
	}
}
