/*
 * Loads recommended masters grouped by temple into a recycler view, then acts on the ones checked
 * when the title bar's 完成 is tapped. done collects the checked masters from every temple. For type
 * 1 it returns their names; otherwise followNext sends one follow request at a time, and each
 * success calls followNext again until the queue is empty. The temple list, the recycler data and
 * the follow queue are fields shared by these callbacks.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;
import zhg.com.fojiao_xinzhongban.recycleview.Json2Bean;
import zhg.com.fojiao_xinzhongban.recycleview.Json2BeanAdapter;
import zhg.com.fojiao_xinzhongban.recycleview.RecyclerViewData;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

/**
 * Recommended masters grouped by temple. Type "1" (registration) returns the picked "names";
 * otherwise the picked masters are followed, and type "3" (first login) goes on to the main screen.
 */
public class TuijianActivity extends BaseActivity implements HttpTaskListener {
    private static final int TASK_LIST = 111;
    private static final int TASK_FOLLOW = 100;
    /**
     * datas feeds the adapter, and simiaos keeps the same temples so that done can read isCheck on
     * each master.
     */
    private final List<RecyclerViewData> datas = new ArrayList<>();
    private final List<Json2Bean.SimiaoBean> simiaos = new ArrayList<>();
    /**
     * Queue of masters still to follow; followNext removes from the front.
     */
    private final List<Json2Bean.FashiBean> toFollow = new ArrayList<>();
    private RecyclerView recyclerView;
    private String type;

    @Override
    public int getActivityLayoutRes() {
        return R.layout.activity_tuijian;
    }

    @Override
    public void initView() {
        type = getIntent().getStringExtra("type");
        MeTitleBar titleBar = (MeTitleBar) findViewById(R.id.me_title_bar);
        titleBar.setTitle("推荐关注").setLeftRes(R.drawable.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightTitle("完成").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        JSONObject json = new JSONObject();
        json.put("bytalkjid", Account.getInstance().getBytalkJid());
        json.put("timestamp", StringUtil.getTimeStamp());
        new HttpTask(TASK_LIST, this).execute("http://api.example/httpMasterRecommendListAction", json.toJSONString());
    }

    private void done() {
        toFollow.clear();
        StringBuilder names = new StringBuilder();
        for (Json2Bean.SimiaoBean simiao : simiaos) {
            for (Json2Bean.FashiBean bean : simiao.fashilist) {
                if (bean.isCheck()) {
                    toFollow.add(bean);
                    // Names are joined with single spaces: checking A then B gives "A B", and
                    // nothing checked gives an empty string.
                    names.append(names.length() == 0 ? "" : " ").append(bean.getName());
                }
            }
        }
        if ("1".equals(type)) {
            setResult(RESULT_OK, new Intent().putExtra("names", names.toString()));
            finish();
        } else {
            followNext();
        }
    }

    private void followNext() {
        // An empty queue ends the flow, including when nothing was checked: type 3 opens the main
        // screen, and every type other than 1 returns RESULT_OK.
        if (toFollow.isEmpty()) {
            if ("3".equals(type)) {
                startActivity(new Intent(this, MainActivity.class));
            }
            setResult(RESULT_OK);
            finish();
            return;
        }
        JSONObject json = new JSONObject();
        json.put("bytalkjid", Account.getInstance().getBytalkJid());
        // The master is removed before the request, so a failed follow is not retried; onException
        // only shows a toast, so the chain stops there.
        json.put("friendjid", toFollow.remove(0).bytalkjid);
        json.put("timestamp", StringUtil.getTimeStamp());
        new HttpTask(TASK_FOLLOW, this).execute("http://api.example/httpScanMasterAction", json.toJSONString());
    }

    @Override
    public void onSuccess(int id, String info) {
        if (id == TASK_LIST) {
            Json2Bean bean = JSON.parseObject(info, Json2Bean.class);
            // A reply without dataList still sets an adapter, over whatever datas holds.
            if (bean.dataList != null) {
                simiaos.addAll(bean.dataList);
                for (Json2Bean.SimiaoBean simiao : bean.dataList) {
                    datas.add(new RecyclerViewData(simiao.simiaoname, simiao.fashilist, true));
                }
            }
            recyclerView.setAdapter(new Json2BeanAdapter(this, datas));
        } else {
            followNext();
        }
    }

    @Override
    public void onException(int id, String error) {
        showToast(error);
    }
}
