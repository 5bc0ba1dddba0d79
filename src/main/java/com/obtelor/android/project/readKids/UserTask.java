/*
 * Wraps a private AsyncTask and forwards each of its lifecycle calls to the public, overridable
 * methods here, so subclasses need not extend AsyncTask. execute starts the wrapped task on
 * AsyncTask.THREAD_POOL_EXECUTOR, so several tasks run in parallel rather than one after another,
 * and returns this. publishProgress goes through Runner because AsyncTask's own publishProgress is
 * protected and reachable only from a subclass.
 */
package com.obtelor.android.project.readKids;

import android.os.AsyncTask;

/**
 * A background task with public steps: doInBackground on a worker, the others on the main thread.
 */
public abstract class UserTask<Params, Progress, Result> {
    /**
     * One Runner per UserTask, and an AsyncTask runs only once, so a second execute on the same
     * UserTask throws.
     */
    private final Runner runner = new Runner();

    private class Runner extends AsyncTask<Params, Progress, Result> {
        @Override
        protected void onPreExecute() {
            UserTask.this.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final Result doInBackground(Params... params) {
            return UserTask.this.doInBackground(params);
        }

        @SafeVarargs
        @Override
        protected final void onProgressUpdate(Progress... values) {
            UserTask.this.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Result result) {
            UserTask.this.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            UserTask.this.onCancelled();
        }

        @SafeVarargs
        final void publish(Progress... values) {
            publishProgress(values);
        }
    }

    public void onPreExecute() {
    }

    @SuppressWarnings("unchecked")
    public abstract Result doInBackground(Params... params);

    @SuppressWarnings("unchecked")
    public void onProgressUpdate(Progress... values) {
    }

    public void onPostExecute(Result result) {
    }

    public void onCancelled() {
    }

    @SuppressWarnings("unchecked")
    protected void publishProgress(Progress... values) {
        runner.publish(values);
    }

    @SuppressWarnings("unchecked")
    public UserTask<Params, Progress, Result> execute(Params... params) {
        runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        return this;
    }

    /**
     * Once cancelled, the wrapped task calls onCancelled instead of onPostExecute.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        return runner.cancel(mayInterruptIfRunning);
    }

    public boolean isCancelled() {
        return runner.isCancelled();
    }
}
