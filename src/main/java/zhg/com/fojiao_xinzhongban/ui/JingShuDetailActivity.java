/*
 * Shows a text read from the asset file named by the "path" extra, split by getListByContent into
 * pages of tag characters. With type "2" it shows 100-character pages in a ViewPager with a page
 * counter and an edit box. The confirm area uploads the typed text with the book name, found in
 * fojing.json by bookid, and the account id. Any other type shows 250-character pages in a
 * horizontal FlipViewController that becomes the whole content view, and onResume and onPause are
 * forwarded to it. tag must be set before the content is split.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.aphidmobile.flip.FlipViewController;
import com.obtelor.android.project.readKids.BeemApplication;

import java.util.ArrayList;
import java.util.List;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.adapter.ChaojingAdapter;
import zhg.com.fojiao_xinzhongban.adapter.TextAdapter;
import zhg.com.fojiao_xinzhongban.bean.Jingshu;
import zhg.com.fojiao_xinzhongban.bean.JsonBean;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;
import zhg.com.fojiao_xinzhongban.util.DoubleClickUtil;
import zhg.com.fojiao_xinzhongban.util.LogUtil;
import zhg.com.fojiao_xinzhongban.util.StringUtil;

public class JingShuDetailActivity extends Activity implements View.OnClickListener {
    private String bookid;
    private String type;
    private String name;
    private ImageView ivBack;
    private String path;
    private TextView textView, textView1;
    private Jingshu data;
    private List<String> list = new ArrayList<>();
    private FlipViewController flipView;
    /**
     * Page length in characters for getListByContent: 250 for the flip view, changed to 100 in
     * copy mode before splitting.
     */
    private int tag = 250;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BeemApplication.getContext().addActivity(this);
        bookid = getIntent().getStringExtra("bookid");
        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");
        path = getIntent().getStringExtra("path");
        // Underscores in the extra become directory separators, so "a_b" reads the asset
        // "a/b.txt".
        path = path.replace("_", "/");
        String s = StringUtil.getAssetsContent(this, path + ".txt");
        if ("2".equals(type)) {
            setContentView(R.layout.activity_chaojing);
            editText = (EditText) findViewById(R.id.chaojingEdV);
            ivBack = (ImageView) findViewById(R.id.iv_back);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DoubleClickUtil.isDoubleClick(1000)) {
                        finish();
                    }
                }
            });
            textView1 = (TextView) findViewById(R.id.title);
            textView1.setText(name);
            findViewById(R.id.back).setVisibility(View.VISIBLE);
            // This has to come before the split below, or the pager would get 250-character pages.
            tag = 100;
            list.clear();
            list.addAll(getListByContent(s));
            ChaojingAdapter chaojingAdapter = new ChaojingAdapter(list, this);
            ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
            viewPager.setAdapter(chaojingAdapter);
            textView = (TextView) findViewById(R.id.pageTxV);
            // The counter starts at page 1 because the ViewPager opens at position 0.
            textView.setText("1/" + list.size());
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    textView.setText(position + 1 + "/" + list.size());
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
            findViewById(R.id.menuLay).setVisibility(View.VISIBLE);
            // The click handler is registered only here, so onClick runs only in copy mode, where
            // editText has been found.
            findViewById(R.id.menuLay).setOnClickListener(this);
            TextView menuImV = (TextView) findViewById(R.id.menuImV);
        } else {
            list = getListByContent(s);
            flipView = new FlipViewController(this, FlipViewController.HORIZONTAL);
            flipView.setAdapter(new TextAdapter(list, this, name));
            // The flip view replaces the layout entirely, so none of the copy-mode views exist in
            // this mode.
            setContentView(flipView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menuLay) {
            if (TextUtils.isEmpty(editText.getText().toString())) {
                Toast.makeText(this, "请输入抄经内容", Toast.LENGTH_SHORT).show();
            } else {
                JSONObject jsonObject = new JSONObject();
                String content = StringUtil.getAssetsContent(this, "fojing.json");
                JsonBean<Jingshu> listBean = JSON.parseObject(content, new TypeReference<JsonBean<Jingshu>>() {
                });
                List<Jingshu> st = listBean.getData();
                // Every entry is scanned; if several ids match, the last name wins, and with no
                // match the request has no "shuname" key.
                if (st != null && st.size() > 0) {
                    for (Jingshu item : st) {
                        if (TextUtils.equals(item.getId(), bookid)) {
                            jsonObject.put("shuname", item.getName());
                        }
                    }
                }
                jsonObject.put("bytalkjid", Account.getInstance().getBytalkJid());
                jsonObject.put("bookid", bookid);
                jsonObject.put("content", editText.getText().toString());
                LogUtil.error("上传参数:" + jsonObject.toJSONString());
                // Request code 112; success closes the screen, while failure only shows the error,
                // so the typed text stays for another try.
                new HttpTask(112, new HttpTaskListener() {
                    @Override
                    public void onSuccess(int requesCode, String json) {
                        Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onException(int requestCode, String error) {
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    }
                }).execute("http://app.example/httpChaojingSaveAction", jsonObject.toJSONString());
            }
        }
    }

    /**
     * 按tag长度把内容切分成若干页
     */
    private List<String> getListByContent(String content) {
        int size = content.length();
        List<String> list = new ArrayList<>();
        int size2;
        // Ceiling division gives the page count: 530 characters with tag 250 give 530 % 250 = 30,
        // so 3 pages covering 0-250, 250-500 and 500-530. Empty content gives 0 pages, and the
        // counter then reads "1/0".
        if (size % tag == 0) {
            size2 = size / tag;
        } else {
            size2 = size / tag + 1;
        }
        for (int i = 0; i < size2; i++) {
            // The last page runs to the end of the text; when the length divides evenly, this end
            // equals tag * i + tag.
            if (i == size2 - 1) {
                list.add(content.substring(tag * i, size));
            } else {
                list.add(content.substring(tag * i, tag * i + tag));
            }
        }
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // flipView is only created outside type "2", so the same test guards each call to it.
        if (!"2".equals(type)) {
            flipView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!"2".equals(type)) {
            flipView.onPause();
        }
    }
}
