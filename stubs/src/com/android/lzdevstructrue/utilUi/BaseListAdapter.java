// Stand-in for the private library com.android.lzdevstructrue (in no registry): its list adapter
// base over a data list.
package com.android.lzdevstructrue.utilUi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> data = new ArrayList<>();
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ListView mListView;

    public BaseListAdapter(ListView listView) {
        mListView = listView;
        mContext = listView.getContext();
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<T> data) {
        this.data = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The row on screen for an adapter position, or null when it is not shown. */
    public View getItemView(int position) {
        int index = position - mListView.getFirstVisiblePosition();
        return index < 0 || index >= mListView.getChildCount() ? null : mListView.getChildAt(index);
    }
}
