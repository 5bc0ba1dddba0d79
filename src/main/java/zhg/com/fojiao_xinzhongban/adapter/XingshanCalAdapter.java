/*
 * Renders calendar day cells from a list of DateModel entries, binding each in getView through a
 * cached ViewHolder. A cell with an empty date is left blank. Otherwise it shows the date, plus a
 * second line taken from foli cut to two characters, or from the model's text when foli is empty.
 * Styling follows a priority: selected beats today, which beats the plain black text on no
 * background.
 */
package zhg.com.fojiao_xinzhongban.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.bean.DateModel;

public class XingshanCalAdapter extends BaseAdapter {

	private List<DateModel> list;
	private Context context;
	/**
	 * Colors are resolved once in the constructor, so getView does not look up resources for each
	 * cell.
	 */
	private int redColor = 0;
	private int whiteColor = 0;
	private int blackColor = 0;
	private int blueColor = 0;

	public XingshanCalAdapter(List<DateModel> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		redColor = context.getResources().getColor(R.color.red);
		whiteColor = context.getResources().getColor(R.color.white);
		blackColor = context.getResources().getColor(R.color.black);
		blueColor = context.getResources().getColor(R.color.blue);
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_cal, null);
			viewHolder = new ViewHolder();
			viewHolder.dateTxV = (TextView) convertView
					.findViewById(R.id.cal_date);
			viewHolder.lunarTxV = (TextView) convertView
					.findViewById(R.id.cal_lunar);
			viewHolder.bgLay = (LinearLayout) convertView
					.findViewById(R.id.cal_bg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DateModel data = list.get(position);
		String dateStr = data.getText();
		if (!TextUtils.isEmpty(data.getDate())) {
			viewHolder.dateTxV.setText(data.getDate());
			if (!TextUtils.isEmpty(data.getFoli())) {
				// Only the first two characters of foli are shown: a four-character foli shows its
				// first two, and a two-character one is shown whole.
				if(data.getFoli().length()>2){
					dateStr = data.getFoli().substring(0,2);
				}else{
					dateStr = data.getFoli();
				}
			}
			viewHolder.lunarTxV.setText(dateStr);
		} else {
			// Both lines are cleared so a recycled cell does not keep an earlier day's text.
			viewHolder.dateTxV.setText("");
			viewHolder.lunarTxV.setText("");
		}

		if ("1".equals(data.getIsToday())) {
			viewHolder.bgLay.setBackgroundResource(R.drawable.cal_today);
			viewHolder.dateTxV.setTextColor(whiteColor);
			viewHolder.lunarTxV.setTextColor(whiteColor);
		} else {
			viewHolder.bgLay.setBackgroundResource(0);
			viewHolder.dateTxV.setTextColor(blackColor);
			viewHolder.lunarTxV.setTextColor(blackColor);
		}

		// Runs after the today block, so a selected day overrides today's background and text
		// color.
		if ("1".equals(data.getIsSelected())) {
			viewHolder.bgLay.setBackgroundResource(R.drawable.cal_selected);
			viewHolder.dateTxV.setTextColor(whiteColor);
			viewHolder.lunarTxV.setTextColor(whiteColor);
		} else {
			// Without this check, an unselected today cell would lose the styling set just above.
			if (!"1".equals(data.getIsToday())) {
				viewHolder.bgLay.setBackgroundResource(0);
				viewHolder.dateTxV.setTextColor(blackColor);
				viewHolder.lunarTxV.setTextColor(blackColor);
			}
		}
		return convertView;
	}

	class ViewHolder {
		public TextView dateTxV;
		public TextView lunarTxV;
		public LinearLayout bgLay;
	}

}
