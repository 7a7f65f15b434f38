/*
 * Settles an UnregisterMessageTask from the service's status. On success it clears the client's
 * message listener, so MessageTask accepts a new registration again. On failure the listener stays
 * in place and the task completes with a mapped or generic exception.
 */
package com.xiaomi.xms.wearable;

import com.xiaomi.xms.wearable.exception.ExceptionUtil;
import com.xiaomi.xms.wearable.message.IMessageCallback;

import taskresult.TaskCompletion;

public final class UnregisterMessageCallback extends IMessageCallback.Stub {
    public final UnregisterMessageTask task;

    public UnregisterMessageCallback(UnregisterMessageTask unregisterMessageTask) {
        this.task = unregisterMessageTask;
    }

    @Override
    public final void onMessageSent(Status status) {
        if (status.isSuccess()) {
            ((TaskCompletion) this.task.completion).setResult(null);
            this.task.client.messageListener = null;
            return;
        }
        Exception convertStatusToException = ExceptionUtil.convertStatusToException(status);
        if (convertStatusToException != null) {
            ((TaskCompletion) this.task.completion).setException(convertStatusToException);
        } else {
            ((TaskCompletion) this.task.completion).setException(new Exception("unregisterMessageListener failed"));
        }
    }
}
