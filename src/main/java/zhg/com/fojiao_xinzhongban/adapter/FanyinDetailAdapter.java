/*
 * List adapter for FanyinDetail items, where each row is one text cell styled as selected or
 * unselected from the item's flag.
 */
package zhg.com.fojiao_xinzhongban.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.bean.FanyinDetail;
import zhg.com.fojiao_xinzhongban.view.MeViewHolder;

public class FanyinDetailAdapter extends BaseAdapter {

    private List<FanyinDetail> list;

    private Context context;

    public FanyinDetailAdapter(List<FanyinDetail> list, Context context) {
        this.list = list;
        this.context = context;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // MeViewHolder.createCVH hands back a holder for the item_fanyidetail row, and that holder
        // gives access to the row's views.
        MeViewHolder holder = MeViewHolder.createCVH(convertView, viewGroup, R.layout.item_fanyidetail);

        FanyinDetail fanyinDetail = list.get(i);
        holder.getTv(R.id.fanyindetailTxV).setText(fanyinDetail.getVoidname());
        // Only the string "1" counts as selected; null or any other value shows the unselected
        // style. Both branches set the background and the text colour, so a recycled cell never
        // keeps the other style.
        if ("1".equals(fanyinDetail.getIsSelected())) {
            holder.getTv(R.id.fanyindetailTxV).setBackgroundResource(R.drawable.corner_selected);
            holder.getTv(R.id.fanyindetailTxV).setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.getTv(R.id.fanyindetailTxV).setBackgroundResource(R.drawable.corner_unselect);
            holder.getTv(R.id.fanyindetailTxV).setTextColor(context.getResources().getColor(R.color.five_black));
        }
        return holder.convertView;
    }
}
