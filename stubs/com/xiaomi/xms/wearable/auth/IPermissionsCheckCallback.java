/*
 * Carries the answers for several permission checks across a binder. asInterface returns the local
 * Stub or wraps a remote binder in a Proxy. The Proxy writes the boolean array in transaction 1,
 * or a presence flag and then a Status in transaction 2. The Stub's onTransact reads back the
 * array, or the Status when the flag is nonzero.
 */
package com.xiaomi.xms.wearable.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.xiaomi.xms.wearable.Status;

/**
 * Stand-in for the Xiaomi wearable SDK's AIDL callback IPermissionsCheckCallback (the SDK can't be had),
 * written by hand: which of several permissions are granted.
 * One-way calls; only the methods the copy implements.
 */
public interface IPermissionsCheckCallback extends IInterface {
  void onPermissionGranted(boolean[] granted) throws RemoteException;

  void onFailure(Status status) throws RemoteException;

  abstract class Stub extends Binder implements IPermissionsCheckCallback {
    public static final String DESCRIPTOR = "com.xiaomi.xms.wearable.auth.IPermissionsCheckCallback";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IPermissionsCheckCallback asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      if (local instanceof IPermissionsCheckCallback) {
        return (IPermissionsCheckCallback) local;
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
          boolean[] granted = data.createBooleanArray();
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

    private static final class Proxy implements IPermissionsCheckCallback {
      private final IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public void onPermissionGranted(boolean[] granted) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeBooleanArray(granted);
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
