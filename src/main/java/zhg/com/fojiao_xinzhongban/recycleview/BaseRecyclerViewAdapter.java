/*
 * Flattens a list of groups into adapter positions: each group takes one header row, plus its
 * child rows when expanded. Row counts are recomputed by walking the groups on every query, so
 * positions follow the expanded flags without any cached index. Binding resolves a position to a
 * group and child index, hands the typed data to the subclass hooks, and wires the clicks. A
 * header click toggles its group and refreshes the whole list before telling the listener.
 */
package zhg.com.fojiao_xinzhongban.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows each group as a header row followed, when expanded, by its children.
 */
public abstract class BaseRecyclerViewAdapter<T, S, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    private final Context ctx;
    private final List<RecyclerViewData> datas;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onGroupItemClick(int position, int groupPosition, View view);

        void onChildItemClick(int position, int groupPosition, int childPosition, View view);
    }

    public BaseRecyclerViewAdapter(Context ctx, List<RecyclerViewData> datas) {
        this.ctx = ctx;
        this.datas = datas;
        // Groups start expanded whenever canExpandAll returns true, as the default does. The call
        // runs in this constructor, before any subclass fields are assigned, so an override must
        // not read them.
        for (RecyclerViewData data : datas) {
            data.expanded = data.expanded || canExpandAll();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public boolean canExpandAll() {
        return true;
    }

    /**
     * Returning false stops header clicks from toggling the group, though the listener is still
     * told.
     */
    public boolean canExpandClick() {
        return true;
    }

    public abstract View getGroupView(ViewGroup parent);

    public abstract View getChildView(ViewGroup parent);

    public abstract VH createRealViewHolder(Context ctx, View view, int viewType);

    public abstract void onBindGroupHolder(VH holder, int groupPos, int position, T groupData);

    public abstract void onBindChildpHolder(VH holder, int groupPos, int childPos, int position, S childData);

    /** Adapter position of the header of group groupIndex. */
    public int getPositionGroup(int groupIndex) {
        // Sums the rows of every earlier group. With groups of 2 and 3 children, both expanded,
        // index 2 gives (1+2)+(1+3) = 7.
        int position = 0;
        for (int i = 0; i < groupIndex; i++) {
            position += rowsOf(datas.get(i));
        }
        return position;
    }

    private int rowsOf(RecyclerViewData data) {
        // A collapsed group is just its header; null children count as 0.
        return 1 + (data.expanded ? data.getChildCount() : 0);
    }

    /** {group, child} of an adapter position; child is -1 for a header. */
    private int[] locate(int position) {
        // Subtracts each group's row count until the position falls inside a group; offset 0 is
        // the header, giving child -1. With groups of 2 and 3 children, both expanded, position 5
        // skips group 0's 3 rows and leaves 2 in group 1, which is child 1.
        for (int group = 0; group < datas.size(); group++) {
            int rows = rowsOf(datas.get(group));
            if (position < rows) {
                return new int[]{group, position - 1};
            }
            position -= rows;
        }
        // A position past the last row throws, and so does any position when there are no groups.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        // Passing the group count as the index sums every group, which gives the total row count.
        return getPositionGroup(datas.size());
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? BaseViewHolder.VIEW_TYPE_PARENT : BaseViewHolder.VIEW_TYPE_CHILD;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == BaseViewHolder.VIEW_TYPE_PARENT ? getGroupView(parent) : getChildView(parent);
        return createRealViewHolder(ctx, view, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final VH holder, int position) {
        final int[] at = locate(position);
        final RecyclerViewData data = datas.get(at[0]);
        if (at[1] < 0) {
            onBindGroupHolder(holder, at[0], position, (T) data.getGroupData());
            // The listener is set again on every bind, so it captures this bind's group. The group
            // index is fixed at bind time, while the adapter position is read at click time.
            holder.groupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canExpandClick()) {
                        data.expanded = !data.expanded;
                        // A full refresh is used because toggling a group shifts every later
                        // position.
                        notifyDataSetChanged();
                    }
                    if (listener != null) {
                        listener.onGroupItemClick(holder.getAdapterPosition(), at[0], v);
                    }
                }
            });
        } else {
            // Unchecked casts: the group data and children must really be T and S, or a
            // ClassCastException surfaces in the subclass hook.
            onBindChildpHolder(holder, at[0], at[1], position, (S) data.getChild(at[1]));
            holder.childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChildItemClick(holder.getAdapterPosition(), at[0], at[1], v);
                    }
                }
            });
        }
    }
}
