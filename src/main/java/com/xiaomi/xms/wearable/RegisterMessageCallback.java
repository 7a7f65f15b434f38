/*
 * Settles a MessageTask in register mode. On success it records the task's payload as the client's
 * message listener, the field that MessageTask checks to reject a second registration and that
 * UnregisterMessageTask checks before unregistering. A failure leaves the field unchanged and
 * completes the task with a mapped or generic exception.
 */
package com.xiaomi.xms.wearable;

import com.xiaomi.xms.wearable.exception.ExceptionUtil;
import com.xiaomi.xms.wearable.message.IMessageCallback;
import com.xiaomi.xms.wearable.message.OnMessageReceivedListener;

import taskresult.TaskCompletion;

public final class RegisterMessageCallback extends IMessageCallback.Stub {
    public final MessageTask task;

    public RegisterMessageCallback(MessageTask messageTask) {
        this.task = messageTask;
    }

    @Override
    public final void onMessageSent(Status status) {
        if (status.isSuccess()) {
            ((TaskCompletion) this.task.completion).setResult(null);
            MessageTask messageTask = this.task;
            // In mode 1 the payload is the OnMessageReceivedListener that was passed in, the same
            // object MessageListenerStub delivers messages to.
            messageTask.client.messageListener = (OnMessageReceivedListener) messageTask.payload;
            return;
        }
        Exception convertStatusToException = ExceptionUtil.convertStatusToException(status);
        if (convertStatusToException != null) {
            ((TaskCompletion) this.task.completion).setException(convertStatusToException);
        } else {
            ((TaskCompletion) this.task.completion).setException(new Exception("registerMessageListener failed"));
        }
    }
}
