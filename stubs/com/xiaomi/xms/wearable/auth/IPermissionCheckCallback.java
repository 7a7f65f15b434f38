/*
 * Carries one permission check's answer across a binder. asInterface returns the local Stub or
 * wraps a remote binder in a Proxy. The Proxy sends the answer as an int, 1 for granted, in
 * transaction 1, or a presence flag and then a Status in transaction 2. The Stub's onTransact
 * reads them back, taking any nonzero int as granted.
 */
package com.xiaomi.xms.wearable.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.xiaomi.xms.wearable.Status;

/**
 * Stand-in for the Xiaomi wearable SDK's AIDL callback IPermissionCheckCallback (the SDK can't be had),
 * written by hand: whether one permission is granted.
 * One-way calls; only the methods the copy implements.
 */
public interface IPermissionCheckCallback extends IInterface {
  void onPermissionGranted(boolean granted) throws RemoteException;

  void onFailure(Status status) throws RemoteException;

  abstract class Stub extends Binder implements IPermissionCheckCallback {
    public static final String DESCRIPTOR = "com.xiaomi.xms.wearable.auth.IPermissionCheckCallback";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IPermissionCheckCallback asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      if (local instanceof IPermissionCheckCallback) {
        return (IPermissionCheckCallback) local;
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
          boolean granted = data.readInt() != 0;
          onPermissionGranted(granted);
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

    private static final class Proxy implements IPermissionCheckCallback {
      private final IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public void onPermissionGranted(boolean granted) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(granted ? 1 : 0);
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
