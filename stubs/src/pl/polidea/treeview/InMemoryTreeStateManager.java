// Stand-in for the tree-view list pl.polidea.treeview (the app used a modified copy that no
// registry serves): a tree kept in memory, with every node collapsed at first.
package pl.polidea.treeview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InMemoryTreeStateManager<T> implements TreeStateManager<T> {
    private final Map<T, List<T>> children = new HashMap<>();
    private final List<T> roots = new ArrayList<>();
    private final Set<T> expanded = new HashSet<>();

    /** Adds a node under parent, or as a root when parent is null. */
    public void addChild(T parent, T child) {
        (parent == null ? roots : children.computeIfAbsent(parent, p -> new ArrayList<>())).add(child);
    }

    @Override
    public List<T> getVisibleList() {
        List<T> visible = new ArrayList<>();
        for (T root : roots) {
            collect(root, visible);
        }
        return visible;
    }

    private void collect(T node, List<T> visible) {
        visible.add(node);
        if (expanded.contains(node) && children.containsKey(node)) {
            for (T child : children.get(node)) {
                collect(child, visible);
            }
        }
    }

    @Override
    public TreeNodeInfo<T> getNodeInfo(T node) {
        return new TreeNodeInfo<>(node);
    }

    @Override
    public boolean isExpanded(T node) {
        return expanded.contains(node);
    }

    @Override
    public void expandDirectChildren(T node) {
        expanded.add(node);
    }

    @Override
    public void collapseChildren(T node) {
        expanded.remove(node);
    }
}
