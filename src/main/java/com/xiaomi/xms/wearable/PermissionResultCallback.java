/*
 * Routes the service's permission-request reply into a PermissionsCheckTask's completionSource; an
 * empty grant counts as a refusal, and a failure Status becomes an exception.
 */
package com.xiaomi.xms.wearable;

import com.xiaomi.xms.wearable.auth.IPermissionCallback;
import com.xiaomi.xms.wearable.auth.Permission;
import com.xiaomi.xms.wearable.exception.ExceptionUtil;

public final class PermissionResultCallback extends IPermissionCallback.Stub {
  public final PermissionsCheckTask requester;

  public PermissionResultCallback(PermissionsCheckTask requester) {
    this.requester = requester;
  }

  @Override // com.xiaomi.xms.wearable.auth.IPermissionCallback
  public final void onPermissionGranted(Permission[] permissionArr) {
    PermissionsCheckTask permissionsCheckTask = this.requester;
    // A null or zero-length array is treated as denial: for example new Permission[0] completes
    // the task with a "permission denied" exception rather than an empty result.
    if (permissionArr == null || permissionArr.length == 0) {
      permissionsCheckTask.completionSource.setException(new Exception("permission denied"));
    } else {
      permissionsCheckTask.completionSource.setResult(permissionArr);
    }
  }

  @Override // com.xiaomi.xms.wearable.auth.IPermissionCallback
  public final void onFailure(Status status) {
    Exception preprocessException = ExceptionUtil.convertStatusToException(status);
    PermissionsCheckTask permissionsCheckTask = this.requester;
    // Falls back to a generic exception when the Status maps to null, so the task still completes.
    if (preprocessException != null) {
      permissionsCheckTask.completionSource.setException(preprocessException);
    } else {
      permissionsCheckTask.completionSource.setException(new Exception("requestPermissions failed"));
    }
  }
}
