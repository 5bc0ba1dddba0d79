/*
 * Download manager screen: two radio tabs swap a downloaded fragment and a downloading fragment
 * into R.id.fl_container, and a label shows free space on the data partition. initView hands off
 * to initFragment. That method sets the title, attaches the tab listener and then checks the
 * downloaded tab, which fires the listener and shows the first fragment. Each fragment is created
 * on first use and reused on later switches.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.obtelor.android.project.readKids.BeemApplication;

import java.io.File;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.fragment.DownedFragement;
import zhg.com.fojiao_xinzhongban.fragment.DowningFragment;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

/**
 * 下载管理
 */
public class DownManagerActivity extends BaseActivity {

    @BindView(R.id.me_title_bar)
    MeTitleBar titleBar;
    @BindView(R.id.rg_title)
    RadioGroup radioGroup;
    @BindView(R.id.tv_content1)
    TextView tv_content1;
    @BindView(R.id.tv_content2)
    TextView tv_content2;
    private DownedFragement downedFragement;

    @Override
    public int getActivityLayoutRes() {
        return R.layout.activity_down_manager;
    }

    @Override
    public void initView() {
        BeemApplication.getContext().addActivity(this);
        initFragment();
    }

    private void initFragment() {
        titleBar.setTitle("下载管理").setLeftRes(R.drawable.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The listener is attached before check(), so the initial check runs it and fills the
        // container.
        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        radioGroup.check(R.id.rb_is_dowmed);
        tv_content2.setText("可用空间" + getRomAvailableSize());
    }
    //获取内存大小
    private String getRomAvailableSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // blockSize is held as a long, so the product is computed in 64-bit arithmetic. For
        // example, 4096 × 1,000,000 gives 4,096,000,000 bytes, and Formatter turns that into a
        // short size string.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return Formatter.formatFileSize(this, blockSize * availableBlocks);
    }
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        // downingFragment lives in the listener while downedFragement is an activity field; either
        // way, each is built once and then reused.
        private DowningFragment downingFragment;

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // replace removes whichever fragment is in the container; ids other than the two tabs
            // are ignored.
            switch (checkedId) {
                case R.id.rb_is_dowmed:
                    if (downedFragement == null) {
                        downedFragement = new DownedFragement();
                    }
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, downedFragement).commit();
                    break;
                case R.id.rb_downing:
                    if (downingFragment == null) {
                        downingFragment = new DowningFragment();
                    }
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, downingFragment).commit();
                    break;
            }
        }
    };
}
