/*
 * Settles a MessageTask in permission-check mode: a granted flag completes it with a Boolean, and
 * a failed status becomes an exception.
 */
package com.xiaomi.xms.wearable;

import com.xiaomi.xms.wearable.auth.IPermissionCheckCallback;
import com.xiaomi.xms.wearable.auth.Permission;
import com.xiaomi.xms.wearable.exception.ExceptionUtil;

import taskresult.TaskCompletion;

public final class PermissionCheckCallback extends IPermissionCheckCallback.Stub {
    public final MessageTask task;

    public PermissionCheckCallback(MessageTask messageTask) {
        this.task = messageTask;
    }

    @Override
    public final void onFailure(Status status) {
        Exception convertStatusToException = ExceptionUtil.convertStatusToException(status);
        // The fallback message calls getName on the payload, so the task's payload must be a
        // Permission, as it is in mode 2.
        if (convertStatusToException != null) {
            ((TaskCompletion) this.task.completion).setException(convertStatusToException);
        } else {
            ((TaskCompletion) this.task.completion).setException(new Exception("checkPermission " + ((Permission) this.task.payload).getName() + " failed"));
        }
    }

    @Override
    public final void onPermissionGranted(boolean granted) {
        ((TaskCompletion) this.task.completion).setResult(Boolean.valueOf(granted));
    }
}
