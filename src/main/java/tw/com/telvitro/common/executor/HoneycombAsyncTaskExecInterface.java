package tw.com.telvitro.common.executor;

import android.annotation.TargetApi;
import android.os.AsyncTask;

/**
 * Executes {@link AsyncTask}s on the thread pool executor, available from API level 11.
 * 
 */
@TargetApi(11)
public final class HoneycombAsyncTaskExecInterface implements AsyncTaskExecInterface {

  /**
   * Tasks started here can run in parallel on the shared thread pool.
   */
  @Override
  public void execute(AsyncTask task, Object... args) {
    //noinspection unchecked
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
  }

}
