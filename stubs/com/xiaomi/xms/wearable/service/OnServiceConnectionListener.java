package com.xiaomi.xms.wearable.service;

/**
 * Stand-in for the Xiaomi wearable SDK's OnServiceConnectionListener (the SDK can't be had): told
 * when the host service is bound and lost.
 */
public interface OnServiceConnectionListener {
  void onServiceConnected();

  void onServiceDisconnected();
}
