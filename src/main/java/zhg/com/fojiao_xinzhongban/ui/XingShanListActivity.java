/*
 * Screen that lists records for the current account, fetched from the httpActionGoodsListAction
 * endpoint. getXingshanRecord posts a JSON body through HttpTask. onSuccess parses the reply and
 * either shows an empty state or appends the items to the list shared with the adapter. The add
 * buttons open XingshanAddActivity for a result. On RESULT_OK the list is cleared and fetched
 * again. Tapping a row opens XingshanDetailActivity with that record's id.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.obtelor.android.project.readKids.BeemApplication;

import java.util.ArrayList;
import java.util.List;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.adapter.XingshanDetailAdapter;
import zhg.com.fojiao_xinzhongban.bean.JsonBean;
import zhg.com.fojiao_xinzhongban.bean.XingshanModel;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class XingShanListActivity extends BaseActivity implements HttpTaskListener{
    @BindView(R.id.me_title_bar)
    MeTitleBar titleBar;
    @BindView(R.id.list_view)
    ListView listView;
    /**
     * The same List instance backs the adapter. It is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private List<XingshanModel> list = new ArrayList<>();
    /**
     * Both numbers are private to this screen. 111 identifies the add screen's result, and 112
     * identifies the list request in the HttpTask callbacks.
     */
    private static final int REQUEST_PUBLISH = 111;
    private static final int TASK_GETACTIONGOODS = 112;
    private XingshanDetailAdapter adapter;
    private Intent intent;
    @BindView(R.id.tv_text)
    TextView textView;
    @BindView(R.id.btn_go)
    Button buttonGo;
    @BindView(R.id.iv_show)
    ImageView imageView;
    /**
     * Holds the searchkey from the last non-empty response and is reset to empty when the list is
     * reloaded.
     */
    private String searchKey;

    @Override
    public void initView() {
        BeemApplication.getContext().addActivity(this);
        titleBar.setTitle("行善记录").setLeftRes(R.drawable.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getXingshanRecord("");
        titleBar.setRightRes(R.drawable.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XingShanListActivity.this, XingshanAddActivity.class);
                startActivityForResult(intent, REQUEST_PUBLISH);
            }
        });
        adapter = new XingshanDetailAdapter(list, XingShanListActivity.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(XingShanListActivity.this, XingshanDetailActivity.class);
                // position indexes the same list the adapter shows, so the row and the record
                // match.
                intent.putExtra("actionId", list.get(position).getId());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_PUBLISH && resultCode == RESULT_OK) {
            searchKey = "";
            // Clearing comes first because onSuccess appends rather than replaces. Without it, a
            // reload would show every record twice.
            list.clear();
            adapter.notifyDataSetChanged();
            getXingshanRecord("");
        }
    }

    private void getXingshanRecord(String searchKey) {
        JSONObject object = new JSONObject();
        // The request body is a JSON object with bytalkjid and searchkey, sent as a string
        // together with the URL.
        object.put("bytalkjid", Account.getInstance().getBytalkJid());
        object.put("searchkey", searchKey);
        new HttpTask(TASK_GETACTIONGOODS, this).execute("http://api.example/httpActionGoodsListAction", object.toJSONString());
    }
    public int getActivityLayoutRes(){
        return R.layout.activity_notice;
    }

    @Override
    public void onSuccess(final int id, final String result) {
        if(id == TASK_GETACTIONGOODS) {
            // An empty reply is ignored entirely, and the views keep their current visibility and
            // contents.
            if(!TextUtils.isEmpty(result)) {
                // The TypeReference keeps the generic argument, so the items in dataList parse as
                // XingshanModel.
                JsonBean<XingshanModel> resultBean = JSON.parseObject(result, new TypeReference<JsonBean<XingshanModel>>(){});
                // A null or empty dataList hides the list and shows the text, image and button.
                // The button opens the add screen with the same request code as the title bar's
                // add action.
                if(resultBean.getDataList() == null || resultBean.getDataList().size() == 0) {
                    listView.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    buttonGo.setVisibility(View.VISIBLE);
                    buttonGo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(XingShanListActivity.this, XingshanAddActivity.class);
                            startActivityForResult(intent,REQUEST_PUBLISH);
                        }
                    });
                }else {
                    listView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                    buttonGo.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                }

                // Items are appended only when there are some. searchKey changes only when the
                // reply carries a non-empty searchkey.
                if(resultBean.getDataList() != null && resultBean.getDataList().size() > 0) {
                    list.addAll(resultBean.getDataList());
                    adapter.notifyDataSetChanged();
                    if(!TextUtils.isEmpty(resultBean.getSearchkey())) {
                        searchKey = resultBean.getSearchkey();
                    }
                }
            }
        }
    }

    @Override
    public void onException(int id, String res) {
        // Only failures of the list request are shown, with the message passed to showToast.
        if(id == TASK_GETACTIONGOODS) {
            showToast(res);
        }
    }

}
