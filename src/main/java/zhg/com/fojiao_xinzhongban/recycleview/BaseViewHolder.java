/*
 * Looks up the click-target container by an id the subclass supplies, choosing the group or child
 * id by view type. Only one of groupView and childView is set per holder; the other stays null.
 */
package zhg.com.fojiao_xinzhongban.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holder of a group or child row; groupView or childView is the row's click target.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE_PARENT = 1;
    public static final int VIEW_TYPE_CHILD = 2;

    public ViewGroup groupView;
    public ViewGroup childView;

    public BaseViewHolder(Context ctx, View itemView, int viewType) {
        super(itemView);
        // The id getters run inside this constructor, before subclass fields are assigned, so
        // overrides must not depend on those fields.
        if (viewType == VIEW_TYPE_PARENT) {
            groupView = (ViewGroup) itemView.findViewById(getGroupViewResId());
        } else {
            childView = (ViewGroup) itemView.findViewById(getChildViewResId());
        }
    }

    public abstract int getChildViewResId();

    public abstract int getGroupViewResId();
}
