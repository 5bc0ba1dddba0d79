/*
 * Binds TrendModel entries to fixed-height list rows that show time, title, content and an image
 * with rounded corners. The data list and inflater come from BaseListAdapter; child views are
 * looked up through the ViewHolder helper.
 */
package zhg.com.fojiao_xinzhongban.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lzdevstructrue.utilUi.BaseListAdapter;
import com.android.lzdevstructrue.utilUi.ViewHolder;
import com.android.lzdevstructrue.utilscreenWH.MeasureUtil;
import com.obtelor.android.project.readKids.db.model.TrendModel;
import com.obtelor.android.project.readKids.model.avatar.ImageLoaderUtil;
import com.obtelor.android.project.readKids.utils.ZHGUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import zhg.com.fojiao_xinzhongban.R;

public class TrendsAdapter extends BaseListAdapter<TrendModel> {
    /**
     * Built once and reused for every row: a rounded image with a 48dp radius argument and 0 as
     * the first argument.
     */
    private final DisplayImageOptions options;

    public TrendsAdapter(ListView mListView) {
        super(mListView);
        options = ImageLoaderUtil.createRoundedOptions(0, MeasureUtil.getInstance().dip2px(48));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrendModel trendModel = data.get(position);

        // Only a view that is null or has no tag is inflated anew; any other convertView is reused
        // as is.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.item_trends_list, parent, false);
            // Every row is forced to a height of 80dp, whatever the layout's own height.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MeasureUtil.getInstance().dip2px(80)));
        }
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
        TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
        ImageView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);

        // Converts the trend's Date to milliseconds and formats it with ZHGUtils.getShortShowTime.
        String showTime = ZHGUtils.getShortShowTime(trendModel.getTime().getTime());
        tv_time.setText(showTime);
        tv_title.setText(trendModel.getTitle());
        tv_content.setText(trendModel.getContent());
        // An empty or null icon falls back to the bundled default picture through the drawable
        // scheme; the loader is called in both branches, so a reused row never keeps an old
        // picture.
        if (TextUtils.isEmpty(trendModel.getIcon())) {
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.defaultpic)), iv_pic, options);
        } else {
            ImageLoader.getInstance().displayImage(trendModel.getIcon(), iv_pic, options);
        }
        return convertView;
    }


}
