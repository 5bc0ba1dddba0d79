package com.braratia.votesdk.ui.fragment;

import android.support.v4.app.Fragment;

import com.braratia.votesdk.dao.model.ClientVoteModel;

/**
 * The list of all votes; its submit listener is shared with the own-votes list.
 */
public class VoteListFragment extends Fragment {
    public interface OnSubmitButtonClickListener {
        void onClick(ClientVoteModel clientVoteModel, Integer[] voteids);
    }
}
