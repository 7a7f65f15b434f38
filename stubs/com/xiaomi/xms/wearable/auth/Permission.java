package com.xiaomi.xms.wearable.auth;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Xiaomi wearable SDK's Permission (the SDK can't be had): a permission the user
 * grants the app on a node, told apart by its name.
 */
public class Permission implements Parcelable {
  public static final Permission DEVICE_MANAGER = new Permission("device_manager");
  public static final Creator<Permission> CREATOR = new Creator<Permission>() {
    @Override
    public Permission createFromParcel(Parcel in) {
      return new Permission(in.readString());
    }

    @Override
    public Permission[] newArray(int size) {
      return new Permission[size];
    }
  };

  private final String name;

  public Permission(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
  }
}
