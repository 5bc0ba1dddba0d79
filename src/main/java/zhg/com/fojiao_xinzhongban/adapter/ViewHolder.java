/*
 * Finds a row's child view by id once and caches it in a SparseArray stored as the row's tag.
 */
package zhg.com.fojiao_xinzhongban.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches a row's child views in the row's tag.
 */
public class ViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View row, int id) {
        // Assumes the row's tag is unset or already this SparseArray; any other tag type fails
        // this cast.
        SparseArray<View> views = (SparseArray<View>) row.getTag();
        if (views == null) {
            views = new SparseArray<>();
            row.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = row.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
