package reactive;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.function.Consumer;

/**
 * 在线程池中运行的任务。It completes when its body returns and fails when the body throws.
 */
public class AsyncJob {
    private final Consumer<JobEmitter> body;
    private final ExecutorService pool;

    private AsyncJob(Consumer<JobEmitter> body, ExecutorService pool) {
        this.body = body;
        this.pool = pool;
    }

    public static AsyncJob create(Consumer<JobEmitter> body) {
        return new AsyncJob(body, null);
    }

    public AsyncJob runOn(ExecutorService pool) {
        return new AsyncJob(body, pool);
    }

    /**
     * Starts the body on the pool and returns at once; the caller may drop the returned handle.
     */
    public Future<?> subscribe(Runnable onComplete, Consumer<Throwable> onError) {
        return pool.submit(() -> {
            try {
                body.accept(new JobEmitter());
            } catch (Throwable error) {
                onError.accept(error);
                return;
            }
            onComplete.run();
        });
    }
}
