package com.xiaomi.xms.wearable.message;

import com.xiaomi.xms.wearable.MessageTask;
import com.xiaomi.xms.wearable.UnregisterMessageTask;
import com.xiaomi.xms.wearable.WearableClient;
import com.xiaomi.xms.wearable.tasks.Task;

/**
 * Stand-in for the Xiaomi wearable SDK's MessageApi (the SDK can't be had): message calls, each run
 * by the copy's task class for it.
 */
public final class MessageApi {
  private final WearableClient client;

  public MessageApi(WearableClient client) {
    this.client = client;
  }

  public Task<Void> sendMessage(String nodeId, byte[] data) {
    return new MessageTask(client, nodeId, data, 0).start();
  }

  public Task<Void> addListener(String nodeId, OnMessageReceivedListener listener) {
    return new MessageTask(client, nodeId, listener, 1).start();
  }

  public Task<Void> removeListener(String nodeId) {
    return new UnregisterMessageTask(client, nodeId, 0).start();
  }
}
