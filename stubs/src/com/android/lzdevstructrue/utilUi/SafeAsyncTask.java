// Stand-in for the private library com.android.lzdevstructrue (in no registry): a background task
// whose result or failure comes back on the main thread.
package com.android.lzdevstructrue.utilUi;

import android.os.AsyncTask;

public abstract class SafeAsyncTask<Params, Progress, Result> {
    private final AsyncTask<Params, Progress, Object> task = new AsyncTask<Params, Progress, Object>() {
        @Override
        protected Object doInBackground(Params... params) {
            try {
                return run(params);
            } catch (Exception e) {
                return new Failure(e);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object result) {
            if (result instanceof Failure) {
                onFailure(((Failure) result).exception);
            } else {
                onSuccess((Result) result);
            }
        }
    };

    private static class Failure {
        final Exception exception;

        Failure(Exception exception) {
            this.exception = exception;
        }
    }

    protected abstract Result run(Params... params) throws Exception;

    public void onSuccess(Result result) {
    }

    public void onFailure(Exception e) {
    }

    @SafeVarargs
    public final SafeAsyncTask<Params, Progress, Result> execute(Params... params) {
        task.execute(params);
        return this;
    }

    public boolean cancel(boolean mayInterrupt) {
        return task.cancel(mayInterrupt);
    }

    public boolean isCancelled() {
        return task.isCancelled();
    }
}
