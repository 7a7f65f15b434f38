/*
 * Settles a SendNotificationTask from the service's status reply. Success completes the task with
 * the Status object itself, and failure becomes the exception ExceptionUtil maps from the status,
 * or a generic "send Notification failed" exception when that mapping gives null.
 */
package com.xiaomi.xms.wearable;

import com.xiaomi.xms.wearable.exception.ExceptionUtil;
import com.xiaomi.xms.wearable.notify.INotifyCallback;

import taskresult.TaskCompletion;

public final class NotifyCallback extends INotifyCallback.Stub {
    public final SendNotificationTask task;

    public NotifyCallback(SendNotificationTask sendNotificationTask) {
        this.task = sendNotificationTask;
    }

    @Override
    public final void onResult(Status status) {
        if (status.isSuccess()) {
            ((TaskCompletion) this.task.completion).setResult(status);
            return;
        }
        Exception convertStatusToException = ExceptionUtil.convertStatusToException(status);
        if (convertStatusToException != null) {
            ((TaskCompletion) this.task.completion).setException(convertStatusToException);
        } else {
            ((TaskCompletion) this.task.completion).setException(new Exception("send Notification failed"));
        }
    }
}
