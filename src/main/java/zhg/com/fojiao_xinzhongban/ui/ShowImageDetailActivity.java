package zhg.com.fojiao_xinzhongban.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import zhg.com.fojiao_xinzhongban.adapter.ShowImageAdapter;

/**
 * The pictures of a moment full screen, opened at "pos"; "image" is the list as "[u1, u2]".
 */
public class ShowImageDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> urls = new ArrayList<>();
        for (String url : getIntent().getStringExtra("image").replace("[", "").replace("]", "").split(",")) {
            urls.add(url.trim());
        }
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new ShowImageAdapter(urls, this));
        setContentView(pager);
        pager.setCurrentItem(getIntent().getIntExtra("pos", 0));
    }
}
