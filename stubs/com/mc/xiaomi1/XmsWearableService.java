/*
 * Answers the wearable SDK copy's binder calls from in-memory state, so tests can act as a band.
 * Tests call pairNode, setConnected and sendFromBand to play the band's side, and read
 * sentMessages, launchedApps and notifications to see what the app sent. HostBinder checks the
 * interface token, then runs answer under the service's monitor, the same lock the synchronized
 * test hooks take, so a binder call and a hook don't interleave. answer reads each call's
 * arguments in the proxy's order and reports through the callback binder passed in. The
 * permission, wear-app, sendMessage and sendNotification calls need the band connected, while the
 * data-item calls and addMessageListener need it only paired. Each call writes one reply header:
 * no exception, or an IllegalStateException when addDataListener or the listener removal gets no
 * item or an unpaired node.
 */
package com.mc.xiaomi1;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.xiaomi.xms.wearable.Status;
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
import com.xiaomi.xms.wearable.node.Node;
import com.xiaomi.xms.wearable.notify.INotifyCallback;
import com.xiaomi.xms.wearable.notify.NotificationData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the band's host service: the wearable service of the Notify app (package
 * com.mc.xiaomi1, action com.xiaomi.wearable.XMS_WEARABLE_SERVICE), a device's host that can't run
 * here. It answers, in-process, the binder calls of the SDK copy's WearableServiceProxy (same
 * transaction codes and argument order), from bands paired with it and state held in memory: a
 * band's connection, the permissions granted on it, its message and data listeners, and what was
 * sent to it. Its binder is a plain Binder, so the copy talks to it through the proxy as it would to
 * the real host.
 */
public class XmsWearableService extends Service {
  public static final String ACTION = "com.xiaomi.wearable.XMS_WEARABLE_SERVICE";
  public static final String DESCRIPTOR = "com.xiaomi.xms.wearable.IWearableInterface";
  public static final int VERSION = 1;
  static final Status NOT_CONNECTED = new Status(1, "node not connected");

  /** Paired bands by node id: true while connected. */
  final Map<String, Boolean> nodes = new LinkedHashMap<>();
  final Map<String, Set<String>> grants = new HashMap<>();
  final Map<String, Map<Integer, IDataListener>> dataListeners = new HashMap<>();
  final Map<String, IMessageListener> messageListeners = new HashMap<>();
  public final Map<String, List<byte[]>> sentMessages = new HashMap<>();
  public final Map<String, String> launchedApps = new HashMap<>();
  public final List<NotificationData> notifications = new ArrayList<>();
  IBinder connectedListener;
  private final Binder binder = new HostBinder();

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  /** A band pairs with the host and connects. */
  public synchronized void pairNode(String nodeId) {
    nodes.put(nodeId, true);
  }

  /** A band's link comes or goes; its connection subscribers are told. */
  public synchronized void setConnected(String nodeId, boolean connected) throws RemoteException {
    nodes.put(nodeId, connected);
    IDataListener listener = listenersOf(nodeId).get(DataItem.ITEM_CONNECTION.getType());
    if (listener != null) {
      Bundle bundle = new Bundle();
      bundle.putInt("connection_status", connected ? 1 : 0);
      listener.onDataChanged(nodeId, DataItem.ITEM_CONNECTION, bundle);
    }
  }

  /** The wear app on a band sends a message to the phone. */
  public synchronized void sendFromBand(String nodeId, byte[] data) throws RemoteException {
    IMessageListener listener = messageListeners.get(nodeId);
    if (listener != null) {
      listener.onMessageReceived(nodeId, data);
    }
  }

  boolean connected(String nodeId) {
    return Boolean.TRUE.equals(nodes.get(nodeId));
  }

  Map<Integer, IDataListener> listenersOf(String nodeId) {
    return dataListeners.computeIfAbsent(nodeId, k -> new HashMap<>());
  }

