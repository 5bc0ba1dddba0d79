/*
 * Base for list adapters whose rows are one TextView each. Subclasses supply the text for an item,
 * and getView recycles or builds the view and fills it.
 */
package zhg.com.fojiao_xinzhongban.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list whose rows are one text each, made from the row's item.
 */
public abstract class TextRowAdapter<T> extends BaseAdapter {
    private final List<T> list;
    private final Context context;

    protected TextRowAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Called once per getView for the row's item; its result becomes the row's whole text.
     */
    protected abstract String text(T item);

    @Override
    public int getCount() {
        return list.size();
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
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Padding is in pixels, not density-independent units, and is reset on every reuse.
        row.setPadding(24, 16, 24, 16);
        row.setText(text(list.get(position)));
        return row;
    }
}
