/*
 * Title and message, parcelled as two strings in that order and read back likewise.
 */
package com.xiaomi.xms.wearable.notify;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Xiaomi wearable SDK's NotificationData (the SDK can't be had): a notification
 * shown on the band.
 */
public class NotificationData implements Parcelable {
  public static final Creator<NotificationData> CREATOR = new Creator<NotificationData>() {
    @Override
    public NotificationData createFromParcel(Parcel in) {
      NotificationData data = new NotificationData();
      data.title = in.readString();
      data.message = in.readString();
      return data;
    }

    @Override
    public NotificationData[] newArray(int size) {
      return new NotificationData[size];
    }
  };

  public String title;
  public String message;

  public void setTitle(String title) {
    this.title = title;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeString(message);
  }
}
