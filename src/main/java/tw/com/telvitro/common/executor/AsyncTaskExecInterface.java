package tw.com.telvitro.common.executor;

import android.os.AsyncTask;

/**
 * Abstract interface to "execute" method of AsyncTask, to account for differences across SDK
 * versions.
 * 
 */
public interface AsyncTaskExecInterface {

  /**
   * Args are passed on unchanged to the task's execute.
   */
  void execute(AsyncTask task, Object... args);

}
