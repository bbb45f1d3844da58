/*
 * Runs a BaseTask on AsyncTask's shared thread pool, so several tasks can run in parallel.
 */
package imageselect;

import android.os.AsyncTask;

/**
 * 在线程池中执行扫描任务
 */
public final class TaskUtil {

    private TaskUtil() {
    }

    public static void execute(BaseTask task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
