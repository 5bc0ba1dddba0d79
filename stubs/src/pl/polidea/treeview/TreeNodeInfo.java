// Stand-in for the tree-view list pl.polidea.treeview (the app used a modified copy that no
// registry serves): a shown node.
package pl.polidea.treeview;

public class TreeNodeInfo<T> {
    private final T id;

    public TreeNodeInfo(T id) {
        this.id = id;
    }

    public T getId() {
        return id;
    }
}
