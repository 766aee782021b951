package com.event.esy_share.displayingbitmaps.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on a pool thread between onPreExecute (caller's thread) and onPostExecute
 * (main thread).
 */
public abstract class AsyncTask<Params, Progress, Result> {

    /**
     * A cached pool starts threads as needed and reuses idle ones, so several tasks run at the
     * same time with no queue limit.
     */
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final void execute(final Params... params) {
        onPreExecute();
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // If this throws, the pool thread ends the run and onPostExecute is never posted.
                final Result result = doInBackground(params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
