/*
 * Builds a chapter list from the bundled assets without any network call. initView turns the
 * book's underscore path into an asset folder and reads every file in it. It keeps each file's
 * name without .txt and the first line of its text as a title, and a tap starts the detail screen
 * with that chapter's underscore path. The two lists are filled side by side, so a list position
 * picks the matching title and chapter.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

/**
 * The chapters of a book: the texts in the book's asset folder, listed by their first line and
 * each opened in JingShuDetailActivity with the book's id and mode.
 */
public class JingshuCatalogActivity extends BaseActivity {

    @Override
    public int getActivityLayoutRes() {
        return R.layout.activity_jingshu_list;
    }

    @Override
    public void initView() {
        final Intent book = getIntent();
        ((MeTitleBar) findViewById(R.id.me_title_bar)).setTitle(book.getStringExtra("name"))
                .setLeftRes(R.drawable.back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // Underscores in the extra stand for folder separators: a path of a_b reads the assets
        // under a/b.
        final String folder = book.getStringExtra("path").replace("_", "/");
        final List<String> chapters = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        try {
            for (String file : getAssets().list(folder)) {
                chapters.add(file.replace(".txt", ""));
                titles.add(StringUtil.getAssetsContent(this, folder + "/" + file).split("\n")[0]);
            }
        } catch (IOException e) {
            showToast(e.getMessage());
        }
        ListView list = (ListView) findViewById(R.id.list_view);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chapter path is the book path plus an underscore and the file name without
                // .txt, so book a_b with file c.txt gives a_b_c; bookid and type pass on
                // unchanged.
                startActivity(new Intent(JingshuCatalogActivity.this, JingShuDetailActivity.class)
                        .putExtra("name", titles.get(position))
                        .putExtra("bookid", book.getStringExtra("bookid"))
                        .putExtra("path", book.getStringExtra("path") + "_" + chapters.get(position))
                        .putExtra("type", book.getStringExtra("type")));
            }
        });
    }
}
