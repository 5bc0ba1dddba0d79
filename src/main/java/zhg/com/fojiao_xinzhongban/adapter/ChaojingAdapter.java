/*
 * Pages through a list of strings, with one full-size white TextView per page whose text can
 * scroll. Views are cached by position in a weak map, so a page that returns can reuse its
 * TextView if it has not been collected yet. Its text is set again from the list on every
 * instantiate.
 */
package zhg.com.fojiao_xinzhongban.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.WeakHashMap;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.util.StringUtil;

public class ChaojingAdapter extends PagerAdapter {

    private List<String> list;
    private Context context;
    private int padding;
    /**
     * Keyed by page position with weak keys, so an entry can disappear and instantiateItem then
     * builds a new TextView for that position.
     */
    private WeakHashMap<Integer, TextView> imageViewMap = new WeakHashMap<Integer, TextView>();

    public ChaojingAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;

        // The 10 dp padding is converted to pixels once and shared by all pages.
        padding = StringUtil.dip2px(context, 10);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page object returned by instantiateItem is the view itself, so identity comparison
        // is enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached from the pager; the cache may still hand it out again.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        TextView scrollView = imageViewMap.get(position);

        if (scrollView == null) {
            scrollView = new TextView(context);
            scrollView.setBackgroundResource(android.R.color.white);
            scrollView.setTextColor(context.getResources().getColor(R.color.black));
            // The size is given in raw pixels because sp2px has already scaled the 6 sp value.
            scrollView.setTextSize(TypedValue.COMPLEX_UNIT_PX, StringUtil.sp2px(context, 6));
            scrollView.setPadding(padding, padding, padding, padding);
            scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Lets long text scroll inside the TextView itself.
            scrollView.setMovementMethod(ScrollingMovementMethod.getInstance());
            imageViewMap.put(position, scrollView);
        }
        // Text is set on cached views as well, so a reused view always shows the current list
        // entry.
        scrollView.setText(list.get(position));
        container.addView(scrollView);

        return scrollView;
    }
}
