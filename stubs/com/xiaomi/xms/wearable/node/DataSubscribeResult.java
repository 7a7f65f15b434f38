package com.xiaomi.xms.wearable.node;

/**
 * Stand-in for the Xiaomi wearable SDK's DataSubscribeResult (the SDK can't be had): the new status
 * of a subscribed data item; only the status of the changed item is set.
 */
public class DataSubscribeResult {
  private int connectedStatus;
  private int chargingStatus;
  private int sleepStatus;
  private int wearingStatus;

  public int getConnectedStatus() {
    return connectedStatus;
  }

  public void setConnectedStatus(int status) {
    this.connectedStatus = status;
  }

  public void setChargingStatus(int status) {
    this.chargingStatus = status;
  }

  public void setSleepStatus(int status) {
    this.sleepStatus = status;
  }

  public void setWearingStatus(int status) {
    this.wearingStatus = status;
  }
}
