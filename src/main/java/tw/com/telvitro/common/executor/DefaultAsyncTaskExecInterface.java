package tw.com.telvitro.common.executor;

import android.os.AsyncTask;

/**
 * Encapsulates the pre-Honeycomb default method for executing {@link AsyncTask}s.
 * 
 */
public final class DefaultAsyncTaskExecInterface implements AsyncTaskExecInterface {

  /**
   * Plain execute; from API 11 on, AsyncTask runs such tasks one at a time on a serial executor.
   */
  @Override
  public void execute(AsyncTask task, Object... args) {
    //noinspection unchecked
    task.execute(args);
  }

}
