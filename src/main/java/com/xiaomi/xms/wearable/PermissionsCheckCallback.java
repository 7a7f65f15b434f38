/*
 * Settles a PermissionsCheckTask from the service's reply: the granted array becomes the task's
 * result as it is, and a failure status becomes either a mapped or a generic exception.
 */
package com.xiaomi.xms.wearable;

import com.xiaomi.xms.wearable.auth.IPermissionsCheckCallback;
import com.xiaomi.xms.wearable.exception.ExceptionUtil;

import taskresult.TaskCompletion;

public final class PermissionsCheckCallback extends IPermissionsCheckCallback.Stub {
    public final PermissionsCheckTask task;

    public PermissionsCheckCallback(PermissionsCheckTask permissionsCheckTask) {
        this.task = permissionsCheckTask;
    }

    @Override
    public final void onFailure(Status status) {
        Exception convertStatusToException = ExceptionUtil.convertStatusToException(status);
        // String concatenation uses the Permission array's own toString, which gives its type and
        // hash code, not the individual permissions.
        if (convertStatusToException != null) {
            ((TaskCompletion) this.task.completion).setException(convertStatusToException);
        } else {
            ((TaskCompletion) this.task.completion).setException(new Exception("checkPermission " + this.task.permissions + " failed"));
        }
    }

    @Override
    public final void onPermissionGranted(boolean[] granted) {
        ((TaskCompletion) this.task.completion).setResult(granted);
    }
}
