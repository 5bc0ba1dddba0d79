/*
 * Shows one ShangxiangRecoed record: its foname as the title, its xiangname, its time after a
 * fixed label, and an animated GIF over a background chosen by name. initView reads the record and
 * an image key from the starting intent and sets the background to the drawable named key plus
 * "bg". It decodes three bitmaps, reads the screen width, then calls onComplete. onComplete scales
 * the GIF from design units to pixels and places it as the container's only child.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obtelor.android.project.readKids.BeemApplication;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.bean.ShangxiangRecoed;
import zhg.com.fojiao_xinzhongban.util.LogUtil;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.view.GifView;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class BaifRecordActivity extends BaseActivity {
    @BindView(R.id.shangxiang_txv)
    TextView shangxiang_txv;
    @BindView(R.id.shangxianghistorytxv)
    TextView shangxianghistorytxv;
    @BindView(R.id.view)
    LinearLayout linearLayout;

    @BindView(R.id.me_title_bar)
    MeTitleBar titleBar;
    private ShangxiangRecoed data;
    private String image;
    private Bitmap bgBitmap;
    private Bitmap bitmap;
    private Bitmap tsBitmap;
    private int screenWidth;

    @Override
    public void initView() {
        BeemApplication.getContext().addActivity(this);
        Intent intent=getIntent();
        if (intent!=null){
            // getSerializableExtra and getStringExtra return null for missing extras. data is
            // dereferenced below, so the starter must supply both "data" and "imageId".
            data= (ShangxiangRecoed) intent.getSerializableExtra("data");
            image=intent.getStringExtra("imageId");
        }
        // getIdentifier looks up a drawable named imageId plus "bg" in this package and yields 0
        // when no such name exists.
        linearLayout.setBackgroundResource(getResources().getIdentifier(image + "bg", "drawable", getPackageName()));
        titleBar.setTitle(data.getFoname()).
                setLeftRes(R.drawable.back).
                setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        shangxianghistorytxv.setText("上香时间：" + data.getShangxiangtime());
        shangxiang_txv.setText(data.getXiangname());

        bgBitmap=BitmapFactory.decodeResource(getResources(),getResources().getIdentifier(image + "bg", "drawable", getPackageName()));
        bitmap= BitmapFactory.decodeResource(getResources(),R.drawable.baifo_xinag);
        tsBitmap= BitmapFactory.decodeResource(getResources(),R.drawable.baifo_translate);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        LogUtil.error(screenWidth+" ,bgwidth:"+bgBitmap.getWidth()+"   h:"+bgBitmap.getHeight()+"  ,sch:"+screenHeight);
        onComplete();
    }

    @Override
    public int getActivityLayoutRes() {
        return R.layout.activity_baifo_record;
    }

    public void onComplete() {



        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;

        // A 750-unit design width spans the screen, and 580 design units span 260dp of height.
        // Example: on a 1080px-wide screen where dip2px gives 780, widthrate is 1080/750 = 1.44
        // and heightrate is 780/580 ≈ 1.345.
        float heightrate= StringUtil.dip2px(this,260.0f)/580f;
        float widthrate= screenWidth /750f;

        LogUtil.error("hr:"+heightrate+"  wr:"+widthrate);
        // In that example the 118-unit box becomes 169 x 158 px and the 59-unit bottom margin
        // becomes 79 px, since the casts truncate.
        int bnWidth = (int) (118f * widthrate);  //宽度
        int bnHeight = (int) (118f * heightrate);  //高度
        int matgin = (int) (59f * heightrate);

        LogUtil.error("h:" + bnHeight + "  w:" + bnWidth);
        GifView gif1 = new GifView(this);
        gif1.setMovieResource(R.drawable.baifo_incense1);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bnWidth, bnHeight);
        gif1.setLayoutParams(params);
        // params is the same object already attached to gif1, so the margin still applies when the
        // view is laid out.
        params.setMargins(0, 0, 0, matgin);
        // Clearing first keeps repeated calls from stacking GIFs; the background is then set again
        // to the same resource.
        linearLayout.removeAllViews();
        linearLayout.setBackgroundResource(getResources().getIdentifier(image + "bg", "drawable", getPackageName()));
        linearLayout.addView(gif1);
    }
}
