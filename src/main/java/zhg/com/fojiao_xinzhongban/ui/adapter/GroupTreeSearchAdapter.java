/*
 * Shows contact tree nodes in a ListView and narrows them by a typed search string. getView binds
 * each node's name and avatar thumbnail through a ViewHolder stored as the row's tag. getFilter
 * lazily creates one MyFilter, which loads the full node list when it is built. Android's Filter
 * then runs performFiltering off the UI thread and hands the result to publishResults on the UI
 * thread, which passes it to setData.
 */
package zhg.com.fojiao_xinzhongban.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lzdevstructrue.utilUi.BaseListAdapter;
import com.android.lzdevstructrue.utillog.LZL;
import com.obtelor.android.project.readKids.db.model.TreeModel;
import com.obtelor.android.project.readKids.model.avatar.AvatarShowAdapter;
import com.obtelor.android.project.readKids.model.avatar.ImageLoaderUtil;
import com.obtelor.android.project.readKids.model.tree.TreeDBOperation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import zhg.com.fojiao_xinzhongban.R;

public class GroupTreeSearchAdapter extends BaseListAdapter<TreeModel> implements Filterable {

	private MyFilter filter;
	/**
	 * Built once per adapter from the dark default avatar drawable and reused for every row's
	 * avatar request.
	 */
	private DisplayImageOptions displayImageOptions=ImageLoaderUtil
			.createRoundedOptions(R.drawable.icon_default_avatar_dark, 48);
	
	public GroupTreeSearchAdapter(ListView mListView) {
		super(mListView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only fresh rows inflate the layout and look up children. The arrow is hidden here once,
		// so recycled rows keep it hidden.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.base_listview_item_arrows, null);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			viewHolder.avatar1 = (ImageView) convertView.findViewById(R.id.iv_avatar_1);
			viewHolder.name = (TextView) convertView.findViewById(R.id.base_listview_item_line_one);
			convertView.findViewById(R.id.arrow).setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		TreeModel c = getItem(position);
		viewHolder.name.setText(c.getNodename());
		viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		
		AvatarShowAdapter.getinstance().showAvatarThumb(viewHolder.avatar, viewHolder.avatar1,
				c.getBytalkjid(), displayImageOptions);
		
		return convertView;
	}

	@Override
	public Filter getFilter() {
		// The filter and its node snapshot are made on the first call only, so every later call
		// shares the same loaded list.
		if (filter == null) {
			filter = new MyFilter();
		}

		return filter;
	}

	private class MyFilter extends Filter {

		private List<TreeModel> allDatas = new ArrayList<TreeModel>();

		/**
		 * If loading throws, the stack trace is printed and the snapshot stays empty, so every
		 * search then yields zero rows.
		 */
		public MyFilter() {
			try {
				allDatas.addAll(TreeDBOperation.getAllContactNodes());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// A null or blank query returns the snapshot list object itself as the result.
			if(constraint == null || constraint.toString().trim().length() == 0) {
				results.values = allDatas;
				results.count = allDatas.size();
				
			}else {
				// Matching is a case-insensitive substring test on the trimmed query in the
				// default locale, so " ab " matches "Abc". Hits are keyed by node name, so two
				// nodes named "Abc" collapse to the later one. Result order follows HashMap
				// iteration, not snapshot order.
				HashMap<String, TreeModel> treeModelMap = new HashMap<String, TreeModel>();
				for(TreeModel treeModel : allDatas) {
					
					if(treeModel.getNodename().toLowerCase(Locale.getDefault()).contains(constraint.toString().trim().toLowerCase(Locale.getDefault()))) {
						treeModelMap.put(treeModel.getNodename(), treeModel);
					}
				}
					
					List<TreeModel> f = new ArrayList<TreeModel>(treeModelMap.values());
					results.values = f;
					results.count = f.size();
					
				
				
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			LZL.i("FilterListview", "filter result = " + results.values);
			// The unchecked cast holds because performFiltering always stores a List<TreeModel> in
			// values.
			setData((List<TreeModel>) results.values);
		}
		
	}

	private static class ViewHolder {
		ImageView avatar;
		ImageView avatar1;
		TextView name;
	}
	
}
