/*
 * Talks to the vote server for the user's own votes and reports each answer back through
 * VoteListFragmentListener. Both list requests share one body builder and one parser. A sync at
 * offset 0 replaces the static SelfVoteListLoader.STORE with the page it gets, and a load-more
 * appends its page to STORE. A reply sends the picked ids and, only on success, records them on
 * the given vote before telling the fragment. Failures report a null list or false, so the
 * fragment must handle both.
 */
package com.braratia.votesdk.ui.controller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.braratia.votesdk.dao.model.ClientVoteModel;
import com.braratia.votesdk.ui.fragment.listener.VoteListFragmentListener;
import com.braratia.votesdk.ui.loader.SelfVoteListLoader;

import java.util.List;

import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;
import zhg.com.fojiao_xinzhongban.util.StringUtil;

/**
 * The server side of "my votes": sync the list into the local store, load more from an offset,
 * reply a vote; the answers go back to the fragment.
 */
public class MyVoteListFragmentController {
    private final VoteListFragmentListener fragment;

    public MyVoteListFragmentController(VoteListFragmentListener fragment) {
        this.fragment = fragment;
    }

    /**
     * Every request body starts with the user's jid and a fresh timestamp; callers add their own
     * fields on top.
     */
    private static JSONObject request() {
        JSONObject json = new JSONObject();
        json.put("bytalkjid", Account.getInstance().getBytalkJid());
        json.put("timestamp", StringUtil.getTimeStamp());
        return json;
    }

    /**
     * Expects a JSON object whose dataList array maps field by field onto ClientVoteModel.
     */
    private static List<ClientVoteModel> votes(String result) {
        return JSON.parseObject(result).getJSONArray("dataList").toJavaList(ClientVoteModel.class);
    }

    public void syncSelfVoteList() {
        list(0, true);
    }

    public void loadMoreVoteList(int offset) {
        list(offset, false);
    }

    /**
     * The sync flag decides both how STORE changes and which callback is told; the offset is sent
     * as a string.
     */
    private void list(int offset, final boolean sync) {
        JSONObject json = request();
        json.put("offset", String.valueOf(offset));
        new HttpTask(1, new HttpTaskListener() {
            @Override
            public void onSuccess(int id, String result) {
                List<ClientVoteModel> votes = votes(result);
                if (sync) {
                    // Clearing before addAll leaves exactly this page in STORE; for example, 10
                    // stored votes followed by a sync returning 5 leave 5.
                    SelfVoteListLoader.STORE.clear();
                    SelfVoteListLoader.STORE.addAll(votes);
                    fragment.onSyncSelfVoteList(votes);
                } else {
                    SelfVoteListLoader.STORE.addAll(votes);
                    fragment.onLoadMoreVoteList(votes);
                }
            }

            @Override
            public void onException(int id, String error) {
                // The same flag routes a failure to the matching callback, with null in place of a
                // list.
                if (sync) {
                    fragment.onSyncSelfVoteList(null);
                } else {
                    fragment.onLoadMoreVoteList(null);
                }
            }
        }).execute("http://api.example/httpVoteSelfListAction", json.toJSONString());
    }

    /**
     * The ids in voteids are sent comma-joined; for example, [2, 5] goes out as "2,5".
     */
    public void replyVote(final Integer[] voteids, final ClientVoteModel clientVoteModel) {
        JSONObject json = request();
        json.put("voteid", clientVoteModel.voteid);
        json.put("choiceids", TextUtils.join(",", voteids));
        new HttpTask(2, new HttpTaskListener() {
            @Override
            public void onSuccess(int id, String result) {
                // Set only after the server accepts, so the adapter shows the vote as replied only
                // from then on; the vote object is changed in place.
                clientVoteModel.replied = java.util.Arrays.asList(voteids);
                fragment.onReplyVote(clientVoteModel, true);
            }

            @Override
            public void onException(int id, String error) {
                fragment.onReplyVote(clientVoteModel, false);
            }
        }).execute("http://api.example/httpVoteReplyAction", json.toJSONString());
    }
}
