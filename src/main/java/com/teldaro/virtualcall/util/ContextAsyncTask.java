/*
 * Base class for one-shot background jobs that hold a Context. doInBackground runs doWork off the
 * main thread and keeps any exception in error. onPostExecute then passes that exception to onDone
 * on the main thread, so subclasses implement only doWork and onDone.
 */
package com.teldaro.virtualcall.util;

import android.content.Context;
import android.os.AsyncTask;

public abstract class ContextAsyncTask extends AsyncTask<Void, Void, Void> {
    protected Context context;
    /**
     * Set on the worker thread and read in onPostExecute; AsyncTask's ordering makes the write
     * visible there.
     */
    Exception error;

    protected ContextAsyncTask(Context context) {
        this.context = context;
    }

    protected Void runInBackground(Void[] params) {
        try {
            doWork();
        } catch (Exception ex) {
            ex.printStackTrace();
            error = ex;
        }
        return null;
    }

    protected abstract void doWork();

    // Called after every run; ex is null when doWork() succeeded.
    protected abstract void onDone(Exception ex);

    protected void onFinished(Void aVoid) {
        super.onPostExecute(aVoid);
        onDone(error);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onFinished(aVoid);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
