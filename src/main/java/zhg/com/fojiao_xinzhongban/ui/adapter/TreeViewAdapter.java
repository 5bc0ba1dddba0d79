/*
 * Shows a tree of TreeModel nodes through the polidea tree-view base adapter, using a shared arrow
 * list-item layout for each row. New rows are inflated in getNewChildView and filled by
 * updateView, which the base class also calls for reused rows. Clicks pass to the base class's
 * handling only for parent nodes that the database shows to have parent-type children.
 */
package zhg.com.fojiao_xinzhongban.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lzdevstructrue.utillog.LZL;
import com.obtelor.android.project.readKids.db.dao.TreeModelDao;
import com.obtelor.android.project.readKids.db.dao.impl.TreeModelDaoImpl;
import com.obtelor.android.project.readKids.db.model.TreeModel;
import com.obtelor.android.project.readKids.service.login.AccountManager;

import de.greenrobot.dao.Property;

import java.util.List;

import pl.polidea.treeview.AbstractTreeViewAdapter;
import pl.polidea.treeview.TreeNodeInfo;
import pl.polidea.treeview.TreeStateManager;

import zhg.com.fojiao_xinzhongban.R;

public class TreeViewAdapter extends AbstractTreeViewAdapter<TreeModel> {
	private Context mContext;

	private String treeName;

	public TreeViewAdapter(Activity context, String treeName, TreeStateManager<TreeModel> manager, int numberOfLevels) {
		super(context, manager, numberOfLevels);
		this.treeName = treeName;
		mContext = context;
	}

	@Override
	public View getNewChildView(int position, TreeNodeInfo<TreeModel> treeNodeInfo) {
		LZL.v("getNewChildView");
		View viewLayout = LayoutInflater.from(mContext).inflate(R.layout.base_listview_item_arrows, null);
		return updateView(viewLayout, treeNodeInfo, position);
	}

	@Override
	public View updateView(View view, TreeNodeInfo<TreeModel> treeNodeInfo, int position) {
		// Clears the row background and hides the avatar, which this tree does not use.
		view.findViewById(R.id.base_listview_layout).setBackgroundResource(0);

		TextView tv_nodeName = (TextView) view.findViewById(R.id.base_listview_item_line_one);
		TreeModel gtm = treeNodeInfo.getId();
		String nodeName = gtm.getNodename();
		ImageView iv_childTree = (ImageView) view.findViewById(R.id.arrow);

		view.findViewById(R.id.view_avatar).setVisibility(View.GONE);
		// Every node shows its name; only nodes whose isparent is the string "true" may show the
		// arrow.
		tv_nodeName.setText(nodeName);
		iv_childTree.setVisibility(View.GONE);
		if ("true".equals(gtm.getIsparent())) {
			// A node marked as a parent but with no direct children still shows no arrow.
			List<TreeModel> directChildren = gtm.getDirectChildren();
			if (directChildren.size() == 0) {
				iv_childTree.setVisibility(View.GONE);
			}
			else {
				iv_childTree.setVisibility(View.VISIBLE);
				iv_childTree.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
		}
		return view;
	}

	@Override
	public void handleItemClick(View view, Object id, int position) {
		TreeModel node = (TreeModel) id;
		if ("true".equals(node.getIsparent())) {
			// Looks up rows owned by the signed-in account's JID whose isparent is "true" and
			// whose parentnodeid is this node's id, i.e. children that are themselves parents.
			List<TreeModel> directFatherNodes = TreeModelDaoImpl.query(
					new Property[]{TreeModelDao.Properties.OwnerJID,
							TreeModelDao.Properties.Isparent, TreeModelDao.Properties.Parentnodeid},
					new String[]{AccountManager.getInstance().getSelfJID(), "true", node.getNodeid()});

			// With no such children the click is dropped, so the base class never handles it.
			if (directFatherNodes.size() == 0) {
				return;
			}
			super.handleItemClick(view, id, position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
