/*
 * Binds a list of Patent objects to grid cells, each showing the patent's name and an image that
 * FinalBitmap loads asynchronously. getView inflates a cell only when no recycled view is given,
 * and keeps the cell's two child views in a MyViewHolder stored as the view's tag. It then fills
 * both children from the item at that position, so title and image are rewritten on every call and
 * a recycled cell keeps nothing from its previous item.
 */
package com.dalberix.meihou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalberix.meihou.bean.Patent;
import com.dalberix.meihou.bean.URLS;
import com.dalberix.meihou.util.ChangeImageUrl;
import com.priroza.meihou.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PatentGridAdapter extends BaseAdapter {
	private Context context;
	private FinalBitmap bitmap;
	/**
	 * Raw list whose elements getView casts to Patent, so any other element type fails with
	 * ClassCastException. A null list gives a count of zero.
	 */
	private List list;
	
	public PatentGridAdapter(Context context,List list) {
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
		// A null convertView means no cell is available for reuse, so a new one is inflated and
		// given a holder. Otherwise the holder comes back from the tag, which avoids repeating the
		// findViewById lookups.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_main_patent_item, null);
			mHolder = new MyViewHolder();
			mHolder.patent_item_title = (TextView) convertView.findViewById(R.id.patent_item_title);
			mHolder.patent_item_img = (ImageView) convertView.findViewById(R.id.patent_item_img);
			convertView.setTag(mHolder);
		}else {
			mHolder = (MyViewHolder) convertView.getTag();
		}
		
		Patent patent = (Patent) list.get(position);
		mHolder.patent_item_title.setText(patent.getName());
		// The image URL is BASE_URL plus the path returned by changeImagUrl. With a null URL no
		// load is started and the cell shows null_img.
		if (null != patent.getUrl()) 
			bitmap.display(mHolder.patent_item_img, URLS.BASE_URL+ ChangeImageUrl.changeImagUrl(patent.getUrl()));
		else
			mHolder.patent_item_img.setImageResource(R.drawable.null_img);
		
		return convertView;
	}

	/**
	 * Holds the cell's child views, found once when the cell is inflated.
	 */
	class MyViewHolder{
		TextView patent_item_title;
		ImageView patent_item_img;
	}
}
