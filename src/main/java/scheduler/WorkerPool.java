package scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用共用的后台线程池
 */
public class WorkerPool {
    // One worker, so background jobs run in the order they were started.
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    public static ExecutorService background() {
        return BACKGROUND;
    }
}
