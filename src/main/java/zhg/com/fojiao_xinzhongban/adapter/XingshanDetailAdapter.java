package zhg.com.fojiao_xinzhongban.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import zhg.com.fojiao_xinzhongban.bean.XingshanModel;

/**
 * Rows of good deeds: kind, date and text.
 */
public class XingshanDetailAdapter extends BaseAdapter {
    private final List<XingshanModel> list;
    private final Context context;

    public XingshanDetailAdapter(List<XingshanModel> list, Context context) {
        this.list = list;
        this.context = context;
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
        XingshanModel model = list.get(position);
        row.setText(model.getTypename() + "  " + model.getActiondate() + "\n" + model.getDetialcontent());
        return row;
    }
}
