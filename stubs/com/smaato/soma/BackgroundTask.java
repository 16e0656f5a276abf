// Stand-in for the Smaato SOMA SDK's BackgroundTask (ad SDK, not shipped with the project): runs the
// task on the caller's thread. The project's files override either process() or runTask().
package com.smaato.soma;

public class BackgroundTask<T> {
    public T process() {
        return runTask();
    }

    public T runTask() {
        return null;
    }

    /** Runs the task now and returns its result; what it throws is thrown on. */
    public T execute() {
        return process();
    }
}
