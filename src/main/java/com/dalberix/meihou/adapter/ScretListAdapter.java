/*
 * Binds a list of Scret posts to rows showing the time, nickname and content, plus a tappable
 * apprise view that opens ScretOneActivity for that post. Rows are recycled through a MyViewHolder
 * stored in the view's tag. The chosen post does not travel in the Intent. The click handler
 * stores it in the shared instance returned by ScretManager.getInstance and then starts the
 * activity, so the two share state through that instance.
 */
package com.dalberix.meihou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalberix.meihou.activity.ScretOneActivity;
import com.dalberix.meihou.bean.Scret;
import com.dalberix.meihou.manager.ScretManager;
import com.priroza.meihou.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ScretListAdapter extends BaseAdapter {
	private Context context;
	private FinalBitmap bitmap;
	/**
	 * Elements are cast to Scret in getView. A null list reports zero rows.
	 */
	private List list;
	
	public ScretListAdapter(Context context,List list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		bitmap = FinalBitmap.create(context);
		MyViewHolder mHolder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_main_scret_item, null);
			mHolder = new MyViewHolder();
			mHolder.scret_item_content = (TextView) convertView.findViewById(R.id.scret_item_content);
			mHolder.scret_item_time = (TextView) convertView.findViewById(R.id.scret_item_time);
			mHolder.scret_item_title = (TextView) convertView.findViewById(R.id.scret_item_title);
			mHolder.scret_item_apprise = (TextView) convertView.findViewById(R.id.scret_item_apprise);
			convertView.setTag(mHolder);
		}else {
			mHolder = (MyViewHolder) convertView.getTag();
		}
		
		// Declared final so that the click listener below can capture the item for this position.
		final Scret scret = (Scret) list.get(position);
		mHolder.scret_item_time.setText(scret.getCreateTime());
		mHolder.scret_item_title.setText(scret.getNick());
		mHolder.scret_item_content.setText(scret.getContent());
		// A new listener is set on every bind, replacing the one left by the previous item when
		// the row is recycled. A tap therefore always refers to the post now shown.
		mHolder.scret_item_apprise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent tent = new Intent(context, ScretOneActivity.class);
				// The post is stored before startActivity is called, so it is already in
				// ScretManager when the new activity starts. A later tap on another row overwrites
				// it.
				ScretManager.getInstance().setScret(scret);
				context.startActivity(tent);
			}
		});
		return convertView;
	}
	class MyViewHolder{
		TextView scret_item_title;
		TextView scret_item_time;
		TextView scret_item_apprise;
		TextView scret_item_content;
	}
}
