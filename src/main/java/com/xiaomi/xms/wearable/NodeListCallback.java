/*
 * Adapts the service's node callback onto a DeviceQueryTask: the connected-node list completes the
 * task's completionSource as its result, and a failure Status completes it with an exception
 * instead.
 */
package com.xiaomi.xms.wearable;

import com.xiaomi.xms.wearable.exception.ExceptionUtil;
import com.xiaomi.xms.wearable.node.INodeCallback;

import java.util.List;

public final class NodeListCallback extends INodeCallback.Stub {
  public final DeviceQueryTask requester;

  public NodeListCallback(DeviceQueryTask task) {
    this.requester = task;
  }

  @Override // com.xiaomi.xms.wearable.node.INodeCallback
  public final void onNodesConnected(List list) {
    this.requester.completionSource.setResult(list);
  }

  @Override // com.xiaomi.xms.wearable.node.INodeCallback
  public final void onFailure(Status status) {
    Exception preprocessException = ExceptionUtil.convertStatusToException(status);
    DeviceQueryTask deviceQueryTask = this.requester;
    // A Status that ExceptionUtil maps to null still fails the task, with a generic message, so
    // every failure callback completes it.
    if (preprocessException != null) {
      deviceQueryTask.completionSource.setException(preprocessException);
    } else {
      deviceQueryTask.completionSource.setException(new Exception("getConnectedNodes failed"));
    }
  }
}
