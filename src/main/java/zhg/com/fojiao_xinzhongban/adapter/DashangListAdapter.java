package zhg.com.fojiao_xinzhongban.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import zhg.com.fojiao_xinzhongban.bean.DashangModel;

/**
 * Reward rows: who rewarded whom, how much, when, and the message.
 */
public class DashangListAdapter extends BaseAdapter {
    private final Context context;
    private final List<DashangModel.DataShangBean> list;

    public DashangListAdapter(Context context, List<DashangModel.DataShangBean> list) {
        this.context = context;
        this.list = list;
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
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(24, 16, 24, 16);
        DashangModel.DataShangBean reward = list.get(position);
        row.setText(reward.getFollowername() + " → " + reward.getMastername() + "  ￥" + reward.getTotalamount()
                + "\n" + reward.getDashangdate() + "  " + reward.getDetialcontent());
        return row;
    }
}
