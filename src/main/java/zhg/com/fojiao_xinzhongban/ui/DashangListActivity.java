/*
 * Lists reward records and opens DashangDetailActivity for the one tapped. initView reads
 * nickname, friendjid and type from the intent, builds one list request and sends it. onSuccess
 * parses the reply, then either fills the ListView through DashangListAdapter or shows the
 * empty-state image and text. The list field backs both the adapter and the item-click lookup.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.obtelor.android.project.readKids.BeemApplication;

import java.util.ArrayList;
import java.util.List;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.adapter.DashangListAdapter;
import zhg.com.fojiao_xinzhongban.bean.DashangModel;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;
import zhg.com.fojiao_xinzhongban.util.MessageHelper;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class DashangListActivity extends BaseActivity implements HttpTaskListener {
    @BindView(R.id.me_title_bar)
    MeTitleBar titleBar;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.iv_show)
    ImageView iv_show;
    @BindView(R.id.tv_show)
    TextView tv_show;
    private String nickname;
    private String friendjid;
    private String type;
    private List<DashangModel.DataShangBean> list;
    /**
     * Id handed to HttpTask and checked in the callbacks; this screen sends only one request.
     */
    private int TASK_GET_DASHANG_LIST = 111;

    @Override
    public int getActivityLayoutRes() {
        return R.layout.activity_dashang_list;
    }

    @Override
    public void initView() {
        BeemApplication.getContext().addActivity(this);
        titleBar.setTitle("打赏记录").setLeftRes(R.drawable.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        MessageHelper.showLoading(this);
        Intent intent = getIntent();
        if (intent != null) {
            nickname = intent.getStringExtra("nickname");
            friendjid = intent.getStringExtra("friendjid");
            type = intent.getStringExtra("type");
        }
        JSONObject jsonObject = new JSONObject();
        // Type "1" filters by the friend passed from ContactDetailActivity; any other value,
        // including a missing one, sends empty friendjid and friendname.
        if ("1".equals(type)) {
            jsonObject.put("friendjid", friendjid);
            jsonObject.put("friendname", nickname);

        } else {
            jsonObject.put("friendjid", "");
            jsonObject.put("friendname", "");
        }
        jsonObject.put("logintype", "0");
        jsonObject.put("bytalkjid", Account.getInstance().getBytalkJid());
        jsonObject.put("searchkey", secretkey);
        jsonObject.put("searchstartdate", "");
        jsonObject.put("searchenddate", "");

        HttpTask httpTask = new HttpTask(TASK_GET_DASHANG_LIST, this);
        httpTask.execute("http://api.example/httpDaShangListAction", jsonObject.toJSONString());
    }

    @Override
    public void onSuccess(int id, String result) {
        MessageHelper.stopLoading();
        // The list is replaced on every success, before the id check, so clicks always index the
        // most recent result.
        list = new ArrayList<>();
        if (id == TASK_GET_DASHANG_LIST) {
            DashangModel dashangModel = JSONObject.parseObject(result, DashangModel.class);
            // dataList may be null or empty; both cases take the else branch and reveal the
            // empty-state views.
            List<DashangModel.DataShangBean> dataList = dashangModel.getDataList();
            if (dataList != null && dataList.size() != 0) {
                for (DashangModel.DataShangBean dataShangBean : dataList) {
                    list.add(dataShangBean);
                }
                DashangListAdapter adapter = new DashangListAdapter(this, list);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position i maps straight to list because the adapter was built from this
                        // same list. For example, tapping the third row reads list.get(2).
                        DashangModel.DataShangBean dataShangBean = list.get(i);
                        String dashangid = dataShangBean.getDashangid();
                        Intent intent = new Intent(DashangListActivity.this, DashangDetailActivity.class);
                        intent.putExtra("dashangid", dashangid);
                        startActivity(intent);
                    }
                });
            } else {
                iv_show.setVisibility(View.VISIBLE);
                tv_show.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onException(int id, String errorMessage) {
        // Loading stops for any task id here, matching onSuccess.
        MessageHelper.stopLoading();
        if (id == TASK_GET_DASHANG_LIST) {
            showToast(errorMessage);
        }
    }
}
