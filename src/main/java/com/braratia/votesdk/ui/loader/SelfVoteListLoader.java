package com.braratia.votesdk.ui.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.braratia.votesdk.dao.model.ClientVoteModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own votes from the local vote store, which the controller fills from the server.
 */
public class SelfVoteListLoader extends AsyncTaskLoader<List<ClientVoteModel>> {
    public static final int ID = 0x766f7465;
    /** The local vote store. */
    public static final List<ClientVoteModel> STORE = new java.util.concurrent.CopyOnWriteArrayList<>();

    public SelfVoteListLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public List<ClientVoteModel> loadInBackground() {
        return new ArrayList<>(STORE);
    }
}
