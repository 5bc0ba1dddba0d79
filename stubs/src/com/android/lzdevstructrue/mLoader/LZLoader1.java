// Stand-in for the private library com.android.lzdevstructrue (in no registry): a loader that
// keeps its data, starts its observer when it starts and releases it when it is reset.
package com.android.lzdevstructrue.mLoader;

import android.content.AsyncTaskLoader;
import android.content.Context;

public abstract class LZLoader1<T> extends AsyncTaskLoader<T> {
    private T data;

    public LZLoader1(Context context) {
        super(context);
    }

    public abstract void initObserver();

    public abstract void releaseObserver();

    public T getClientDatas() {
        return data;
    }

    @Override
    public void deliverResult(T data) {
        this.data = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        initObserver();
        if (data != null) {
            deliverResult(data);
        }
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        releaseObserver();
        data = null;
    }
}
