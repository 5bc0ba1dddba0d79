/*
 * Shows one of two record histories, chosen by the "type" extra: "1" for sutra-copying records and
 * "2" for worship records, in a single pull-to-refresh list. initView picks the history and sends
 * the first request with an empty search key. HttpTask calls back onSuccess or onException with
 * the task id, which routes the reply to the matching branch. Each reply's searchkey is kept as
 * the cursor for the next pull-up request, while pull-down clears it and reloads from the start.
 * An empty reply swaps the list for a placeholder text, an image and a button leading to where new
 * records are made.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.adapter.ChaojingListAdapter;
import zhg.com.fojiao_xinzhongban.adapter.ShangxiangListAdapter;
import zhg.com.fojiao_xinzhongban.bean.ChaojingModel;
import zhg.com.fojiao_xinzhongban.bean.HomeModel;
import zhg.com.fojiao_xinzhongban.bean.JsonBean;
import zhg.com.fojiao_xinzhongban.bean.ShangxiangRecoed;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class RecordActivity extends BaseActivity implements HttpTaskListener {
    /**
     * Task ids passed to HttpTask and handed back in the callbacks; onSuccess and onException
     * compare against them to tell the two request kinds apart.
     */
    private static final int TASK_GETCHAOJINGLIST = 111;
    private static final int TASK_GETSHANGXIANGLIST = 112;
    @BindView(R.id.me_title_bar)
    MeTitleBar titleBar;
    @BindView(R.id.list_view)
    PullToRefreshListView listView;
    /**
     * Holds the "type" extra; any value other than "1" or "2", including a missing extra, sets no
     * title and sends no request.
     */
    private String type;
    private String bytalkjid;
    @BindView(R.id.tv_text)
    TextView textView;
    @BindView(R.id.iv_show)
    ImageView imageView;
    @BindView(R.id.btn_go)
    Button buttonGo;
    /**
     * Cursor for the next sutra-copying page: empty means the next reply starts a fresh list,
     * non-empty means the reply is appended to the rows already shown.
     */
    private String searchKey;
    /**
     * Same cursor rule as searchKey, for the worship history and recoedList.
     */
    private String shangxiangSearchKey;
    private List<ShangxiangRecoed> recoedList;
    private ShangxiangListAdapter shangxiangListAdapter;
    /**
     * Image id for the worship record last clicked, looked up in list_model and passed on to
     * BaifRecordActivity.
     */
    private String imageId;
    /**
     * Entries parsed from the assets file baifo.json, appended to on every non-empty worship reply
     * and used only to map a record's foid to an image id.
     */
    List<HomeModel> list_model = new ArrayList<>();
    private List<ChaojingModel> list;
    private ChaojingListAdapter adapter;

    @Override
    public void initView() {
        BeemApplication.getContext().addActivity(this);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
        }
        // Comparing with the literal first keeps a null type from throwing; the empty string asks
        // the server for the first page.
        if ("1".equals(type)) {
            titleBar.setTitle("抄经记录");
            getChaojingList("");
        } else if ("2".equals(type)) {
            titleBar.setTitle("拜佛记录");
            getShangXiangList("");
        }
        titleBar.setLeftRes(R.drawable.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Posts the worship-history request as a JSON body with the current user's bytalkjid, the
     * paging key and a timestamp; the reply arrives under TASK_GETSHANGXIANGLIST.
     */
    private void getShangXiangList(String searchKey) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bytalkjid", Account.getInstance().getBytalkJid());
        jsonObject.put("searchkey", searchKey);
        jsonObject.put("timestamp", StringUtil.getTimeStamp());
        new HttpTask(TASK_GETSHANGXIANGLIST,
                this).execute("http://api.temple.example/httpShangxiangHistoryListAction", jsonObject.toJSONString());
    }

    /**
     * Same request shape as getShangXiangList, but for the sutra-copying history, answered under
     * TASK_GETCHAOJINGLIST.
     */
    private void getChaojingList(String searchKey) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bytalkjid", Account.getInstance().getBytalkJid());
        jsonObject.put("searchkey", searchKey);
        jsonObject.put("timestamp", StringUtil.getTimeStamp());
        new HttpTask(TASK_GETCHAOJINGLIST,
                this).execute("http://api.temple.example/httpChaojingHistoryListAction", jsonObject.toJSONString());
    }

    /**
     * Both branches run the same steps on their own list, key and adapter. They reset the list
     * when no cursor is held, stop the refresh indicator, parse the reply, show either the list or
     * the empty placeholder, then append the items and move the cursor. Example: the first call
     * has an empty key, so the list is new; a reply of 20 items with searchkey "k1" leaves 20
     * rows, the key "k1" and mode BOTH. A pull-up then sends "k1", keeps the 20 rows and appends
     * the next page.
     */
    @Override
    public int getActivityLayoutRes() {
        return R.layout.activity_record;
    }

    @Override
    public void onSuccess(int id, String result) {

        if (id == TASK_GETCHAOJINGLIST) {
            // The reset is decided before parsing, so a first load or a reload after pull-down
            // starts from an empty list.
            if (list == null || TextUtils.isEmpty(searchKey)) list = new ArrayList<>();
            // Ends the spinner started by a pull, whether or not the reply holds rows.
            listView.onRefreshComplete();
            JsonBean<ChaojingModel> resultBean = JSON.parseObject(result, new TypeReference<JsonBean<ChaojingModel>>() {});
            // No rows in this reply: the list is hidden, and the button opens JingshuListActivity
            // with type "2" so the user can copy a sutra online.
            if (resultBean.getDataList() == null || resultBean.getDataList().size() == 0) {
                listView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                textView.setText("暂无抄经记录");
                imageView.setBackgroundResource(R.drawable.icon_chaojing);
                buttonGo.setVisibility(View.VISIBLE);
                buttonGo.setText("在线抄经");
                buttonGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(RecordActivity.this, JingshuListActivity.class);
                        intent.putExtra("type", "2");
                        startActivity(intent);
                    }
                });
            } else {
                listView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                buttonGo.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            }
            if (resultBean.getDataList() != null && resultBean.getDataList().size() > 0) {
                list.addAll(resultBean.getDataList());
                if (!TextUtils.isEmpty(resultBean.getSearchkey())) {
                    searchKey = resultBean.getSearchkey();
                }
                // A new adapter is built over the whole accumulated list after each page and set
                // on the list view.
                adapter = new ChaojingListAdapter(list, this);
                listView.setAdapter(adapter);
                // Pull-up is offered while the reply names a next page.
                listView.setMode(TextUtils.isEmpty(resultBean.getSearchkey()) ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
                // The listener is replaced on each non-empty reply. Pull-down drops the cursor and
                // the rows before asking for the first page, and pull-up sends the stored cursor.
                listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        searchKey = "";
                        list.clear();
                        getChaojingList("");
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        getChaojingList(searchKey);
                    }
                });
            }

        }

        // Mirrors the sutra-copying branch, with recoedList and shangxiangSearchKey as its list
        // and cursor, plus an item click that opens a record's detail.
        if (id == TASK_GETSHANGXIANGLIST) {
            if (recoedList == null || TextUtils.isEmpty(shangxiangSearchKey)) recoedList = new ArrayList<>();
            listView.onRefreshComplete();
            JsonBean<ShangxiangRecoed> resultBean = JSON.parseObject(result, new TypeReference<JsonBean<ShangxiangRecoed>>() {});
            if (resultBean.getDataList() == null || resultBean.getDataList().size() == 0) {
                listView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setBackgroundResource(R.drawable.icon_baifo);
                textView.setText("暂无拜佛记录");
                buttonGo.setVisibility(View.VISIBLE);
                buttonGo.setText("在线拜佛");
                buttonGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The worship empty state passes BaifoActivity.class to startIntent rather
                        // than building an intent here.
                        RecordActivity.this.startIntent(BaifoActivity.class);
                    }
                });
            } else {
                listView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                buttonGo.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            }
            if (resultBean.getDataList() != null && resultBean.getDataList().size() > 0) {
                recoedList.addAll(resultBean.getDataList());
                if (!TextUtils.isEmpty(resultBean.getSearchkey())) {
                    shangxiangSearchKey = resultBean.getSearchkey();
                }
                shangxiangListAdapter = new ShangxiangListAdapter(recoedList, this);
                listView.setAdapter(shangxiangListAdapter);
                // Pull-up is offered while the reply names a next page.
                listView.setMode(TextUtils.isEmpty(resultBean.getSearchkey()) ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
                // baifo.json is parsed as a JsonBean whose getData() entries feed list_model for
                // the image lookup done on item click.
                String content = StringUtil.getAssetsContent(this, "baifo.json");
                JsonBean<HomeModel> listBean = JSON.parseObject(content, new TypeReference<JsonBean<HomeModel>>() {});
                List<HomeModel> list_model1 = listBean.getData();
                for (HomeModel model : list_model1) {
                    list_model.add(model);
                }
                listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        shangxiangSearchKey = "";
                        recoedList.clear();
                        getShangXiangList("");
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        getShangXiangList(shangxiangSearchKey);
                    }
                });
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position is offset by one for the pull-to-refresh header
                        ShangxiangRecoed model = recoedList.get(position - 1);
                        String foid = model.getFoid();
                        // Scans every entry without stopping, so if several share the foid, the
                        // last one's image id wins; with no match, imageId keeps whatever an
                        // earlier click set.
                        for (int j = 0; j < list_model.size(); j++) {
                            HomeModel homeModel = list_model.get(j);
                            if (homeModel.getId().equals(foid)) {
                                imageId = homeModel.getImageId();
                            }
                        }
                        Intent intent = new Intent(RecordActivity.this, BaifRecordActivity.class);
                        // The clicked record goes into the intent whole under "data", alongside
                        // the looked-up "imageId".
                        intent.putExtra("data", model);
                        intent.putExtra("imageId", imageId);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * A failed request only stops the refresh indicator and shows the error text; the list, cursor
     * and visible state stay as they were.
     */
    @Override
    public void onException(int id, String error) {
        if (id == TASK_GETCHAOJINGLIST) {
            listView.onRefreshComplete();
            showToast(error);
        }
        if (id == TASK_GETSHANGXIANGLIST) {
            listView.onRefreshComplete();
            showToast(error);
        }
    }
}
