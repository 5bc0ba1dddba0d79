/*
 * Shows a moments feed in a paged ListView with pull-to-refresh, and sends comment and delete
 * requests for its items. Every request goes through an HttpTask tagged with a task id, and
 * onSuccess and onException switch on that id to update the shared list and adapter. Paging relies
 * on the searchKey field: a list response may store a key, and scrolling to the bottom sends it
 * back for the next batch. The adapter callbacks store position, comment type and id in single
 * fields that the matching response reads later, so if two calls overlap, the earlier response is
 * applied with the later call's values.
 */
package zhg.com.fojiao_xinzhongban.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.obtelor.android.project.readKids.utils.NetTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.adapter.FoyouQuanAdapter;
import zhg.com.fojiao_xinzhongban.bean.CommentModel;
import zhg.com.fojiao_xinzhongban.bean.JsonBean;
import zhg.com.fojiao_xinzhongban.bean.MomentModel;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;
import zhg.com.fojiao_xinzhongban.ui.TuijianActivity;
import zhg.com.fojiao_xinzhongban.util.LogUtil;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

/**
 * 描述:朋友圈
 */
public class FriendsFragment extends BaseFragment implements FoyouQuanAdapter.CommentInterface, FoyouQuanAdapter.DeleteInterface, HttpTaskListener {
    /**
     * Task ids tagging each HttpTask so the shared onSuccess and onException callbacks can tell
     * responses apart; these and TASK_DELETECOMMENT must stay distinct.
     */
    private static final int TASK_GETMOMENTLIST = 111;
    private static final int TASK_COMMENT = 112;
    private static final int TASK_DELETE = 113;
    @BindView(R.id.me_title_bar)
    MeTitleBar titleBar;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.btn_go)
    Button btn_go;
    @BindView(R.id.iv_show)
    ImageView iv_show;
    @BindView(R.id.tv_text)
    TextView tv_text;
    private View view;
    /**
     * Backing list handed to the adapter; list responses append to it, so every full reload clears
     * it and notifies the adapter first.
     */
    private List<MomentModel> list = new ArrayList<>();
    private FoyouQuanAdapter adapter;
    /**
     * Paging key from the last list response; a non-empty value means the next batch can be
     * fetched at the bottom of the list, while empty or null means none is pending or a fetch is
     * already under way.
     */
    private String searchKey;
    /**
     * Activity request code; a RESULT_OK returned for it reloads the feed from the start.
     */
    private static final int REQUEST_TASK_ADDMOMENT = 101;
    /**
     * Type of the most recent comment call (1, 2 or 3), read by onSuccess to pick the toast text
     * and the way the item's comments are patched.
     */
    private int commentType;
    private static final int TASK_DELETECOMMENT = 114;
    /**
     * Adapter position from the last comment, delete or delete-comment call; comment responses
     * patch the item at this position and skip it when it is now out of range.
     */
    private int itemPosition;
    /**
     * Moment id or comment id from the last delete call, matched against the list when its
     * response arrives.
     */
    private String deleteId;

    @Override
    protected void initView(View rootView) {
        titleBar.setTitle("同修");
        // The adapter gets this fragment as both its comment and its delete callback.
        adapter = new FoyouQuanAdapter(list, getActivity(), FriendsFragment.this, this);
        // Loads the first batch; the request's searchkey is taken from the searchKey field, which
        // is still unset at this point.
        getMomentList("");
        listView.setAdapter(adapter);
        initData();
    }

    private void initData() {
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.orange);
        // A manual pull resets paging and empties the list before fetching, because list responses
        // append rather than replace.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                searchKey = "";
                list.clear();
                adapter.notifyDataSetChanged();
                getMomentList("");
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fetches the next batch once the last row is visible and a key is pending, e.g.
                // first visible 15 plus 5 visible equals 20 total rows. getMomentList reads
                // searchKey while building the request, so the field is cleared only after the
                // call; clearing it also stops further scroll events from repeating the fetch
                // until a response stores a new key.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && !TextUtils.isEmpty(searchKey)) {
                    getMomentList(searchKey);
                    searchKey = "";
                }
                // Pull-to-refresh stays enabled only when the first row is showing and the child
                // looked up here is missing or flush with the top, so dragging down inside the
                // list scrolls it instead of refreshing.
                View view = absListView.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0) {
                    if (view == null || view.getTop() == 0) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * 获取同修圈列表
     */
    private void getMomentList(String keyword) {
        // The searchkey value is read from the searchKey field at call time, which is why callers
        // set or clear that field around the call.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bytalkjid", Account.getInstance().getBytalkJid());
        jsonObject.put("messagetype", "0");
        jsonObject.put("searchkey", searchKey);
        jsonObject.put("timestamp", StringUtil.getTimeStamp());
        new HttpTask(TASK_GETMOMENTLIST, this).execute("http://moments.example/httpMomentListAction", jsonObject.toJSONString());
    }

    @Override
    protected int getFragmentRes() {
        return R.layout.fragment_friends;
    }

    /**
     * 接口回调
     */
    @Override
    public void comment(int type, String id, String content, String replyId, int position) {
        // Position and type are stored before sending because onSuccess needs them to patch the
        // right item. Types 1 and 2 both send commenttype "0" and type 3 sends "1"; any other type
        // sends no commenttype and gets an empty success toast.
        itemPosition = position;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bytalkjid", Account.getInstance().getBytalkJid());
        jsonObject.put("momentid", id);
        commentType = type;
        if (type == 1 || type == 2) {
            jsonObject.put("commenttype", "0");
        }
        if (type == 3) {
            jsonObject.put("commenttype", "1");
        }
        jsonObject.put("commenttext", content);
        jsonObject.put("timestamp", StringUtil.getTimeStamp());
        new HttpTask(TASK_COMMENT, this).execute("http://moments.example/httpMomentCommentAddAction", jsonObject.toJSONString());
    }

    @Override
    public void delete(String id, int position) {
        // The moment id is kept so the success branch can remove the matching item by id; the
        // stored position is not used by that branch.
        itemPosition = position;
        deleteId = id;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bytalkjid", Account.getInstance().getBytalkJid());
        jsonObject.put("momentid", id);
        jsonObject.put("timestamp", StringUtil.getTimeStamp());
        new HttpTask(TASK_DELETE, this).execute("http://moments.example/httpMomentDelAction", jsonObject.toJSONString());
    }

    @Override
    public void deleteComment(String id, int position) {
        // Here the stored position selects the moment and deleteId selects which of its comments
        // to drop once the response succeeds.
        itemPosition = position;
        deleteId = id;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bytalkjid", Account.getInstance().getBytalkJid());
        jsonObject.put("commentid", id);
        jsonObject.put("timestamp", StringUtil.getTimeStamp());
        new HttpTask(TASK_DELETECOMMENT, this).execute("http://moments.example/mobileMomentCommentDelAction", jsonObject.toJSONString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for REQUEST_TASK_ADDMOMENT triggers a reload; it resets paging and
        // clears the list so the fresh first batch is not appended to the old rows.
        switch (requestCode) {
            case REQUEST_TASK_ADDMOMENT:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        searchKey = "";
                        list.clear();
                        adapter.notifyDataSetChanged();
                        getMomentList("");
                        break;
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows from the current list each time the fragment resumes.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(int id, String result) {
        // The refresh spinner is stopped for every task id, not only for list loads.
        refreshLayout.setRefreshing(false);
        if (id == TASK_GETMOMENTLIST) {
            // An empty result body changes nothing; a parsed response with no rows swaps the list
            // for the empty-state image and a button that opens TuijianActivity, while any rows
            // bring the list back.
            if (!TextUtils.isEmpty(result)) {
                JsonBean<MomentModel> resultBean = JSON.parseObject(result, new TypeReference<JsonBean<MomentModel>>() {
                });
                if (resultBean.getDataList() == null || resultBean.getDataList().size() == 0) {
                    btn_go.setVisibility(View.VISIBLE);
                    btn_go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startIntent(TuijianActivity.class);
                        }
                    });
                    listView.setVisibility(View.GONE);
                    iv_show.setVisibility(View.VISIBLE);
                } else {
                    btn_go.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    iv_show.setVisibility(View.GONE);
                }

                if (resultBean.getDataList() != null && resultBean.getDataList().size() > 0) {
                    if (null != view){
                        view.setVisibility(View.GONE);
                    }
                    list.addAll(resultBean.getDataList());
                    adapter.notifyDataSetChanged();
                    // The key is replaced only when the response carries a non-empty one;
                    // otherwise searchKey keeps its current, normally empty, value and the scroll
                    // listener stops fetching more.
                    if (!TextUtils.isEmpty(resultBean.getSearchkey())) {
                        searchKey = resultBean.getSearchkey();
                    }
                }
            }
        } else if (id == TASK_COMMENT) {
            if (!TextUtils.isEmpty(result)) {
                // The toast text depends on commentType; a type other than 1, 2 or 3 leaves it
                // empty.
                String text = "";
                if (commentType == 1) {
                    text = "点赞成功";
                } else if (commentType == 2) {
                    text = "取消点赞成功";
                } else if (commentType == 3) {
                    text = "评论成功";
                }
                JSONObject jsonObject = JSON.parseObject(result);
                JSONObject commentObject = jsonObject.getJSONObject("comment");
                // If a refresh has shrunk the list below the stored position, the item update is
                // skipped but the toast still shows.
                if (itemPosition < 0 || itemPosition >= list.size()) {

                } else {
                    MomentModel data = list.get(itemPosition);
                    {
                        try {
                            // Comments live on the moment as a JSON string: it is parsed (an empty
                            // string as an empty array), edited and written back, and any failure
                            // on the way is caught and leaves the moment as it was.
                            List<CommentModel> commentList = JSON.parseObject(TextUtils.isEmpty(data.getComments()) ? "[]" : data.getComments(), new TypeReference<List<CommentModel>>() {
                            });
                            // Type 1 appends a commenttype "0" entry built from the comment object
                            // in the response; type 3 also copies that object's content as the
                            // comment text.
                            if (commentType == 1) {
                                CommentModel cm = new CommentModel();
                                cm.setCommenttype("0");
                                cm.setSenderid(commentObject.getString("senderid"));
                                cm.setNickname(commentObject.getString("nickname"));
                                cm.setCommentid(commentObject.getString("commentid"));
                                commentList.add(cm);
                            } else if (commentType == 2) {
                                // Type 2 removes only the first commenttype "0" entry sent by the
                                // current account; the loop breaks right after removing it, so
                                // iteration never continues over the changed list.
                                for (CommentModel commentModel : commentList) {
                                    if ("0".equals(commentModel.getCommenttype()) && TextUtils.equals(commentModel.getSenderid(), Account.getInstance().getBytalkJid())) {
                                        commentList.remove(commentModel);
                                        break;
                                    }
                                }

                            } else if (commentType == 3) {
                                CommentModel cm = new CommentModel();
                                cm.setCommenttype("1");
                                cm.setSenderid(commentObject.getString("senderid"));
                                cm.setNickname(commentObject.getString("nickname"));
                                cm.setCommenttext(commentObject.getString("content"));
                                cm.setCommentid(commentObject.getString("commentid"));
                                commentList.add(cm);
                            }
                            LogUtil.error("commlist:" + JSON.toJSONString(commentList));
                            data.setComments(JSON.toJSONString(commentList));
                            list.set(itemPosition, data);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {

                        }
                    }
                }
                Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
            }
        } else if (id == TASK_DELETE) {

            Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
            // Found by id: a refresh may have reloaded the list while the request was pending.
            for (MomentModel moment : list) {
                if (TextUtils.equals(moment.getMomentid(), deleteId)) {
                    // Breaking right after the removal keeps the for-each from continuing over the
                    // changed list; if no item has the id, nothing is removed.
                    list.remove(moment);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        } else if (id == TASK_DELETECOMMENT) {

            Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
            // The comment is looked up through the stored position, so if the row there now holds
            // another moment, no comment id matches and nothing is removed.
            if (itemPosition < 0 || itemPosition >= list.size()) {
            } else {
                MomentModel data = list.get(itemPosition);
                try {
                    List<CommentModel> commentList = JSON.parseObject(data.getComments(), new TypeReference<List<CommentModel>>() {
                    });
                    for (CommentModel commentModel : commentList) {
                        // A comment matches only when deleteId is non-empty and equals its
                        // commentid; at most one is removed.
                        if (!TextUtils.isEmpty(deleteId) && TextUtils.equals(commentModel.getCommentid(), deleteId)) {
                            commentList.remove(commentModel);
                            break;
                        }
                    }
                    LogUtil.error("commlist:" + JSON.toJSONString(commentList));
                    data.setComments(JSON.toJSONString(commentList));
                    list.set(itemPosition, data);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onException(int id, String error) {
        // A failed list load stops the spinner, registers the same reload-from-scratch refresh
        // listener again and shows the empty-state image and text with a network toast; the list
        // contents are kept.
        if (id == TASK_GETMOMENTLIST) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshLayout.setRefreshing(true);
                    searchKey = "";
                    list.clear();
                    adapter.notifyDataSetChanged();
                    getMomentList("");
                }
            });
            iv_show.setVisibility(View.VISIBLE);
            tv_text.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "网络异常,请检查网络设置", Toast.LENGTH_SHORT).show();
        } else if (id == TASK_COMMENT) {
            // A failed comment gets an extra network toast when the device is offline, and then
            // the task's error text in either case.
            if (!NetTool.isConnected(getActivity())) {
                showToast("网络错误");
            }
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        } else if (id == TASK_DELETE) {
            // Delete failures only show the error text and keep the list, so the item stays
            // visible.
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        } else if (id == TASK_DELETECOMMENT) {
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }
}
