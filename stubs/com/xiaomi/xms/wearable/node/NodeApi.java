package com.xiaomi.xms.wearable.node;

import com.xiaomi.xms.wearable.DeviceQueryTask;
import com.xiaomi.xms.wearable.MessageTask;
import com.xiaomi.xms.wearable.RegisterDataListenerTask;
import com.xiaomi.xms.wearable.WearableClient;
import com.xiaomi.xms.wearable.tasks.Task;

import java.util.List;

/**
 * Stand-in for the Xiaomi wearable SDK's NodeApi (the SDK can't be had): node calls, each run by the
 * copy's task class for it.
 */
public final class NodeApi {
  private final WearableClient client;

  public NodeApi(WearableClient client) {
    this.client = client;
  }

  public Task<List<Node>> getConnectedNodes() {
    return new DeviceQueryTask(client, 1).start();
  }

  public Task<Void> subscribe(String nodeId, DataItem dataItem, OnDataChangedListener listener) {
    return new RegisterDataListenerTask(client, nodeId, dataItem, listener).start();
  }

  public Task<Void> launchWearApp(String nodeId, String uri) {
    return new MessageTask(client, nodeId, uri, 3).start();
  }
}