  Set<String> grantsOf(String nodeId) {
    return grants.computeIfAbsent(nodeId, k -> new HashSet<>());
  }

  /** Calls the copy makes with no callback fail through the reply. */
  static void notConnected(Parcel reply) {
    reply.writeException(new IllegalStateException(NOT_CONNECTED.message));
  }

  final class HostBinder extends Binder {
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(DESCRIPTOR);
        return true;
      }
      if (code < 1 || code > 15) {
        return super.onTransact(code, data, reply, flags);
      }
      data.enforceInterface(DESCRIPTOR);
      synchronized (XmsWearableService.this) {
        answer(code, data, reply);
      }
      return true;
    }

    private void answer(int code, Parcel data, Parcel reply) throws RemoteException {
      switch (code) {
        case 1: // getVersion
          reply.writeNoException();
          reply.writeInt(VERSION);
          return;
        case 2: { // checkPermission
          String nodeId = data.readString();
          Permission permission = data.readInt() != 0 ? Permission.CREATOR.createFromParcel(data) : null;
          IPermissionCheckCallback callback = IPermissionCheckCallback.Stub.asInterface(data.readStrongBinder());
          if (!connected(nodeId)) {
            callback.onFailure(NOT_CONNECTED);
          } else {
            callback.onPermissionGranted(permission != null && grantsOf(nodeId).contains(permission.getName()));
          }
          break;
        }
        case 3: { // checkPermissions
          String nodeId = data.readString();
          Permission[] permissions = data.createTypedArray(Permission.CREATOR);
          IPermissionsCheckCallback callback = IPermissionsCheckCallback.Stub.asInterface(data.readStrongBinder());
          if (!connected(nodeId)) {
            callback.onFailure(NOT_CONNECTED);
          } else {
            boolean[] granted = new boolean[permissions == null ? 0 : permissions.length];
            for (int i = 0; i < granted.length; i++) {
              granted[i] = grantsOf(nodeId).contains(permissions[i].getName());
            }
            callback.onPermissionGranted(granted);
          }
          break;
        }
        case 4: { // requestPermissions: the band's user grants what is asked
          String nodeId = data.readString();
          Permission[] permissions = data.createTypedArray(Permission.CREATOR);
          IPermissionCallback callback = IPermissionCallback.Stub.asInterface(data.readStrongBinder());
          if (!connected(nodeId)) {
            callback.onFailure(NOT_CONNECTED);
          } else {
            for (Permission permission : permissions == null ? new Permission[0] : permissions) {
              grantsOf(nodeId).add(permission.getName());
            }
            callback.onPermissionGranted(permissions);
          }
          break;
        }
        case 5: { // getConnectedNodes
          INodeCallback callback = INodeCallback.Stub.asInterface(data.readStrongBinder());
          List<Node> connectedNodes = new ArrayList<>();
          for (String nodeId : nodes.keySet()) {
            if (connected(nodeId)) {
              connectedNodes.add(new Node(nodeId));
            }
          }
          callback.onNodesConnected(connectedNodes);
          break;
        }
        case 6: { // isWearAppInstalled: a paired band carries the wear app
          String nodeId = data.readString();
          IWearAppInstalledCallback callback = IWearAppInstalledCallback.Stub.asInterface(data.readStrongBinder());
          if (!connected(nodeId)) {
            callback.onFailure(NOT_CONNECTED);
          } else {
            callback.onWearAppInstalled(nodes.containsKey(nodeId));
          }
          break;
        }
        case 7: { // launchWearApp
          String nodeId = data.readString();
          String uri = data.readString();
          IWearAppLaunchedCallback callback = IWearAppLaunchedCallback.Stub.asInterface(data.readStrongBinder());
          if (!connected(nodeId)) {
            callback.onWearAppLaunched(NOT_CONNECTED);
          } else {
            launchedApps.put(nodeId, uri);
            callback.onWearAppLaunched(Status.SUCCESS);
          }
          break;
        }
        case 8: { // query a data item (putDataItem in the copy)
          String nodeId = data.readString();
          DataItem item = data.readInt() != 0 ? DataItem.CREATOR.createFromParcel(data) : null;
          IDataCallback callback = IDataCallback.Stub.asInterface(data.readStrongBinder());
          if (item == null || !nodes.containsKey(nodeId)) {
            callback.onFailure(NOT_CONNECTED);
          } else {
            // The host keeps only the connection state; other items answer with no status.
            Bundle bundle = new Bundle();
            if (item.getType() == DataItem.ITEM_CONNECTION.getType()) {
              bundle.putInt("connection_status", connected(nodeId) ? 1 : 0);
            }
            callback.onResult(item, bundle);
          }
          break;
        }
        case 9: { // addDataListener
          String nodeId = data.readString();
          DataItem item = data.readInt() != 0 ? DataItem.CREATOR.createFromParcel(data) : null;
          IDataListener listener = IDataListener.Stub.asInterface(data.readStrongBinder());
          if (item == null || !nodes.containsKey(nodeId)) {
            notConnected(reply);
            return;
          }
          listenersOf(nodeId).put(item.getType(), listener);
          break;
        }
        case 10: { // drop a data listener (sendDataItem in the copy)
          String nodeId = data.readString();
          DataItem item = data.readInt() != 0 ? DataItem.CREATOR.createFromParcel(data) : null;
          if (item == null || !nodes.containsKey(nodeId)) {
            notConnected(reply);
            return;
          }
          listenersOf(nodeId).remove(item.getType());
          break;
        }
        case 11: { // sendMessage
          String nodeId = data.readString();
          byte[] bytes = data.createByteArray();
          IMessageCallback callback = IMessageCallback.Stub.asInterface(data.readStrongBinder());
          if (!connected(nodeId)) {
            callback.onMessageSent(NOT_CONNECTED);
          } else {
            sentMessages.computeIfAbsent(nodeId, k -> new ArrayList<>()).add(bytes);
            callback.onMessageSent(Status.SUCCESS);
          }
          break;
        }
        case 12: { // addMessageListener
          String nodeId = data.readString();
          IMessageListener listener = IMessageListener.Stub.asInterface(data.readStrongBinder());
          IMessageCallback callback = IMessageCallback.Stub.asInterface(data.readStrongBinder());
          if (!nodes.containsKey(nodeId)) {
            callback.onMessageSent(NOT_CONNECTED);
          } else {
            messageListeners.put(nodeId, listener);
            callback.onMessageSent(Status.SUCCESS);
          }
          break;
        }
        case 13: { // remove the message listener (registerMessageCallback in the copy)
          String nodeId = data.readString();
          IMessageCallback callback = IMessageCallback.Stub.asInterface(data.readStrongBinder());
          if (messageListeners.remove(nodeId) == null) {
            callback.onMessageSent(new Status(2, "no listener on " + nodeId));
          } else {
            callback.onMessageSent(Status.SUCCESS);
          }
          break;
        }
        case 14: { // registerConnectedListener: the host confirms with code 1
          connectedListener = data.readStrongBinder();
          Parcel confirm = Parcel.obtain();
          try {
            confirm.writeInterfaceToken("com.xiaomi.xms.wearable.IServiceConnectedListener");
            connectedListener.transact(1, confirm, null, IBinder.FLAG_ONEWAY);
          } finally {
            confirm.recycle();
          }
          break;
        }
        default: { // 15 sendNotification
          String nodeId = data.readString();
          NotificationData notification = data.readInt() != 0 ? NotificationData.CREATOR.createFromParcel(data) : null;
          INotifyCallback callback = INotifyCallback.Stub.asInterface(data.readStrongBinder());
          if (!connected(nodeId)) {
            callback.onResult(NOT_CONNECTED);
          } else {
            notifications.add(notification);
            callback.onResult(Status.SUCCESS);
          }
          break;
        }
      }
      reply.writeNoException();
    }
  }
}
