package remotetask;

import android.os.RemoteException;

import com.xiaomi.xms.wearable.tasks.Task;

import taskresult.TaskCompletion;

/**
 * Stand-in for the Xiaomi wearable SDK's task base (renamed remotetask.ApiTask in the copy; the SDK
 * can't be had). A subclass's execute() makes the service call; it or the call's callback completes
 * the task. The copy reaches the one completion source under two names, completion and
 * completionSource.
 */
public abstract class ApiTask {
  /** The service API level the call needs (1 for every call in the copy). */
  public final int apiLevel;
  public final TaskCompletion completionSource = new TaskCompletion();
  public final Object completion = completionSource;

  public ApiTask(int apiLevel) {
    this.apiLevel = apiLevel;
  }

  public abstract void execute() throws RemoteException;

  /** Runs execute(); what it throws fails the task. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public final <T> Task<T> start() {
    try {
      execute();
    } catch (Exception e) {
      completionSource.setException(e);
    }
    return (Task) completionSource.getTask();
  }
}
