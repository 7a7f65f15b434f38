package com.xiaomi.xms.wearable.tasks;

/**
 * Stand-in for the Xiaomi wearable SDK's OnSuccessListener (the SDK can't be had): called with a
 * task's result.
 */
public interface OnSuccessListener<T> {
  void onSuccess(T result);
}
