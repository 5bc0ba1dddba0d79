/*
 * Base for grid adapters: it keeps the item list and an inflater taken from the grid's context.
 * Count, item and id are answered from the list, and getView is left to subclasses.
 */
package zhg.com.fojiao_xinzhongban.adapter;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter over a list that setData replaces.
 */
public abstract class BaseGridAdapter<T> extends BaseAdapter {
    protected List<T> data = new ArrayList<>();
    protected LayoutInflater mInflater;

    public BaseGridAdapter(GridView gridView) {
        mInflater = LayoutInflater.from(gridView.getContext());
    }

    public void setData(List<T> data) {
        // The caller's list itself is kept, not a copy, so a null list makes getCount throw.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
