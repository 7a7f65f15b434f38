package com.xiaomi.xms.wearable.node;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.xiaomi.xms.wearable.Status;

import java.util.List;

/**
 * Stand-in for the Xiaomi wearable SDK's AIDL callback INodeCallback (the SDK can't be had),
 * written by hand: the connected node list.
 * One-way calls; only the methods the copy implements.
 */
public interface INodeCallback extends IInterface {
  void onNodesConnected(List<Node> nodes) throws RemoteException;

  void onFailure(Status status) throws RemoteException;

  abstract class Stub extends Binder implements INodeCallback {
    public static final String DESCRIPTOR = "com.xiaomi.xms.wearable.node.INodeCallback";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static INodeCallback asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      if (local instanceof INodeCallback) {
        return (INodeCallback) local;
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
          List<Node> nodes = data.createTypedArrayList(Node.CREATOR);
          onNodesConnected(nodes);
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

    private static final class Proxy implements INodeCallback {
      private final IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public void onNodesConnected(List<Node> nodes) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeTypedList(nodes);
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
