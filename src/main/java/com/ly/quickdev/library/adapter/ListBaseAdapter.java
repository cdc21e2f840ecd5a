/*
 * Supplies the list-backed parts of an adapter: count, item by position and position as id all
 * come from the list. getView hands over straight to initView, which each subclass writes.
 */
package com.ly.quickdev.library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over a list; subclasses build each row in initView.
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList;

    public ListBaseAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public abstract View initView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is passed through, so recycling is left to initView.
        return initView(position, convertView, parent);
    }
}
