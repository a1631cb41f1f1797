package tw.com.telvitro.common.executor;

import tw.com.telvitro.common.VersionedImplFactory;

/**
 * Chooses an appropriate {@link AsyncTaskExecInterface} strategy given the current API level.
 * 
 */
public final class AsyncTaskExecManager extends VersionedImplFactory {

  @SuppressWarnings({ "unchecked", "rawtypes" })
  public AsyncTaskExecManager() {
    super(AsyncTaskExecInterface.class, new DefaultAsyncTaskExecInterface());
    // Given by name so the class, which calls an API 11 method, is only loaded by reflection on
    // devices that have it.
    addImplementation(11, "tw.com.telvitro.common.executor.HoneycombAsyncTaskExecInterface");
  }

}
