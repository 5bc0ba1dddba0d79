package zhg.com.fojiao_xinzhongban.adapter;

import android.widget.ListView;

/**
 * The app's name for the list adapter base of com.android.lzdevstructrue.
 */
public abstract class BaseListAdapter<T> extends com.android.lzdevstructrue.utilUi.BaseListAdapter<T> {
    public BaseListAdapter(ListView listView) {
        super(listView);
    }
}
