// Stand-in for the tree-view list pl.polidea.treeview (the app used a modified copy that no
// registry serves): which nodes of a tree are shown.
package pl.polidea.treeview;

import java.util.List;

public interface TreeStateManager<T> {
    /** The nodes shown, in order: roots and the children of expanded nodes. */
    List<T> getVisibleList();

    TreeNodeInfo<T> getNodeInfo(T node);

    boolean isExpanded(T node);

    void expandDirectChildren(T node);

    void collapseChildren(T node);
}
