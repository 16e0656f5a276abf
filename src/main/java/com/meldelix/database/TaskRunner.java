/*
 * Runs a NetworkTask in a background task and retries it on error under a RetryPolicy.
 * executeWithRetry sets the task's timeout from the policy's current delay and wraps its callback.
 * executeAsync calls onPreExecute, then sleeps for that timeout, runs execute and onSuccess in the
 * background, and calls onCompletion in onPostExecute.
 */
package com.meldelix.database;

public class TaskRunner {

  private static String TAG = TaskRunner.class.getSimpleName();

  public static void executeAsync(final NetworkTask<?> task) {
    task.onPreExecute();
    new BackgroundTask<NetworkTask<?>,NetworkTask<?>>() {
      @Override
      protected NetworkTask<?> doInBackground(NetworkTask<?>... tasks) {
        if(tasks != null && tasks.length > 0 && tasks[0] != null) {
          // The timeout is used as a wait before running; zero or less runs at once, and an
          // interrupt only cuts the wait short.
          long timeout = tasks[0].getTimeout();
          if(timeout > 0) {
            try {
              Thread.sleep(timeout);
            } catch (InterruptedException e) { /* don't care */ }
          }
          tasks[0].execute();
          tasks[0].onSuccess();
          return tasks[0];
        }
        return null;
      }
      @Override
      protected void onPostExecute(NetworkTask<?> task) {
        if(task != null) {
          task.onCompletion();
        }
      }
    }.execute(task);
  }

  public static <Result> Result execute(NetworkTask<Result> task) {
    // executeWithRetry calls advance() on the policy it receives, which is why it gets
    // DEFAULT.copy() rather than DEFAULT itself.
    return executeWithRetry(task, RetryPolicy.DEFAULT.copy());
  }

  public static <Result> Result executeWithRetry(final NetworkTask<Result> task, final RetryPolicy policy) {
    task.setTimeout(policy.getCurrentDelay());
    final ResultCallback<Result> callback = task.getCallback();
    task.setCallback(new ResultCallback<Result>() {
      public void onResult(int id, Result result) {
        if(callback != null) {
          callback.onResult(id, result);
        }
      }
      public void onProgress(int id, Result result) {
        if(callback != null) {
          callback.onProgress(id, result);
        }
      }
      public void onError(int id, int status, String response) {
        if(policy.hasRetriesLeft()) {
          policy.advance();
          // Restoring the original callback first makes the next attempt wrap it once instead of
          // wrapping this wrapper, while the same policy object carries the retry count forward.
          task.setCallback(callback);
          executeWithRetry(task, policy);
        } else if(callback != null) {
          callback.onError(id, status, response);
        }
      }
    });
    executeAsync(task);
    return task.getResult();
  }
}
