/*
 * Finds the row widgets of both group and child rows by id, and supplies the container ids that
 * BaseViewHolder uses as click targets.
 */
package zhg.com.fojiao_xinzhongban.recycleview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.view.MeImageView;

public class Json2BeanViewHolder extends BaseViewHolder {
    public TextView tvTitle;
    public TextView tvName;
    public MeImageView imageview;
    public ImageView ivCheck;
    public View ll;

    public Json2BeanViewHolder(Context ctx, View itemView, int viewType) {
        // The super constructor runs first and calls the two id getters below; they return
        // constants, so they work before this class's fields are set.
        super(ctx, itemView, viewType);
        // Each lookup runs for every view type, so a widget absent from the inflated row layout
        // leaves its field null.
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        imageview = (MeImageView) itemView.findViewById(R.id.image_view);
        ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
        ll = itemView.findViewById(R.id.ll);
    }

    @Override
    public int getChildViewResId() {
        return R.id.ll_contants;
    }

    @Override
    public int getGroupViewResId() {
        return R.id.ll_group;
    }
}
