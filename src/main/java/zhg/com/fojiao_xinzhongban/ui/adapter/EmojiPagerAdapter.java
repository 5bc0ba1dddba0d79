/*
 * Splits the emoji names from a string array resource into pages of 23 and shows each page as an
 * 8-column GridView in a ViewPager. Each page's EmojiAdapter always reports 24 cells: cells below
 * the page's item count show the drawable named by the string, cell 23 is a backspace key, and any
 * cells between stay blank. Every cell uses the caller's listener, which can tell emoji from
 * backspace by the tags EMOJI_ plus name and BACKSPACE.
 */
package zhg.com.fojiao_xinzhongban.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.obtelor.android.project.readKids.utils.ImageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zhg.com.fojiao_xinzhongban.R;

/**
 * 表情分页
 * 
 *
 */
public class EmojiPagerAdapter extends PagerAdapter {

    private List<String> list;
    private static final int COUNT_PER_PAGE = 23;
    private int maxPage;
    private List<String> emojiPageList;
    private Context context;
    private View.OnClickListener buttonListener;

    public EmojiPagerAdapter(Context context, View.OnClickListener buttonListener, int id) {
        this.context = context;
        this.buttonListener = buttonListener;
        list = Arrays.asList(context.getResources().getStringArray(id));
        int maxCount = list.size();
        // Page count is the ceiling of size over 23, with at least one page: 10 names give 1 page,
        // 46 give 2, 50 give 3.
        if (maxCount / COUNT_PER_PAGE == 0) {
            maxPage = 1;
        } else if (maxCount % COUNT_PER_PAGE == 0) {
            maxPage = (maxCount / COUNT_PER_PAGE);
        } else {
            maxPage = (maxCount / COUNT_PER_PAGE) + 1;
        }
    }

    @Override
    public int getCount() {
        return maxPage;
    }

    /**
     * Identity comparison works because instantiateItem returns the grid itself as the page key.
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Rebuilt per page, while each EmojiAdapter keeps its own reference to the list it was
        // given.
        emojiPageList = new ArrayList<String>();
        GridView grid = new GridView(this.context);
        grid.setLayoutParams(new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        grid.setPadding(ImageUtil.dip2px(6),ImageUtil.dip2px(6),ImageUtil.dip2px(6),ImageUtil.dip2px(6));
        grid.setNumColumns(8);
        grid.setVerticalSpacing(ImageUtil.dip2px(12));
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setGravity(Gravity.CENTER);

        // Page p covers names from p*23 up to but not including (p+1)*23, cut at the list end;
        // with 50 names, page 2 holds indexes 46 to 49.
        int itemCount = position * COUNT_PER_PAGE;
        int maxCount = (position + 1) * COUNT_PER_PAGE;

        if (maxCount >= list.size()) {
            maxCount = list.size();
        }

        for (int i = itemCount; i < maxCount; i++) {
            emojiPageList.add(list.get(i));
        }

        grid.setAdapter(new EmojiAdapter(emojiPageList));

        ((ViewPager) container).addView(grid);

        return grid;
    }

    private class EmojiAdapter extends BaseAdapter {

        List<String> list;

        public EmojiAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // Fixed at 24 so the backspace cell stays at index 23 even on a short last page.
            return 24;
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
            ImageView i;
            if (convertView == null) {
                i = new ImageView(context);
                i.setScaleType(ImageView.ScaleType.FIT_CENTER);
                i.setLayoutParams(new AbsListView.LayoutParams(
                        ImageUtil.dip2px(35), ImageUtil.dip2px(35)));
                i.setBackgroundResource(R.drawable.emoji_selector);
            } else {
                i = (ImageView) convertView;
                // A recycled cell may come from another position, the backspace cell included.
                i.setBackgroundResource(R.drawable.emoji_selector);
                i.setImageDrawable(null);
                i.setTag(null);
            }
            if (position < list.size()) {
                // The string is looked up as a drawable resource name in this app's package.
                int id = context.getResources().getIdentifier(list.get(position), "drawable", context.getPackageName());
                i.setImageResource(id);
                i.setTag("EMOJI_" + list.get(position));
            } else if (position == 23) {
                i.setBackgroundResource(R.drawable.backspace_btn_seletor);//插入表情的删除按钮
                i.setTag("BACKSPACE");
            }
            i.setOnClickListener(buttonListener);
            return i;
        }

    };

    /**
     * Removes the grid returned by instantiateItem, which serves as both the page key and its
     * view.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
