package taskresult;

import com.xiaomi.xms.wearable.tasks.Task;

/**
 * Stand-in for the Xiaomi wearable SDK's task completion source (renamed taskresult.TaskCompletion
 * in the copy; the SDK can't be had): completes its Task with a result or an exception.
 */
public class TaskCompletion {
  private final Task<Object> task = new Task<>();

  public Task<Object> getTask() {
    return task;
  }

  public void setResult(Object result) {
    task.complete(result, null);
  }

  public void setException(Exception exception) {
    task.complete(null, exception);
  }
}
