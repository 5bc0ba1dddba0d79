/*
 * Supplies the six tiles of a chat action grid, pairing each drawable in arr with the string at
 * the same index of chat_grid_text, so that array needs at least six entries. getView builds each
 * tile in code as a 75 dp vertical LinearLayout holding a centered 32 dp icon above centered white
 * 14 sp text, with a selector background.
 */
package zhg.com.fojiao_xinzhongban.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lzdevstructrue.utilscreenWH.MeasureUtil;
import com.obtelor.android.project.readKids.utils.ImageUtil;

import zhg.com.fojiao_xinzhongban.R;

public class ChatColumnAdapter extends BaseAdapter {
    /**
     * The order sets both a tile's position and which chat_grid_text entry labels it.
     */
    private Integer[] arr={R.drawable.item_hongbao, R.drawable.item_take_pic_bgd,
    R.drawable.item_take_video_bgd, R.drawable.item_image_bgd,R.drawable.item_video_bgd,
    R.drawable.item_recorder_bgd};
    private Context context;
    public ChatColumnAdapter(Context context){
        this.context=context;
    }

    @Override
    public int getCount() {
        return arr.length;
    }

    @Override
    public Object getItem(int position) {
        return arr[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id because the set of tiles is fixed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout linearLayout;
        if(convertView==null){
            linearLayout=new LinearLayout(context);
            AbsListView.LayoutParams lp=new AbsListView.LayoutParams(ImageUtil.dip2px(75),ImageUtil.dip2px(75));
            linearLayout.setLayoutParams(lp);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            ImageView imageView=new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(ImageUtil.dip2px(32),ImageUtil.dip2px(32));
            llp.gravity= Gravity.CENTER;
            llp.topMargin= MeasureUtil.getInstance().dip2px(8);
            llp.bottomMargin=MeasureUtil.getInstance().dip2px(4);
            imageView.setLayoutParams(llp);
            imageView.setImageResource(arr[position]);

            TextView textView=new TextView(context);
            LinearLayout.LayoutParams tlp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(tlp);
            textView.setBackgroundDrawable(null);
            textView.setText(context.getResources().getStringArray(R.array.chat_grid_text)[position]);
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(context.getResources().getColor(R.color.white));

            linearLayout.addView(imageView);
            linearLayout.addView(textView);

            linearLayout.setBackgroundResource(R.drawable.bg_chatcolumn_item_selector);

        }else{
            // A recycled tile is taken to be one built here, with the icon at child 0 and the
            // label at child 1; only these two are rebound, since size and background are the same
            // for every tile.
            linearLayout= (LinearLayout) convertView;
            ((ImageView) linearLayout.getChildAt(0)).setImageResource(arr[position]);
            ((TextView) linearLayout.getChildAt(1)).setText(context.getResources().getStringArray(R.array.chat_grid_text)[position]);
        }
        return linearLayout;
    }

}
