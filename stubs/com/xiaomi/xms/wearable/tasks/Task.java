package com.xiaomi.xms.wearable.tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Xiaomi wearable SDK's Task (the SDK can't be had). Completed once through
 * taskresult.TaskCompletion; a listener added after completion is called at once, one added before
 * is called on the completing thread.
 */
public class Task<T> {
  private final List<OnSuccessListener<? super T>> successListeners = new ArrayList<>();
  private final List<OnFailureListener> failureListeners = new ArrayList<>();
  private boolean complete;
  private T result;
  private Exception exception;

  public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
    synchronized (this) {
      if (!complete) {
        successListeners.add(listener);
        return this;
      }
    }
    if (exception == null) {
      listener.onSuccess(result);
    }
    return this;
  }

  public Task<T> addOnFailureListener(OnFailureListener listener) {
    synchronized (this) {
      if (!complete) {
        failureListeners.add(listener);
        return this;
      }
    }
    if (exception != null) {
      listener.onFailure(exception);
    }
    return this;
  }

  /** Returns false when the task was already complete; the first completion wins. */
  public boolean complete(T result, Exception exception) {
    synchronized (this) {
      if (complete) {
        return false;
      }
      this.complete = true;
      this.result = result;
      this.exception = exception;
    }
    if (exception == null) {
      for (OnSuccessListener<? super T> listener : successListeners) {
        listener.onSuccess(result);
      }
    } else {
      for (OnFailureListener listener : failureListeners) {
        listener.onFailure(exception);
      }
    }
    successListeners.clear();
    failureListeners.clear();
    return true;
  }
}
