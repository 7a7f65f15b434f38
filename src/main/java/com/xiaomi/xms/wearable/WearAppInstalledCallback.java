/*
 * Completes an UnregisterMessageTask with the service's answer to whether the wear app is
 * installed, or with an exception built from a failure Status.
 */
package com.xiaomi.xms.wearable;

import com.xiaomi.xms.wearable.exception.ExceptionUtil;
import com.xiaomi.xms.wearable.node.IWearAppInstalledCallback;

public final class WearAppInstalledCallback extends IWearAppInstalledCallback.Stub {
  public final UnregisterMessageTask requester;

  public WearAppInstalledCallback(UnregisterMessageTask task) {
    this.requester = task;
  }

  @Override
  public final void onWearAppInstalled(boolean z) {
    // The boolean is autoboxed, so the task result is Boolean.TRUE or Boolean.FALSE and never
    // null.
    this.requester.completionSource.setResult(z);
  }

  @Override // com.xiaomi.xms.wearable.node.IWearAppInstalledCallback
  public final void onFailure(Status status) {
    Exception preprocessException = ExceptionUtil.convertStatusToException(status);
    UnregisterMessageTask unregisterMessageTask = this.requester;
    // A Status that maps to null still fails the task, using a generic message.
    if (preprocessException != null) {
      unregisterMessageTask.completionSource.setException(preprocessException);
    } else {
      unregisterMessageTask.completionSource.setException(new Exception("get isWearAppInstalled failed"));
    }
  }
}
