/*
 * Passes each incoming message, with its node id and raw bytes, to the OnMessageReceivedListener
 * that a MessageTask in mode 1 carries as its payload.
 */
package com.xiaomi.xms.wearable;

import com.xiaomi.xms.wearable.message.IMessageListener;
import com.xiaomi.xms.wearable.message.OnMessageReceivedListener;

public final class MessageListenerStub extends IMessageListener.Stub {
    public final MessageTask task;

    public MessageListenerStub(MessageTask messageTask) {
        this.task = messageTask;
    }

    @Override
    public final void onMessageReceived(String nodeId, byte[] data) {
        ((OnMessageReceivedListener) this.task.payload).onMessageReceived(nodeId, data);
    }
}
