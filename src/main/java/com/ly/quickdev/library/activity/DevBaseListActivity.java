/*
 * Base activity for a paged pull-to-refresh list. Subclasses supply loadData, getView and
 * onItemClick. onCreate wires the list and either starts loading or shows data already in mList.
 * Pulling down resets pageNo to mDefaultPage and pulling up advances it, each time calling
 * loadData. Once the data is in mList, setListAdapter creates or refreshes the adapter, hides the
 * loading view and ends the refresh spinner.
 */
package com.ly.quickdev.library.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ly.quickdev.library.R;
import com.ly.quickdev.library.adapter.ListBaseAdapter;

import java.util.List;

public abstract class DevBaseListActivity<T> extends DevBaseActivity
    implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * 页数默认值
     */
    public int mDefaultPage = 0;
    /**
     * 加载视图
     */
    public View mLoadingView;
    /**
     * 显示列表
     */
    public PullToRefreshListView mListView;
    /**
     * 空视图
     */
    public View mEmptyView;
    /**
     * 数据List
     */
    public List<T> mList;
    /**
     * 数据Adapter
     */
    public ListBaseAdapter<T> mAdapter;
    /**
     * 当前页数
     */
    public int pageNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_list);

        mLoadingView = findViewById(R.id.loading);
        mEmptyView = findViewById(R.id.empty);

        mListView = (PullToRefreshListView) this.findViewById(R.id.list);
        // The list shows mEmptyView whenever the adapter has no items.
        mListView.setEmptyView(mEmptyView);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        // With the default BOTH mode, both pull directions trigger the refresh callbacks below.
        mListView.setMode(getRefreshMode());

        // If mList was filled before onCreate, the adapter is built at once; otherwise the loading
        // view stays until setListAdapter or showList runs.
        if (mList == null || mList.isEmpty()) {
            pageNo = mDefaultPage;
            loadData();
        } else {
            mAdapter = newAdapter();
            mListView.setAdapter(mAdapter);
            showList();
        }
    }

    /**
     * 设置刷新Mode
     */
    public PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    public abstract void loadData();

    @SuppressWarnings("unchecked")
    public T getItem(int position) {
        // The position indexes the refreshable view's adapter, and the cast to T is unchecked.
        return (T) mListView.getRefreshableView().getAdapter().getItem(position);
    }

    public void showList() {
        mLoadingView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置Empty内容
     */
    public void setEmptyMessage(CharSequence msg) {
        if (mEmptyView instanceof TextView) {
            ((TextView) mEmptyView).setText(msg);
        }
    }

    public ListBaseAdapter<T> newAdapter() {
        // The anonymous adapter forwards view creation, view types and count to this activity, so
        // subclasses customise the list by overriding those methods here.
        return new ListBaseAdapter<T>(getActivity(), mList) {

            @Override
            public View initView(int position, View convertView, ViewGroup parent) {
                return DevBaseListActivity.this.getView(position, convertView, parent);
            }

            @Override
            public int getViewTypeCount() {
                return DevBaseListActivity.this.getViewTypeCount();
            }

            @Override
            public int getItemViewType(int position) {
                return DevBaseListActivity.this.getItemViewType(position);
            }

            @Override
            public int getCount() {
                return DevBaseListActivity.this.getCount();
            }
        };
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public int getCount() {
        // The count is read from mList on each call, so notifyDataSetChanged picks up items added
        // to or removed from the same list.
        return mList.size();
    }

    public int getViewTypeCount() {
        // One view type by default; override this together with getItemViewType and getView for
        // mixed layouts.
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public void setListAdapter() {
        // The first call attaches a new adapter; later calls reuse it, which works only while
        // mList is the same list the adapter was built with.
        if (mAdapter == null) {
            mAdapter = newAdapter();
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        showList();
        // Without this, the pull indicator keeps spinning after a refresh.
        mListView.onRefreshComplete();
    }

    @Override
    abstract public void onItemClick(AdapterView<?> parent, View view, int position, long id);

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Starting from 0, two pull-ups give pageNo 2, and a pull-down sets it back to 0.
        pageNo = mDefaultPage;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageNo is advanced before loading and is not rolled back here if the load fails.
        pageNo++;
        loadData();
    }
}
