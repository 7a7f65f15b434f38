package com.xiaomi.xms.wearable.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the Xiaomi wearable SDK's AIDL callback IMessageListener (the SDK can't be had),
 * written by hand: messages from the wear app.
 * One-way calls; only the methods the copy implements.
 */
public interface IMessageListener extends IInterface {
  void onMessageReceived(String nodeId, byte[] bytes) throws RemoteException;

  abstract class Stub extends Binder implements IMessageListener {
    public static final String DESCRIPTOR = "com.xiaomi.xms.wearable.message.IMessageListener";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IMessageListener asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      if (local instanceof IMessageListener) {
        return (IMessageListener) local;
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
          byte[] bytes = data.createByteArray();
          onMessageReceived(nodeId, bytes);
          return true;
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    private static final class Proxy implements IMessageListener {
      private final IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public void onMessageReceived(String nodeId, byte[] bytes) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(nodeId);
          data.writeByteArray(bytes);
          remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
          data.recycle();
        }
      }
    }
  }
}
