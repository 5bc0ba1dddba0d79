// Stand-in for the tree-view list pl.polidea.treeview (the app used a modified copy, whose row
// methods take the position, that no registry serves): a list of the shown nodes of a tree; a
// click on a node expands or collapses it.
package pl.polidea.treeview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class AbstractTreeViewAdapter<T> extends BaseAdapter {
    private final TreeStateManager<T> manager;

    public AbstractTreeViewAdapter(Activity activity, TreeStateManager<T> manager, int numberOfLevels) {
        this.manager = manager;
    }

    public abstract View getNewChildView(int position, TreeNodeInfo<T> treeNodeInfo);

    public abstract View updateView(View view, TreeNodeInfo<T> treeNodeInfo, int position);

    @Override
    public int getCount() {
        return manager.getVisibleList().size();
    }

    @Override
    public Object getItem(int position) {
        return manager.getVisibleList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final T node = manager.getVisibleList().get(position);
        TreeNodeInfo<T> info = manager.getNodeInfo(node);
        View view = convertView == null ? getNewChildView(position, info) : updateView(convertView, info, position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(v, node, position);
            }
        });
        return view;
    }

    @SuppressWarnings("unchecked")
    public void handleItemClick(View view, Object id, int position) {
        T node = (T) id;
        if (manager.isExpanded(node)) {
            manager.collapseChildren(node);
        } else {
            manager.expandDirectChildren(node);
        }
        notifyDataSetChanged();
    }
}
