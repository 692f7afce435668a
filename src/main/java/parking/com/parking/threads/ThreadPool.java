/*
 * Keeps one process-wide cached thread pool, which reuses idle workers and creates new ones on
 * demand.
 */
package parking.com.parking.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description: 线程池，用于线程的创建管理
 */

public class ThreadPool {

    private static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    /**
     * 将一个任务添加到线程池管理
     * @param thread
     */
    public static void addThread(Thread thread){
        // Runs the Thread's run method on a pool worker, rather than starting the Thread itself.
        cachedThreadPool.execute(thread);
    }

    public static ExecutorService getCachedThreadPool() {
        return cachedThreadPool;
    }
}
