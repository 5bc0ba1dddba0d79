/*
 * Reads the book list from the bundled fojing.json, stamps each book with the screen's type and
 * hands the list to JingshuListAdapter; the type also picks the title, and no network request is
 * made.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.adapter.JingshuListAdapter;
import zhg.com.fojiao_xinzhongban.bean.Jingshu;
import zhg.com.fojiao_xinzhongban.bean.JsonBean;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

/**
 * The books of assets/fojing.json; type "2" opens them for copying, otherwise for reading.
 */
public class JingshuListActivity extends BaseActivity {

    @Override
    public int getActivityLayoutRes() {
        return R.layout.activity_jingshu_list;
    }

    @Override
    public void initView() {
        // Null when the extra is missing; the equals check starts from the literal, so a null type
        // gets the reading title instead of failing.
        String type = getIntent().getStringExtra("type");
        ((MeTitleBar) findViewById(R.id.me_title_bar)).setTitle("2".equals(type) ? "在线抄经" : "经书")
                .setLeftRes(R.drawable.back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        List<Jingshu> books = JSON.parseObject(StringUtil.getAssetsContent(this, "fojing.json"),
                new TypeReference<JsonBean<Jingshu>>() {
                }).getData();
        // Each book is given the screen's type, null included, before the adapter receives the
        // list.
        for (Jingshu book : books) {
            book.setType(type);
        }
        ((ListView) findViewById(R.id.list_view)).setAdapter(new JingshuListAdapter(books, this));
    }
}
