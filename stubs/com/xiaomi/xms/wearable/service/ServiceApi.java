package com.xiaomi.xms.wearable.service;

import com.xiaomi.xms.wearable.WearableClient;

/**
 * Stand-in for the Xiaomi wearable SDK's ServiceApi (the SDK can't be had): listeners told when the
 * client's host service connects and is lost (the copy's ServiceConnectionImpl calls them).
 */
public final class ServiceApi {
  private final WearableClient client;

  public ServiceApi(WearableClient client) {
    this.client = client;
  }

  public void registerServiceConnectionListener(OnServiceConnectionListener listener) {
    client.connectionListeners.add(listener);
  }
}
