/*
 * Client-side marshaller for the wearable service binder. Each WearableInterface method writes the
 * interface token and its arguments into a pooled request Parcel and makes a synchronous transact
 * with a fixed code. It then calls readException on the reply, so a failure the service reports is
 * rethrown here. Both parcels are recycled in a finally block, so they return to the pool even
 * when marshalling or the remote call throws. remote must be set before any method is called, as
 * ServiceConnectionImpl does right after construction.
 */
package com.xiaomi.xms.wearable;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.xiaomi.xms.wearable.auth.IPermissionCallback;
import com.xiaomi.xms.wearable.auth.IPermissionCheckCallback;
import com.xiaomi.xms.wearable.auth.IPermissionsCheckCallback;
import com.xiaomi.xms.wearable.auth.Permission;
import com.xiaomi.xms.wearable.message.IMessageCallback;
import com.xiaomi.xms.wearable.message.IMessageListener;
import com.xiaomi.xms.wearable.node.DataItem;
import com.xiaomi.xms.wearable.node.IDataCallback;
import com.xiaomi.xms.wearable.node.IDataListener;
import com.xiaomi.xms.wearable.node.INodeCallback;
import com.xiaomi.xms.wearable.node.IWearAppInstalledCallback;
import com.xiaomi.xms.wearable.node.IWearAppLaunchedCallback;
import com.xiaomi.xms.wearable.notify.INotifyCallback;
import com.xiaomi.xms.wearable.notify.NotificationData;

public final class WearableServiceProxy implements WearableInterface {
  /**
   * The service binder that every call is sent to; while it is null, each method throws
   * NullPointerException at transact.
   */
  public IBinder remote;

  @Override
  public final IBinder asBinder() {
    // Returns the remote binder rather than this object, so writing this interface into a Parcel
    // passes the service binder through.
    return this.remote;
  }

  @Override // com.xiaomi.xms.wearable.WearableInterface
  public final void addDataListener(String str, DataItem dataItem, IDataListener iDataListener)
      throws RemoteException {
    // Parcel.obtain takes parcels from a shared pool, which is why each one is handed back with
    // recycle in finally rather than left to the garbage collector.
    Parcel obtain = Parcel.obtain();
    Parcel obtain2 = Parcel.obtain();
    try {
      // The descriptor token identifies the interface to the receiving Binder;
      // ServiceConnectionImpl queries the same string when it looks for a local implementation.
      obtain.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
      obtain.writeString(str);
      // Optional parcelables use a presence flag: 1 followed by the item's fields, or a lone 0 for
      // null, and the receiver has to read them back in the same order.
      if (dataItem != null) {
        obtain.writeInt(1);
        dataItem.writeToParcel(obtain, 0);
      } else {
        obtain.writeInt(0);
      }
      // Unlike the other methods, this one allows a null listener and sends it as a null binder.
      obtain.writeStrongBinder(iDataListener != null ? iDataListener.asBinder() : null);
      // Code 9 with flags 0, a blocking call that waits until the reply parcel is filled.
      if (!this.remote.transact(9, obtain, obtain2, 0)) {
        int i = WearableBinderBase.DEFAULT_CODE;
      }
      // Reads the reply's exception header and rethrows any exception the service reported; the
      // finally block still recycles both parcels.
      obtain2.readException();
    } finally {
      obtain2.recycle();
      obtain.recycle();
    }
  }

  @Override // com.xiaomi.xms.wearable.WearableInterface
  public final void addMessageListener(String str, IMessageListener iMessageListener,
      IMessageCallback iMessageCallback) throws RemoteException {
    Parcel obtain = Parcel.obtain();
    Parcel obtain2 = Parcel.obtain();
    try {
      obtain.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
      obtain.writeString(str);
      // Both binders are dereferenced, so neither the listener nor the callback may be null; the
      // listener is written before the callback.
      obtain.writeStrongBinder(iMessageListener.asBinder());
      obtain.writeStrongBinder(iMessageCallback.asBinder());
      if (!this.remote.transact(12, obtain, obtain2, 0)) {
        int i = WearableBinderBase.DEFAULT_CODE;
      }
      obtain2.readException();
    } finally {
      obtain2.recycle();
      obtain.recycle();
    }
  }

  @Override // com.xiaomi.xms.wearable.WearableInterface
  public final void checkPermission(String str, Permission permission,
      IPermissionCheckCallback iPermissionCheckCallback) throws RemoteException {
    Parcel obtain = Parcel.obtain();
    Parcel obtain2 = Parcel.obtain();
    try {
      obtain.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
      obtain.writeString(str);
      // Same presence-flag encoding as for DataItem: 1 and then the Permission, or 0 when it is
      // null.
      if (permission != null) {
        obtain.writeInt(1);
        permission.writeToParcel(obtain, 0);
      } else {
        obtain.writeInt(0);
      }
      // The callback must be non-null; its asBinder result is the binder the service answers
      // through.
      obtain.writeStrongBinder(iPermissionCheckCallback.asBinder());
      if (!this.remote.transact(2, obtain, obtain2, 0)) {
        int i = WearableBinderBase.DEFAULT_CODE;
      }
      obtain2.readException();
    } finally {
      obtain2.recycle();
      obtain.recycle();
    }
  }

