// Stand-in for the tree-view list pl.polidea.treeview (the app used a modified copy that no
// registry serves): a shown node and its depth.
package pl.polidea.treeview;

public class TreeNodeInfo<T> {
    private final T id;
    private final int level;

    public TreeNodeInfo(T id, int level) {
        this.id = id;
        this.level = level;
    }

    public T getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }
}
