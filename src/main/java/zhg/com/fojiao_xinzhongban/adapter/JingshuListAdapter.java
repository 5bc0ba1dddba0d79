/*
 * Shows a flat list of Jingshu entries as a two-column grid, packing entries 2n and 2n+1 into row
 * n. getView inflates jiangshu_item only for a fresh row, caches its children in a ViewHolder,
 * fills both cells and alternates white and gray row backgrounds. Tapping a cell opens
 * JingshuCatalogActivity when the entry's isParent is "1" and JingShuDetailActivity otherwise.
 * Each tap passes name, path, type and a one-based bookid.
 */
package zhg.com.fojiao_xinzhongban.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.bean.Jingshu;
import zhg.com.fojiao_xinzhongban.ui.JingShuDetailActivity;
import zhg.com.fojiao_xinzhongban.ui.JingshuCatalogActivity;

public class JingshuListAdapter extends BaseAdapter {

	/**
	 * Backing list, stored as passed. getCount and getView read its current size on every call.
	 */
	private List<Jingshu> list ;
	private Context context;
	
	public JingshuListAdapter(List<Jingshu> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// Two entries a row, rounded up: 7 entries give 4 rows, the last with its right cell empty.
		return (list.size()+1)/2;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder ;
		// Inflates and looks up the child views only for a fresh row. A recycled row reuses the
		// ViewHolder stored in its tag.
		if(null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.jiangshu_item, null);
			viewHolder = new ViewHolder();
			viewHolder.textView1 = (TextView)convertView.findViewById(R.id.jingshutxv1);
			viewHolder.textView2 = (TextView)convertView.findViewById(R.id.jingshutxv2);
			viewHolder.itemLayout = (LinearLayout)convertView.findViewById(R.id.itemLayout);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Row 2 reads items 4 and 5. The last row of an odd list has no right entry and hides
		// its right cell.
		final Jingshu data1 = list.get(position*2);
		final Jingshu data2 = position*2+1 < list.size() ? list.get(position*2+1) : null;
		
		viewHolder.textView1.setText(data1.getName());
		viewHolder.textView2.setText(data2 == null ? "" : data2.getName());
		// INVISIBLE keeps the cell's space in the layout. Setting visibility on every bind also
		// shows a recycled row's right cell again if it was hidden earlier.
		viewHolder.textView2.setVisibility(data2 == null ? View.INVISIBLE : View.VISIBLE);
		
		// Colors alternate by row index, not by entry index: rows 0, 2 and 4 are white, and rows
		// 1, 3 and 5 are gray.
		if(position%2 == 0){
			viewHolder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
		}else{
			viewHolder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.item_gray));
		}
		// Listeners are replaced on each bind, so a recycled view always acts on the entries of
		// its current row, which are captured as final locals.
		viewHolder.textView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				if("1".equals(data1.getIsParent())){
					intent = new Intent(context, JingshuCatalogActivity.class);
				}else{
					intent = new Intent(context, JingShuDetailActivity.class);
				}
				intent.putExtra("name", data1.getName());
				// bookid is the one-based position of the entry in the flat list. For row 2, the
				// left cell sends "5" and the right cell sends "6".
				intent.putExtra("bookid", String.valueOf(position*2+1));
				intent.putExtra("path", data1.getPath());
				intent.putExtra("type", data1.getType());
				context.startActivity(intent);
			}

		});
		viewHolder.textView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				if("1".equals(data2.getIsParent())){
					intent = new Intent(context, JingshuCatalogActivity.class);
				}else{
					intent = new Intent(context, JingShuDetailActivity.class);
				}
				intent.putExtra("bookid", String.valueOf(position*2+2));
				intent.putExtra("name", data2.getName());
				intent.putExtra("path", data2.getPath());
				intent.putExtra("type", data2.getType());
				context.startActivity(intent);
				
			}
		});
		
		return convertView;
	}

	
	class ViewHolder{
		public TextView textView1;
		public TextView textView2;
		public LinearLayout itemLayout;
	}
}
