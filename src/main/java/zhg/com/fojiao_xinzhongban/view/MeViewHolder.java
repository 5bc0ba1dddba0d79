/*
 * createCVH either reuses the holder stored in a recycled row's tag, or inflates a new row and
 * tags it with a new holder, so each row view keeps one holder. Child lookups go through view,
 * which caches the findViewById result for each id for as long as the holder lives.
 */
package zhg.com.fojiao_xinzhongban.view;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row holder: inflates the row once and caches its child views.
 */
public class MeViewHolder {
    public View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    private MeViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public static MeViewHolder createCVH(View convertView, ViewGroup parent, int layoutRes) {
        // A recycled view whose tag is not a holder is not reused; a fresh row is inflated
        // instead.
        if (convertView == null || !(convertView.getTag() instanceof MeViewHolder)) {
            return new MeViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        }
        return (MeViewHolder) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong type fails with a ClassCastException in
        // getTv or getMIv.
        return (T) view;
    }

    public TextView getTv(int id) {
        return view(id);
    }

    public MeImageView getMIv(int id) {
        return view(id);
    }
}
