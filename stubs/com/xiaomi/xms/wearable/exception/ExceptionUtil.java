package com.xiaomi.xms.wearable.exception;

import com.xiaomi.xms.wearable.Status;

/**
 * Stand-in for the Xiaomi wearable SDK's ExceptionUtil (the SDK can't be had): the exception a
 * failed status stands for; null for a missing or successful status.
 */
public final class ExceptionUtil {
  private ExceptionUtil() {
  }

  public static Exception convertStatusToException(Status status) {
    if (status == null || status.isSuccess()) {
      return null;
    }
    return new Exception(status.message + " (" + status.code + ")");
  }
}
