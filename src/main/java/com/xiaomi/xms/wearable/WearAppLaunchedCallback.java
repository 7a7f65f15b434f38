/*
 * Completes a MessageTask from the single launch-result Status: success gives a null result, and
 * anything else gives an exception.
 */
package com.xiaomi.xms.wearable;

import com.xiaomi.xms.wearable.exception.ExceptionUtil;
import com.xiaomi.xms.wearable.node.IWearAppLaunchedCallback;

public final class WearAppLaunchedCallback extends IWearAppLaunchedCallback.Stub {
  public final MessageTask requester;

  public WearAppLaunchedCallback(MessageTask task) {
    this.requester = task;
  }

  @Override
  public final void onWearAppLaunched(Status status) {
    boolean isSuccess = status.isSuccess();
    MessageTask messageTask = this.requester;
    if (isSuccess) {
      messageTask.completionSource.setResult(null);
      return;
    }
    // Only a non-success Status reaches the conversion; if ExceptionUtil returns null, a generic
    // "launchWearApp failed" exception is used so the task still completes.
    Exception preprocessException = ExceptionUtil.convertStatusToException(status);
    if (preprocessException != null) {
      messageTask.completionSource.setException(preprocessException);
    } else {
      messageTask.completionSource.setException(new Exception("launchWearApp failed"));
    }
  }
}
