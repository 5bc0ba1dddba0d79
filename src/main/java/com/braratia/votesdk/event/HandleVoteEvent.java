/*
 * Wraps a single vote in a BaseEvent so a receiver gets the vote and, through the event code,
 * learns which kind of change it was.
 */
package com.braratia.votesdk.event;

import com.android.lzdevstructrue.ui.BaseEvent;
import com.braratia.votesdk.dao.model.ClientVoteModel;

/**
 * A vote that arrived (code 0) or changed (code 1).
 */
public class HandleVoteEvent extends BaseEvent {
    /**
     * Set once in the constructor; getClientVoteModel returns this same object.
     */
    private final ClientVoteModel clientVoteModel;

    public HandleVoteEvent(int eventCode, ClientVoteModel clientVoteModel) {
        super(eventCode);
        this.clientVoteModel = clientVoteModel;
    }

    public ClientVoteModel getClientVoteModel() {
        return clientVoteModel;
    }
}
