package com.xiaomi.xms.wearable.node;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.xiaomi.xms.wearable.Status;

/**
 * Stand-in for the Xiaomi wearable SDK's AIDL callback IDataCallback (the SDK can't be had),
 * written by hand: the result of a data item query.
 * One-way calls; only the methods the copy implements.
 */
public interface IDataCallback extends IInterface {
  void onResult(DataItem dataItem, Bundle bundle) throws RemoteException;

  void onFailure(Status status) throws RemoteException;

  abstract class Stub extends Binder implements IDataCallback {
    public static final String DESCRIPTOR = "com.xiaomi.xms.wearable.node.IDataCallback";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IDataCallback asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      if (local instanceof IDataCallback) {
        return (IDataCallback) local;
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
          DataItem dataItem = data.readInt() != 0 ? DataItem.CREATOR.createFromParcel(data) : null;
          Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
          onResult(dataItem, bundle);
          return true;
        case 2:
          data.enforceInterface(DESCRIPTOR);
          Status status = data.readInt() != 0 ? Status.CREATOR.createFromParcel(data) : null;
          onFailure(status);
          return true;
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    private static final class Proxy implements IDataCallback {
      private final IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public void onResult(DataItem dataItem, Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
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

      @Override
      public void onFailure(Status status) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          if (status != null) {
            data.writeInt(1);
            status.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
        } finally {
          data.recycle();
        }
      }
    }
  }
}
