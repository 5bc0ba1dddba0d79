/*
 * Shows the current user's own votes in a pull-to-refresh list. A loader fills the adapter first.
 * Pulling down asks the controller to sync, and pulling up or reaching the last row asks it for
 * more. The controller answers through the VoteListFragmentListener callbacks below. After a
 * non-empty sync the same loader is forced to reload, so rows come from the loader, not from the
 * sync result. Vote events either insert a vote at the top or only redraw the rows.
 */
package com.braratia.votesdk.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.lzdevstructrue.ui.BaseEvent;
import com.android.lzdevstructrue.ui.BaseFragment;
import com.android.lzdevstructrue.utilscreenWH.MeasureUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhihuigtuan.votesdk.R;
import com.braratia.votesdk.dao.model.ClientVoteModel;
import com.braratia.votesdk.event.HandleVoteEvent;
import com.braratia.votesdk.ui.adapter.VoteListAdapter;
import com.braratia.votesdk.ui.controller.MyVoteListFragmentController;
import com.braratia.votesdk.ui.fragment.listener.VoteListFragmentListener;
import com.braratia.votesdk.ui.loader.SelfVoteListLoader;
import com.braratia.votesdk.utils.RecodePlayerManager;

import java.util.List;

public class MyVoteListFragment extends BaseFragment implements VoteListFragmentListener {

    // View
    private PullToRefreshListView lv_votelist;

    // adapter
    private VoteListAdapter voteListAdapter;

    /**
     * Casts the base class's controller to the type that offers syncSelfVoteList, loadMoreVoteList
     * and replyVote, which the listeners in this fragment call.
     */
    @Override
    protected MyVoteListFragmentController getController() {
        return (MyVoteListFragmentController) controller;
    }

    /**
     * Returns no layout id; the fragment_votelist layout is inflated directly in onCreateView
     * instead.
     */
    @Override
    protected int layoutId() {
        return 0;
    }

    /**
     * Left empty; the no-argument initView further down does the adapter setup and is called from
     * onCreateView.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContextView is kept after the first call, so views, listeners and the loader are set up
        // only once and later calls return the same view tree.
        if (mContextView == null) {
            mContextView = inflater.inflate(R.layout.fragment_votelist, container, false);

            // The order matters: findViews sets lv_votelist before initView builds the adapter on
            // it, setListener needs that adapter, and initData comes last so the list is ready
            // when loader results arrive.
            findViews();// 初始化控件
            initView();// 设置数据
            setListener();// 监听
            initData();// 获取数据
        }
        return mContextView;
    }

    @Override
    protected void findViews() {
        lv_votelist = (PullToRefreshListView) mContextView.findViewById(R.id.lv_votelist);

        // 8 dp in pixels, used as the gap between rows and as the left, right and bottom padding;
        // where dip2px scales by 2 this is 16 px.
        int padding = MeasureUtil.getInstance().dip2px(8);
        // A transparent divider makes the row gap show the background instead of a line.
        lv_votelist.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        lv_votelist.getRefreshableView().setDividerHeight(padding);
        lv_votelist.getRefreshableView().setVerticalScrollBarEnabled(false);
        lv_votelist.getRefreshableView().setPadding(padding, 0, padding, padding);
        lv_votelist.setShowIndicator(false);
    }

    private void initView() {
        // The adapter is given the inner ListView that the pull-to-refresh wrapper holds.
        voteListAdapter = new VoteListAdapter(lv_votelist.getRefreshableView());

        lv_votelist.getRefreshableView().setAdapter(voteListAdapter);
    }

    @Override
    protected void setListener() {
        lv_votelist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 停止录音和播放
                RecodePlayerManager.getInstance().destory();

                // 刷新投票
                getController().syncSelfVoteList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Passes the number of rows already shown, so the controller knows how far the
                // list reaches.
                getController().loadMoreVoteList(voteListAdapter.getCount());
            }
        });

        lv_votelist.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                int count = voteListAdapter.getCount();

                // Reaching the end loads more only when at least 20 rows are shown. For example,
                // 12 rows trigger nothing and 20 rows ask for more with 20. With fewer rows,
                // pulling up is the only way to ask.
                if (count >= 20) {
                    getController().loadMoreVoteList(count);
                }
            }
        });

        // A row's submit button hands over the vote and the chosen ids; the outcome comes back
        // later through onReplyVote.
        voteListAdapter.setOnSubmitButtonClickListener(new VoteListFragment.OnSubmitButtonClickListener() {
            @Override
            public void onClick(ClientVoteModel clientVoteModel, Integer[] voteids) {
                getController().replyVote(voteids, clientVoteModel);
            }
        });
    }

    /**
     * SelfVoteListLoader.ID is reused in onSyncSelfVoteList to look up this loader and force a
     * reload.
     */
    private void initData() {
        // 自己的投票列表
        getLoaderManager().initLoader(SelfVoteListLoader.ID, null, new LoaderManager.LoaderCallbacks<List<ClientVoteModel>>() {
            @Override
            public Loader<List<ClientVoteModel>> onCreateLoader(int id, Bundle bundle) {
                return new SelfVoteListLoader(getActivity());
            }

            @Override
            public void onLoadFinished(Loader<List<ClientVoteModel>> loader, List<ClientVoteModel> data) {
                // The refresh indicator is stopped even when data is null; null leaves the current
                // rows untouched.
                lv_votelist.onRefreshComplete();

                if (data != null) {
                    voteListAdapter.setData(data);
                }
            }

            @Override
            public void onLoaderReset(Loader<List<ClientVoteModel>> loader) {
            }
        });
    }

    @Override
    public void onEvent(BaseEvent event) {
        // Other event types are ignored. Code 0 inserts the event's vote at position 0, so it
        // appears at the top. Code 1 redraws the rows without changing the list.
        if (event instanceof HandleVoteEvent) {
            HandleVoteEvent handleVoteEvent = (HandleVoteEvent) event;

            switch (handleVoteEvent.eventCode) {
                case 0: {
                    // adapter添加item
                    voteListAdapter.addItem(0, handleVoteEvent.getClientVoteModel());
                }
                break;

                case 1: {
                    // adapter notifyDatasetchanged
                    voteListAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * Only a non-empty page is appended, but the refresh indicator is ended in every case so the
     * pull-up state does not hang.
     */
    @Override
    public void onLoadMoreVoteList(List<ClientVoteModel> clientVoteModelList) {
        // adapter 更新 addAll
        if (clientVoteModelList != null && !clientVoteModelList.isEmpty()) {
            voteListAdapter.addAll(clientVoteModelList);
        }
        lv_votelist.onRefreshComplete();
    }

    @Override
    public void onSyncSelfVoteList(List<ClientVoteModel> clientVoteModelList) {
        // A non-empty result starts a reload through the loader, and its onLoadFinished then
        // replaces the adapter data. A null or empty result clears the list. The loader exists
        // because initData ran during onCreateView.
        lv_votelist.onRefreshComplete();

        // adapter notify
        if (clientVoteModelList != null && !clientVoteModelList.isEmpty()) {
            getLoaderManager().getLoader(SelfVoteListLoader.ID).forceLoad();
        } else {
            voteListAdapter.removeAll();
        }
    }

    @Override
    public void onReplyVote(ClientVoteModel clientVoteModel, boolean result) {
        // The result is only reported with a short toast; the list is left unchanged here.
        Toast.makeText(getActivity(), result ? R.string.reply_vote_success : R.string.reply_vote_failure, Toast.LENGTH_SHORT).show();
    }
}
