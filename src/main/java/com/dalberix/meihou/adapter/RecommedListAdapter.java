/*
 * Binds a list of RecommedUser records to rows showing the recommended person's name and phone,
 * the first part of the creation time and a yes/no VIP marker. Rows are recycled through a
 * MyViewHolder stored in the view's tag. Every getView call overwrites all four texts, so a reused
 * row never keeps values from the previous item.
 */
package com.dalberix.meihou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalberix.meihou.bean.RecommedUser;
import com.priroza.meihou.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class RecommedListAdapter extends BaseAdapter {
	private Context context;
	private FinalBitmap bitmap;
	/**
	 * Elements are cast to RecommedUser in getView. A null list reports zero rows.
	 */
	private List list;
	
	public RecommedListAdapter(Context context,List list) {
		this.context = context;
		this.list = list;
		bitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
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
		bitmap = FinalBitmap.create(context);
		MyViewHolder mHolder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_main_recommed_my_item, null);
			mHolder = new MyViewHolder();
			mHolder.recommed_item_name = (TextView) convertView.findViewById(R.id.recommed_item_name);
			mHolder.recommed_item_phone = (TextView) convertView.findViewById(R.id.recommed_item_phone);
			mHolder.recommed_item_areas = (TextView) convertView.findViewById(R.id.recommed_item_areas);
			mHolder.recommed_item_vip = (TextView) convertView.findViewById(R.id.recommed_item_vip);
			convertView.setTag(mHolder);
		}else {
			mHolder = (MyViewHolder) convertView.getTag();
		}
		
		RecommedUser recommedUser = (RecommedUser) list.get(position);
		mHolder.recommed_item_name.setText(recommedUser.getRecommendedName());
		mHolder.recommed_item_phone.setText(recommedUser.getRecommendedPhone());
		
		// The creation time is split on spaces and only the first piece is shown. For example, "a
		// b" becomes "a", and a value with no space is shown whole. getCreateTime must not return
		// null here, or split throws.
		String[] newCreateTime = recommedUser.getCreateTime().split(" ");
		mHolder.recommed_item_areas.setText(newCreateTime[0]);
		// getIsVip returns a Boolean that may be null. The null check comes first so that unboxing
		// never throws, and null counts as 否, the same as false.
		if (null != recommedUser.getIsVip() && recommedUser.getIsVip()) {
			mHolder.recommed_item_vip.setText("是");
		}else {
			mHolder.recommed_item_vip.setText("否");
		}
		return convertView;
	}

	/**
	 * Holds the row's four TextViews, found once when the row is inflated.
	 */
	class MyViewHolder{
		TextView recommed_item_name;
		TextView recommed_item_phone;
		TextView recommed_item_areas;
		TextView recommed_item_vip;
	}
}
