package com.xiaomi.xms.wearable;

import android.content.Context;

import com.xiaomi.xms.wearable.auth.AuthApi;
import com.xiaomi.xms.wearable.message.MessageApi;
import com.xiaomi.xms.wearable.node.NodeApi;
import com.xiaomi.xms.wearable.service.ServiceApi;

/**
 * Stand-in for the Xiaomi wearable SDK's Wearable entry point (the SDK can't be had): hands out the
 * APIs over the process's WearableClient.
 */
public final class Wearable {
  private Wearable() {
  }

  public static NodeApi getNodeApi(Context context) {
    return new NodeApi(WearableClient.getInstance(context));
  }

  public static MessageApi getMessageApi(Context context) {
    return new MessageApi(WearableClient.getInstance(context));
  }

  public static AuthApi getAuthApi(Context context) {
    return new AuthApi(WearableClient.getInstance(context));
  }

  public static ServiceApi getServiceApi(Context context) {
    return new ServiceApi(WearableClient.getInstance(context));
  }
}
