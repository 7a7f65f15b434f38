package com.xiaomi.xms.wearable.node;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the Xiaomi wearable SDK's AIDL callback IDataListener (the SDK can't be had),
 * written by hand: changes of a subscribed data item.
 * One-way calls; only the methods the copy implements.
 */
public interface IDataListener extends IInterface {
  void onDataChanged(String nodeId, DataItem dataItem, Bundle bundle) throws RemoteException;

  abstract class Stub extends Binder implements IDataListener {
    public static final String DESCRIPTOR = "com.xiaomi.xms.wearable.node.IDataListener";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IDataListener asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      if (local instanceof IDataListener) {
        return (IDataListener) local;
      }
      return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(DESCRIPTOR);
        return true;
      }
      switch (code) {
        case 1:
          data.enforceInterface(DESCRIPTOR);
          String nodeId = data.readString();
          DataItem dataItem = data.readInt() != 0 ? DataItem.CREATOR.createFromParcel(data) : null;
          Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
          onDataChanged(nodeId, dataItem, bundle);
          return true;
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    private static final class Proxy implements IDataListener {
      private final IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public void onDataChanged(String nodeId, DataItem dataItem, Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(nodeId);
          if (dataItem != null) {
            data.writeInt(1);
            dataItem.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          if (bundle != null) {
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
          data.recycle();
        }
      }
    }
  }
}
