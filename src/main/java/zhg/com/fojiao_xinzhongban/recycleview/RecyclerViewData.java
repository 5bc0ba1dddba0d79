package zhg.com.fojiao_xinzhongban.recycleview;

import java.util.List;

/**
 * One group of a grouped list: its data, its children and whether it is expanded.
 */
public class RecyclerViewData<T, S> {
    private final T groupData;
    private final List<S> children;
    boolean expanded;

    public RecyclerViewData(T groupData, List<S> children, boolean expanded) {
        this.groupData = groupData;
        this.children = children;
        this.expanded = expanded;
    }

    public T getGroupData() {
        return groupData;
    }

    public S getChild(int position) {
        return children.get(position);
    }

    int getChildCount() {
        return children == null ? 0 : children.size();
    }
}
