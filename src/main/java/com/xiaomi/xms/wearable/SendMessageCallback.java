/*
 * Settles a MessageTask in send mode from the service's status. Success completes it with null,
 * and failure becomes the exception ExceptionUtil maps from the status, or a generic "sendMessage
 * failed" exception when that mapping gives null.
 */
package com.xiaomi.xms.wearable;

import com.xiaomi.xms.wearable.exception.ExceptionUtil;
import com.xiaomi.xms.wearable.message.IMessageCallback;

import taskresult.TaskCompletion;

public final class SendMessageCallback extends IMessageCallback.Stub {
    public final MessageTask task;

    public SendMessageCallback(MessageTask messageTask) {
        this.task = messageTask;
    }

    @Override
    public final void onMessageSent(Status status) {
        if (status.isSuccess()) {
            ((TaskCompletion) this.task.completion).setResult(null);
            return;
        }
        Exception convertStatusToException = ExceptionUtil.convertStatusToException(status);
        if (convertStatusToException != null) {
            ((TaskCompletion) this.task.completion).setException(convertStatusToException);
        } else {
            ((TaskCompletion) this.task.completion).setException(new Exception("sendMessage failed"));
        }
    }
}
