package com.xiaomi.xms.wearable.tasks;

/**
 * Stand-in for the Xiaomi wearable SDK's OnFailureListener (the SDK can't be had): called with the
 * exception a task failed with.
 */
public interface OnFailureListener {
  void onFailure(Exception exception);
}
