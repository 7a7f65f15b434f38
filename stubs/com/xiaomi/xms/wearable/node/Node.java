package com.xiaomi.xms.wearable.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Xiaomi wearable SDK's Node (the SDK can't be had): a band connected to the host,
 * named by the id every node call takes.
 */
public class Node implements Parcelable {
  public static final Creator<Node> CREATOR = new Creator<Node>() {
    @Override
    public Node createFromParcel(Parcel in) {
      return new Node(in.readString());
    }

    @Override
    public Node[] newArray(int size) {
      return new Node[size];
    }
  };

  public final String id;

  public Node(String id) {
    this.id = id;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
  }
}
