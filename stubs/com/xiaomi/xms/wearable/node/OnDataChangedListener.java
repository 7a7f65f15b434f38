package com.xiaomi.xms.wearable.node;

/**
 * Stand-in for the Xiaomi wearable SDK's OnDataChangedListener (the SDK can't be had): a change of a
 * subscribed data item on a node.
 */
public interface OnDataChangedListener {
  void onDataChanged(String nodeId, DataItem dataItem, DataSubscribeResult result);
}
