/*
 * Callbacks through which the vote controller returns its results; a null list means the list
 * request failed, and false means the reply failed.
 */
package com.braratia.votesdk.ui.fragment.listener;

import com.braratia.votesdk.dao.model.ClientVoteModel;

import java.util.List;

/**
 * What the vote controller answers to its fragment.
 */
public interface VoteListFragmentListener {
    void onSyncSelfVoteList(List<ClientVoteModel> clientVoteModelList);

    void onLoadMoreVoteList(List<ClientVoteModel> clientVoteModelList);

    void onReplyVote(ClientVoteModel clientVoteModel, boolean result);
}
