/*
 * Supplies a fixed grid of five attachment choices, each cell built in code as an icon above a
 * caption. The icon comes from arr and the caption from the chat_grid_text string array at the
 * same position, so that array needs at least five entries.
 */
package zhg.com.fojiao_xinzhongban.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lzdevstructrue.utilscreenWH.MeasureUtil;
import com.obtelor.android.project.readKids.utils.ImageUtil;

import zhg.com.fojiao_xinzhongban.R;

public class NoticeAttachAdapter extends BaseAdapter {

	private Context context;
	/**
	 * This order sets both the grid order and which caption index each icon pairs with.
	 */
	private Integer[] arr = new Integer[] {R.drawable.item_take_pic_bgd,R.drawable.item_take_video_bgd,
			R.drawable.item_image_bgd,R.drawable.item_video_bgd,R.drawable.item_recorder_bgd};

	public NoticeAttachAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return arr.length;
	}

	@Override
	public Object getItem(int i) {
		// Returns the drawable resource id, not a view or a label.
		return arr[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		LinearLayout linearLayout;
		// New cells are 75dp squares. Each holds a 32dp centred icon with 8dp above and 4dp below,
		// then a full-width, centred, white 14sp caption on the selector background.
		if (convertView == null) {
			linearLayout = new LinearLayout(context);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					ImageUtil.dip2px(75), ImageUtil.dip2px(75));
			linearLayout.setLayoutParams(layoutParams);
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					ImageUtil.dip2px(32),
					ImageUtil.dip2px(32));
			lp1.gravity = Gravity.CENTER;
			lp1.topMargin = MeasureUtil.getInstance().dip2px(8);
			lp1.bottomMargin = MeasureUtil.getInstance().dip2px(4);
			ImageView imageView = new ImageView(context);

			imageView.setScaleType(ImageView.ScaleType.CENTER);
			imageView.setLayoutParams(lp1);

			imageView.setImageResource(arr[position]);

			TextView textView = new TextView(context);
			textView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			textView.setBackgroundDrawable(null);
			textView.setText(context.getResources().getStringArray(
					R.array.chat_grid_text)[position]);
			textView.setTextSize(14);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(context.getResources().getColor(R.color.white));

			linearLayout.addView(imageView);
			linearLayout.addView(textView);

			linearLayout.setBackgroundResource(R.drawable.bg_chatcolumn_item_selector);
		} else {
			// Recycled cells are rebound by child index. This relies on the icon being added first
			// and the caption second.
			linearLayout = (LinearLayout) convertView;
			((ImageView) linearLayout.getChildAt(0)).setImageResource(arr[position]);
			((TextView) linearLayout.getChildAt(1)).setText(context.getResources().getStringArray(
					R.array.chat_grid_text)[position]);
		}
		return linearLayout;
	}
}
