/*
 * Feeds a pager with one full-size MeImageView per image URL in the list. instantiateItem builds
 * or reuses a view for the page, hands it the trimmed URL and adds it to the container. The view
 * itself is the page key: isViewFromObject compares it by identity, and destroyItem removes it
 * from the container.
 */
package zhg.com.fojiao_xinzhongban.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;
import java.util.WeakHashMap;

import zhg.com.fojiao_xinzhongban.util.MeasureUtil;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.view.MeImageView;

public class ShowImageAdapter extends PagerAdapter {

    private List<String> list;
    private Context context;
    /**
     * Holds the views built for each page index. destroyItem leaves entries here, so returning to
     * a page can reuse its view. Keys are held weakly, so an entry may be gone, in which case a
     * new view is built.
     */
    private WeakHashMap<Integer, MeImageView> imageMap = new WeakHashMap<Integer, MeImageView>();
    int screenWidth;
    int screenHeight;
    private int padding;


    public ShowImageAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;

        padding = StringUtil.dip2px(context, 10);

        screenWidth = MeasureUtil.getInstance().getScreenWidth();
        // Screen height less 50dp.
        screenHeight = MeasureUtil.getInstance().getScreenHeight() - StringUtil.dip2px(context, 50);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        MeImageView imageView = imageMap.get(position);
        if (imageView == null) {
            MeImageView myCacheImageView = new MeImageView(context);
            myCacheImageView.setBackgroundResource(android.R.color.white);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            myCacheImageView.setLayoutParams(params);
            myCacheImageView.setScaleType(ImageView.ScaleType.FIT_XY);

            imageMap.put(position, myCacheImageView);
            imageView = myCacheImageView;
        }
        // Sets the URL on every instantiation, including for reused views, after trimming
        // surrounding whitespace.
        imageView.setImageUrl(list.get(position).trim());
        container.addView(imageView);

        return imageView;
    }

}
