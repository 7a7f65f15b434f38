/*
 * Binder interface to the wearable service. Apart from getVersion, which returns an int, results
 * come back asynchronously through the callback binder passed as the last argument, and
 * sendDataItem has no callback at all. WearableServiceProxy maps each method to a fixed
 * transaction code.
 */
package com.xiaomi.xms.wearable;

import android.os.IInterface;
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

public interface WearableInterface extends IInterface {
  /**
   * Transaction code 1 in the proxy, and the only method with a direct return value.
   */
  int getVersion() throws RemoteException;

  void checkPermission(String str, Permission permission, IPermissionCheckCallback iPermissionCheckCallback) throws RemoteException;

  void checkPermissions(String str, Permission[] permissionArr, IPermissionsCheckCallback iPermissionsCheckCallback) throws RemoteException;

  void requestPermissions(String str, Permission[] permissionArr, IPermissionCallback iPermissionCallback) throws RemoteException;

  void getConnectedNodes(INodeCallback iNodeCallback) throws RemoteException;

  void isWearAppInstalled(String str, IWearAppInstalledCallback iWearAppInstalledCallback) throws RemoteException;

  void launchWearApp(String str, String str2, IWearAppLaunchedCallback iWearAppLaunchedCallback) throws RemoteException;

  void putDataItem(String str, DataItem dataItem, IDataCallback iDataCallback) throws RemoteException;

  /**
   * Code 9; addDataListener is the only proxied call that accepts a null callback, which it sends
   * as a null binder.
   */
  void addDataListener(String str, DataItem dataItem, IDataListener iDataListener) throws RemoteException;

  void sendDataItem(String str, DataItem dataItem) throws RemoteException;

  /**
   * Code 13 in the proxy even though it is declared before sendMessage, which uses 11, so
   * declaration order does not give the codes.
   */
  void registerMessageCallback(String str, IMessageCallback iMessageCallback) throws RemoteException;

  void sendMessage(String str, byte[] bytes, IMessageCallback iMessageCallback) throws RemoteException;

  void addMessageListener(String str, IMessageListener iMessageListener, IMessageCallback iMessageCallback) throws RemoteException;

  /**
   * The proxy casts the listener to ServiceConnectedListenerStub, so any other implementation
   * fails with ClassCastException when it goes through the proxy.
   */
  void registerConnectedListener(ServiceConnectedListener listener) throws RemoteException;

  /**
   * Code 15; the proxy always marks notificationData as present, so it must not be null.
   */
  void sendNotification(String str, NotificationData notificationData, INotifyCallback iNotifyCallback) throws RemoteException;
}
