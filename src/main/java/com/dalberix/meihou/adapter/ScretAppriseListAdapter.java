/*
 * Binds a list of ScretApprise items to rows that reuse the fragment_main_scret_item layout. Each
 * row shows the time, the user nickname and the content, and hides the fourth text view. Rows are
 * recycled through a MyViewHolder kept in the view tag. Each getView call rewrites the three texts
 * and the visibility, so recycled rows carry nothing over from earlier items.
 */
package com.dalberix.meihou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalberix.meihou.bean.ScretApprise;
import com.priroza.meihou.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ScretAppriseListAdapter extends BaseAdapter {
	private Context context;
	private FinalBitmap bitmap;
	/**
	 * Elements are cast to ScretApprise in getView. A null list reports zero rows.
	 */
	private List list;
	
	public ScretAppriseListAdapter(Context context,List list) {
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
		
		// Items must be ScretApprise. The nickname from getUserNick goes into the title view.
		ScretApprise scret = (ScretApprise) list.get(position);
		mHolder.scret_item_time.setText(scret.getCreateTime());
		mHolder.scret_item_title.setText(scret.getUserNick());
		mHolder.scret_item_content.setText(scret.getContent());
		// The layout shares its apprise view with ScretListAdapter, where tapping it starts
		// ScretOneActivity. Here it is set to GONE on every bind, so it takes no space in these
		// rows.
		mHolder.scret_item_apprise.setVisibility(View.GONE);
		return convertView;
	}
	class MyViewHolder{
		TextView scret_item_title;
		TextView scret_item_time;
		TextView scret_item_apprise;
		TextView scret_item_content;
	}
}