  @Override // com.xiaomi.xms.wearable.WearableInterface
  public final void checkPermissions(String str, Permission[] permissionArr,
      IPermissionsCheckCallback iPermissionsCheckCallback) throws RemoteException {
    Parcel obtain = Parcel.obtain();
    Parcel obtain2 = Parcel.obtain();
    try {
      obtain.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
      obtain.writeString(str);
      // writeTypedArray writes the element count first and writes a null array as length -1, so a
      // null array stays distinguishable from an empty one.
      obtain.writeTypedArray(permissionArr, 0);
      obtain.writeStrongBinder(iPermissionsCheckCallback.asBinder());
      if (!this.remote.transact(3, obtain, obtain2, 0)) {
        int i = WearableBinderBase.DEFAULT_CODE;
      }
      obtain2.readException();
    } finally {
      obtain2.recycle();
      obtain.recycle();
    }
  }

  @Override // com.xiaomi.xms.wearable.WearableInterface
  public final int getVersion() throws RemoteException {
    Parcel obtain = Parcel.obtain();
    Parcel obtain2 = Parcel.obtain();
    try {
      obtain.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
      if (!this.remote.transact(1, obtain, obtain2, 0)) {
        int i = WearableBinderBase.DEFAULT_CODE;
      }
      // The reply starts with the exception header, so readException has to come before readInt;
      // reading the int first would take the header as the version.
      obtain2.readException();
      return obtain2.readInt();
    } finally {
      obtain2.recycle();
      obtain.recycle();
    }
  }

  @Override // com.xiaomi.xms.wearable.WearableInterface
  public final void isWearAppInstalled(String str, IWearAppInstalledCallback iWearAppInstalledCallback)
      throws RemoteException {
    Parcel obtain = Parcel.obtain();
    Parcel obtain2 = Parcel.obtain();
    try {
      obtain.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
      obtain.writeString(str);
      // Nothing but the exception header is read from the reply; the answer arrives later through
      // the callback, such as a WearAppInstalledCallback.
      obtain.writeStrongBinder(iWearAppInstalledCallback.asBinder());
      if (!this.remote.transact(6, obtain, obtain2, 0)) {
        int i = WearableBinderBase.DEFAULT_CODE;
      }
      obtain2.readException();
    } finally {
      obtain2.recycle();
      obtain.recycle();
    }
  }

  @Override // com.xiaomi.xms.wearable.WearableInterface
  public final void getConnectedNodes(INodeCallback iNodeCallback) throws RemoteException {
    Parcel obtain = Parcel.obtain();
    Parcel obtain2 = Parcel.obtain();
    try {
      obtain.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
      // Code 5; the node list comes back through the callback, for example a NodeListCallback, not
      // in this reply.
      obtain.writeStrongBinder(iNodeCallback.asBinder());
      if (!this.remote.transact(5, obtain, obtain2, 0)) {
        int i = WearableBinderBase.DEFAULT_CODE;
      }
      obtain2.readException();
    } finally {
      obtain2.recycle();
      obtain.recycle();
    }
  }

  @Override // com.xiaomi.xms.wearable.WearableInterface
  public final void launchWearApp(String str, String str2, IWearAppLaunchedCallback iWearAppLaunchedCallback)
      throws RemoteException {
    Parcel obtain = Parcel.obtain();
    Parcel obtain2 = Parcel.obtain();
    try {
      obtain.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
      // The two strings are written in argument order, and the service has to read them in that
      // order.
      obtain.writeString(str);
      obtain.writeString(str2);
      obtain.writeStrongBinder(iWearAppLaunchedCallback.asBinder());
      if (!this.remote.transact(7, obtain, obtain2, 0)) {
        int i = WearableBinderBase.DEFAULT_CODE;
      }
      obtain2.readException();
    } finally {
      obtain2.recycle();
      obtain.recycle();
    }
  }

  @Override // com.xiaomi.xms.wearable.WearableInterface
  public final void putDataItem(String str, DataItem dataItem, IDataCallback iDataCallback)
      throws RemoteException {
    Parcel obtain = Parcel.obtain();
    Parcel obtain2 = Parcel.obtain();
    try {
      obtain.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
      obtain.writeString(str);
      if (dataItem != null) {
        obtain.writeInt(1);
        dataItem.writeToParcel(obtain, 0);
      } else {
        obtain.writeInt(0);
      }
      // The callback is required here, unlike in addDataListener, where the listener may be null.
      obtain.writeStrongBinder(iDataCallback.asBinder());
      if (!this.remote.transact(8, obtain, obtain2, 0)) {
        int i = WearableBinderBase.DEFAULT_CODE;
      }
      obtain2.readException();
    } finally {
      obtain2.recycle();
      obtain.recycle();
    }
  }

