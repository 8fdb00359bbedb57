/*
 * Runs submitted tasks one at a time, in submission order, on one worker thread per instance.
 */
package id.co.ixvonex.mdismojava.model;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundTask {
    private ExecutorService executor;

    public BackgroundTask() {
        executor = Executors.newSingleThreadExecutor();
    }

    public void runInBackground(Runnable task) {
        executor.submit(task);
    }

    /**
     * Queued tasks still run; later runInBackground calls are rejected with
     * RejectedExecutionException.
     */
    public void shutdown() {
        executor.shutdown();
    }
}
