/*
 * Binds a list of Sports entries to rows showing a title, HTML-rendered content and an image
 * fetched through FinalBitmap. Rows are recycled through a MyViewHolder stored in the view's tag.
 * Each getView call rewrites the texts and the image, so recycled rows show only the current
 * entry.
 */
package com.dalberix.meihou.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalberix.meihou.bean.Sports;
import com.dalberix.meihou.bean.URLS;
import com.priroza.meihou.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SportsListAdapter extends BaseAdapter {
	private Context context;
	private FinalBitmap bitmap;
	/**
	 * Elements are cast to Sports in getView. A null list reports zero rows.
	 */
	private List list;
	
	public SportsListAdapter(Context context,List list) {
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
		MyViewHolder mHolder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_main_sports_item, null);
			mHolder = new MyViewHolder();
			mHolder.sport_title = (TextView) convertView.findViewById(R.id.sport_title);
			mHolder.sport_content = (TextView) convertView.findViewById(R.id.sport_content);
			mHolder.sport_img = (ImageView) convertView.findViewById(R.id.sport_img);
			convertView.setTag(mHolder);
		}else {
			mHolder = (MyViewHolder) convertView.getTag();
		}
		
		Sports sport = (Sports) list.get(position);
		// The content string is parsed as HTML, so markup in it is rendered as styled text rather
		// than shown raw.
		mHolder.sport_content.setText(Html.fromHtml(sport.getContent())); 
		mHolder.sport_title.setText(sport.getTitle());
		// Making the content view non-focusable keeps it from taking focus inside the row. A
		// focusable child would otherwise stop the ListView row from receiving item clicks.
		mHolder.sport_content.setFocusable(false);
		mHolder.sport_content.setFocusableInTouchMode(false);
		// An image is loaded only when getPhoto is non-null. In that case the first entry of
		// getPictures is preferred, and getPhoto is used when the picture list is null or empty.
		// Both paths prepend URLS.BASE_URL. With a null photo, null_img is shown even if pictures
		// exist.
		if (null != sport.getPhoto()) {
			if (null != sport.getPictures() && sport.getPictures().size() > 0) 
				bitmap.display(mHolder.sport_img, URLS.BASE_URL + sport.getPictures().get(0).getUrl());
			else 
				bitmap.display(mHolder.sport_img, URLS.BASE_URL + sport.getPhoto());
		}else {
			mHolder.sport_img.setImageResource(R.drawable.null_img);
		}
		
		return convertView;
	}

	/**
	 * Holds the row's title, content and image views, found once when the row is inflated.
	 */
	class MyViewHolder{
		TextView sport_title;
		TextView sport_content;
		ImageView sport_img;
	}
}
