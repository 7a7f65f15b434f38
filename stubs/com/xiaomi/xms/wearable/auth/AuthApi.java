package com.xiaomi.xms.wearable.auth;

import com.xiaomi.xms.wearable.PermissionsCheckTask;
import com.xiaomi.xms.wearable.WearableClient;
import com.xiaomi.xms.wearable.tasks.Task;

/**
 * Stand-in for the Xiaomi wearable SDK's AuthApi (the SDK can't be had): permission calls, each run
 * by the copy's task class for it.
 */
public final class AuthApi {
  private final WearableClient client;

  public AuthApi(WearableClient client) {
    this.client = client;
  }

  public Task<Permission[]> requestPermission(String nodeId, Permission... permissions) {
    return new PermissionsCheckTask(client, nodeId, permissions, 1).start();
  }
}
