package reactive;

/**
 * 交给任务体的发射器。The job completes when its body returns, so the body needs no call on it.
 */
public class JobEmitter {
}
