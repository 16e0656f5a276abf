/*
 * Receives the outcome of a request identified by requestId: onResult must be implemented, while
 * onProgress and onError are optional hooks.
 */
package com.meldelix.database;

public abstract class ResultCallback<Result> {

    public abstract void onResult(int requestId, Result result);

    /**
     * Progress notification; does nothing unless overridden.
     */
    public void onProgress(int requestId, Result result) {

    }

    public void onError(int requestId, int statusCode, String response) {

    }
}
