package com.xiaomi.xms.wearable.message;

/**
 * Stand-in for the Xiaomi wearable SDK's OnMessageReceivedListener (the SDK can't be had): a
 * message from the wear app on a node.
 */
public interface OnMessageReceivedListener {
  void onMessageReceived(String nodeId, byte[] data);
}
