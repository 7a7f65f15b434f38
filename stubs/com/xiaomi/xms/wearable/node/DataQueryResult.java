package com.xiaomi.xms.wearable.node;

/**
 * Stand-in for the Xiaomi wearable SDK's DataQueryResult (the SDK can't be had): the answer to a data
 * item query; only the field of the queried item is set.
 */
public class DataQueryResult {
  public boolean isConnected;
  public boolean isCharging;
  public boolean isSleeping;
  public boolean isWearing;
  public int battery;
}