  @Override // com.xiaomi.xms.wearable.WearableInterface
  public final void registerConnectedListener(ServiceConnectedListener serviceConnectedListener)
      throws RemoteException {
    Parcel obtain = Parcel.obtain();
    Parcel obtain2 = Parcel.obtain();
    try {
      obtain.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
      // Because of the cast, only a ServiceConnectedListenerStub can be passed; it is a Binder
      // itself, so it is written directly as the strong binder.
      obtain.writeStrongBinder((ServiceConnectedListenerStub) serviceConnectedListener);
      if (!this.remote.transact(14, obtain, obtain2, 0)) {
        int i = WearableBinderBase.DEFAULT_CODE;
      }
      obtain2.readException();
    } finally {
      obtain2.recycle();
      obtain.recycle();
    }
  }

  @Override // com.xiaomi.xms.wearable.WearableInterface
  public final void registerMessageCallback(String str, IMessageCallback iMessageCallback)
      throws RemoteException {
    Parcel obtain = Parcel.obtain();
    Parcel obtain2 = Parcel.obtain();
    try {
      obtain.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
      obtain.writeString(str);
      obtain.writeStrongBinder(iMessageCallback.asBinder());
      // Code 13 sends only a callback binder, while addMessageListener with code 12 also sends a
      // listener binder ahead of the callback.
      if (!this.remote.transact(13, obtain, obtain2, 0)) {
        int i = WearableBinderBase.DEFAULT_CODE;
      }
      obtain2.readException();
    } finally {
      obtain2.recycle();
      obtain.recycle();
    }
  }

  @Override // com.xiaomi.xms.wearable.WearableInterface
  public final void requestPermissions(String str, Permission[] permissionArr,
      IPermissionCallback iPermissionCallback) throws RemoteException {
    Parcel obtain = Parcel.obtain();
    Parcel obtain2 = Parcel.obtain();
    try {
      obtain.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
      obtain.writeString(str);
      // Uses the same typed-array encoding as checkPermissions; the grant arrives later through
      // the callback, such as a PermissionResultCallback, not in this reply.
      obtain.writeTypedArray(permissionArr, 0);
      obtain.writeStrongBinder(iPermissionCallback.asBinder());
      if (!this.remote.transact(4, obtain, obtain2, 0)) {
        int i = WearableBinderBase.DEFAULT_CODE;
      }
      obtain2.readException();
    } finally {
      obtain2.recycle();
      obtain.recycle();
    }
  }

  @Override // com.xiaomi.xms.wearable.WearableInterface
  public final void sendDataItem(String str, DataItem dataItem) throws RemoteException {
    Parcel obtain = Parcel.obtain();
    Parcel obtain2 = Parcel.obtain();
    try {
      obtain.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
      obtain.writeString(str);
      // sendDataItem passes no callback, so failures surface only as exceptions thrown from this
      // call.
      if (dataItem != null) {
        obtain.writeInt(1);
        dataItem.writeToParcel(obtain, 0);
      } else {
        obtain.writeInt(0);
      }
      if (!this.remote.transact(10, obtain, obtain2, 0)) {
        int i = WearableBinderBase.DEFAULT_CODE;
      }
      obtain2.readException();
    } finally {
      obtain2.recycle();
      obtain.recycle();
    }
  }

  @Override // com.xiaomi.xms.wearable.WearableInterface
  public final void sendMessage(String str, byte[] bytes,
      IMessageCallback iMessageCallback) throws RemoteException {
    Parcel obtain = Parcel.obtain();
    Parcel obtain2 = Parcel.obtain();
    try {
      obtain.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
      obtain.writeString(str);
      // writeByteArray stores the length before the bytes and writes a null array as length -1.
      obtain.writeByteArray(bytes);
      obtain.writeStrongBinder(iMessageCallback.asBinder());
      if (!this.remote.transact(11, obtain, obtain2, 0)) {
        int i = WearableBinderBase.DEFAULT_CODE;
      }
      obtain2.readException();
    } finally {
      obtain2.recycle();
      obtain.recycle();
    }
  }

  @Override // com.xiaomi.xms.wearable.WearableInterface
  public final void sendNotification(String str, NotificationData notificationData,
      INotifyCallback iNotifyCallback) throws RemoteException {
    Parcel obtain = Parcel.obtain();
    Parcel obtain2 = Parcel.obtain();
    try {
      obtain.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
      obtain.writeString(str);
      // The presence flag is always 1, so a null notificationData makes writeToParcel throw
      // NullPointerException.
      obtain.writeInt(1);
      notificationData.writeToParcel(obtain, 0);
      obtain.writeStrongBinder(iNotifyCallback.asBinder());
      // Code 15 is the highest code in this proxy; across its methods, each of the codes 1 to 15
      // is used exactly once.
      if (!this.remote.transact(15, obtain, obtain2, 0)) {
        int i = WearableBinderBase.DEFAULT_CODE;
      }
      obtain2.readException();
    } finally {
      obtain2.recycle();
      obtain.recycle();
    }
  }
}
