/*
 * Loads the list of sound sets from the backend and shows them in a list view. The adapter is
 * built in initView over the sets field, which starts empty. onSuccess appends the parsed dataList
 * to that same list and tells the adapter to redraw, so the view fills in when the reply arrives.
 * Errors only show a toast and leave the list empty.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.adapter.FanyinListAdapter;
import zhg.com.fojiao_xinzhongban.bean.FanyinModel;
import zhg.com.fojiao_xinzhongban.bean.JsonBean;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

/**
 * The Sanskrit-sound sets of the backend.
 */
public class FanyinListActivity extends BaseActivity implements HttpTaskListener {
    private final List<FanyinModel> sets = new ArrayList<>();

    @Override
    public int getActivityLayoutRes() {
        // Reuses the book list layout, which provides the title bar and list_view this screen
        // looks up.
        return R.layout.activity_jingshu_list;
    }

    @Override
    public void initView() {
        ((MeTitleBar) findViewById(R.id.me_title_bar)).setTitle("梵音").setLeftRes(R.drawable.back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        ((ListView) findViewById(R.id.list_view)).setAdapter(new FanyinListAdapter(sets, this));
        JSONObject json = new JSONObject();
        json.put("bytalkjid", Account.getInstance().getBytalkJid());
        json.put("timestamp", StringUtil.getTimeStamp());
        new HttpTask(111, this).execute("http://app-api.example/httpActionSanskritSoundListAction", json.toJSONString());
    }

    @Override
    public void onSuccess(int id, String result) {
        // Each successful reply is appended rather than replacing what is there; only one request
        // is sent per screen, so the list is filled once.
        sets.addAll(JSON.parseObject(result, new TypeReference<JsonBean<FanyinModel>>() {
        }).getDataList());
        ((FanyinListAdapter) ((ListView) findViewById(R.id.list_view)).getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onException(int id, String error) {
        showToast(error);
    }
}
