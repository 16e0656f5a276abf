package com.meldelix.database;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * This class is designed to make it easier to launch background tasks from the main thread.
 *
 * @param <Params> The object type passed to the  {@link com.meldelix.database.BackgroundTask#doInBackground(Object[])}
 *          function
 * @param <Result> The object type returned by the  {@link com.meldelix.database.BackgroundTask#doInBackground(Object[])}
 *          function
 */
public abstract class BackgroundTask<Params, Result> {
	private static String logTag = BackgroundTask.class.getSimpleName();

	/**
	 * Set on the first submit and never cleared, so an instance runs at most once.
	 */
	private Future<?> task;

	/**
	 * Execute a background task on whatever thread or threads are currently available.
	 */
	public void execute(final Params... pParams) {
		executeOnExecutor(ThreadPools.poolExecutor(), pParams);
	}

	/**
	 * Execute a background task after those submitted before it, one at a time.
	 */
	public void executeSerially(final Params... pParams) {
		executeOnExecutor(ThreadPools.serialExecutor(), pParams);
	}

	/**
	 * Execute a background task on a specific executor thread-pool.
	 * @param pExecutor The thread pool
	 */
	public void executeOnExecutor(final ExecutorService pExecutor, final Params... pParams) {
		// A second call only logs; nothing is resubmitted and no exception is thrown.
		if (task != null) {
			if (LogConfig.loggingEnabled) {
				Log.e(logTag, "cannot re-execute a background task instance");
			}
		}
		else if (pExecutor != null) {
			if (LogConfig.loggingEnabled) {
				Log.d(logTag, "execute using " + pExecutor);
			}
			task = pExecutor.submit(new Runnable() {
				public void run() {
					// An exception from doInBackground is logged only when logging is on, and
					// onPostExecute then gets a null result.
					try {
						Result r = doInBackground(pParams);
						finish(r);
					}
					catch (Exception e) {
						if (LogConfig.loggingEnabled) {
							Log.e(logTag, "background task exception", e);
						}
						finish(null);
					}
				}
			});
		}
		else if (LogConfig.loggingEnabled) {
			Log.e(logTag, "could not execute task because executor not available");
		}
	}

	/**
	 * Implement this to have the code do stuff in the background without blocking the
	 * UI thread (recommended).
	 */
	protected abstract Result doInBackground(final Params... pParams);

	/**
	 * Implement this to have the code do a post-background operation on the UI thread.
	 *
	 * @param pResult The result of the background operation.
	 */
	protected void onPostExecute(final Result pResult) {

	}

	/**
	 * This is called on the background task when it finishes.
	 *
	 * @param pResult The result of the operation.
	 */
	private void finish(final Result pResult) {
		// onPostExecute runs on the main thread, only after doInBackground has returned.
		ThreadPools.postToMain(new Runnable() {
			public void run() {
				onPostExecute(pResult);
			}
		});
	}
}
