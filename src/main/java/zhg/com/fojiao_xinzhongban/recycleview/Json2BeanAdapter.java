/*
 * Binds a two-level grouped list: group rows show a title string, and child rows show a
 * Json2Bean.FashiBean's name, avatar and check mark. The constructor hands the RecyclerViewData
 * list to BaseRecyclerViewAdapter. The getGroupView and getChildView methods inflate the two row
 * layouts, createRealViewHolder wraps them, and the onBind methods fill them. Selection is stored
 * in each child bean's check flag rather than in the holder, so it survives view recycling and can
 * be read back from the data list.
 */
package zhg.com.fojiao_xinzhongban.recycleview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import zhg.com.fojiao_xinzhongban.R;

public class Json2BeanAdapter extends BaseRecyclerViewAdapter<String, Json2Bean.FashiBean, Json2BeanViewHolder> {

    private Context ctx;

    private LayoutInflater mInflater;

    public Json2BeanAdapter(Context ctx, List<RecyclerViewData> datas) {
        super(ctx, datas);
        mInflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
    }

    @Override
    public void onBindGroupHolder(Json2BeanViewHolder holder, int groupPos, int position, String groupData) {
        holder.tvTitle.setText(groupData);
    }

    @Override
    public void onBindChildpHolder(Json2BeanViewHolder holder, int groupPos, int childPos, int position, final Json2Bean.FashiBean childData) {
        holder.tvName.setText(childData.getName());
        // An empty or null header image URL falls back to the bundled default picture instead of
        // loading a URL.
        if (TextUtils.isEmpty(childData.getHeaderimage())){
            holder.imageview.setImageResource(R.drawable.pic_default);
        }else {
            holder.imageview.setImageUrl(childData.getHeaderimage());
        }
        // The icon is set from the bean's flag on every bind, so a recycled holder never keeps
        // another row's check mark.
        if (!childData.isCheck()){
            childData.setCheck(false);
            holder.ivCheck.setImageResource(R.drawable.uncheck);
        }else {
            childData.setCheck(true);
            holder.ivCheck.setImageResource(R.drawable.uncheck_multi);
        }
        // Each bind installs a new listener that captures this bind's bean, so a recycled row
        // always toggles the bean it currently shows. The flag and icon change together.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childData.isCheck()){
                    childData.setCheck(false);
                    holder.ivCheck.setImageResource(R.drawable.uncheck);
                }else {
                    childData.setCheck(true);
                    holder.ivCheck.setImageResource(R.drawable.uncheck_multi);
                }
            }
        });
    }

    @Override
    public View getGroupView(ViewGroup parent) {
        return mInflater.inflate(R.layout.adapter_tuijian_title, parent, false);
    }

    @Override
    public View getChildView(ViewGroup parent) {
        return mInflater.inflate(R.layout.adapter_tuijian_item, parent, false);
    }

    @Override
    public Json2BeanViewHolder createRealViewHolder(Context ctx, View view, int viewType) {
        return new Json2BeanViewHolder(ctx, view, viewType);
    }

    @Override
    public boolean canExpandAll() {
        return true;
    }

    @Override
    public boolean canExpandClick() {
        return false;
    }
}
