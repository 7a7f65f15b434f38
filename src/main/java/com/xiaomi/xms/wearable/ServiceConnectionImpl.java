/*
 * Tracks the binding to the wearable service for one WearableClient. On connect it turns the
 * binder into a WearableInterface, clears the binding flag, notifies listeners, replays queued
 * calls and registers a connected listener. On disconnect it drops the service and the queued
 * calls, and a dead binding makes it call connect() again.
 */
package com.xiaomi.xms.wearable;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.xiaomi.xms.wearable.service.OnServiceConnectionListener;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

public final class ServiceConnectionImpl implements ServiceConnection {
  public final WearableClient owner;

  public ServiceConnectionImpl(WearableClient client) {
    owner = client;
  }

  @Override // android.content.ServiceConnection
  public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    WearableClient client = owner;
    int defaultCode = WearableBinderBase.DEFAULT_CODE;
    WearableInterface wearableInterface;
    // A local interface is used directly only when it implements WearableInterface; otherwise, as
    // with a binder from another process, calls go through a WearableServiceProxy wrapped around
    // the raw binder.
    if (iBinder == null) {
      wearableInterface = null;
    } else {
      IInterface queryLocalInterface = iBinder.queryLocalInterface(
          "com.xiaomi.xms.wearable.IWearableInterface");
      if (queryLocalInterface == null || !(queryLocalInterface instanceof WearableInterface)) {
        WearableServiceProxy proxy = new WearableServiceProxy();
        proxy.remote = iBinder;
        wearableInterface = proxy;
      } else {
        wearableInterface = (WearableInterface) queryLocalInterface;
      }
    }
    // The service is stored before listeners run and queued calls replay, so both of them see the
    // live service.
    client.service = wearableInterface;
    WearableClient.setBinding(this.owner, false);
    for (OnServiceConnectionListener listener : this.owner.connectionListeners) {
      listener.onServiceConnected();
    }
    WearableClient pendingOwner = this.owner;
    // A call whose reflective invocation fails, including a RemoteException wrapped in
    // InvocationTargetException, is printed and the remaining calls still run before the queue is
    // cleared.
    synchronized (pendingOwner.pendingCalls) {
      // Replay the calls queued while the service was not connected
      Iterator it = pendingOwner.pendingCalls.iterator();
      while (it.hasNext()) {
        PendingCall next = (PendingCall) it.next();
        try {
          next.method.invoke(pendingOwner.service, next.args);
        } catch (IllegalAccessException | InvocationTargetException e) {
          e.printStackTrace();
        }
      }
      pendingOwner.pendingCalls.clear();
    }
    try {
      WearableInterface service = this.owner.service;
      ServiceConnectedListenerStub serviceConnectedListenerStub = new ServiceConnectedListenerStub();
      // attachInterface makes queryLocalInterface on this stub return the stub itself under the
      // listener descriptor.
      serviceConnectedListenerStub.attachInterface(serviceConnectedListenerStub,
          "com.xiaomi.xms.wearable.IServiceConnectedListener");
      service.registerConnectedListener(serviceConnectedListenerStub);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  @Override // android.content.ServiceConnection
  public final void onServiceDisconnected(ComponentName componentName) {
    // Clearing the service and the binding flag lets a later connect() bind again; queued calls
    // are discarded rather than kept for the next connection.
    this.owner.service = null;
    WearableClient.setBinding(this.owner, false);
    WearableClient client = this.owner;
    synchronized (client.pendingCalls) {
      client.pendingCalls.clear();
    }
    for (OnServiceConnectionListener listener : this.owner.connectionListeners) {
      listener.onServiceDisconnected();
    }
  }

  @Override // android.content.ServiceConnection
  public final void onBindingDied(ComponentName componentName) {
    this.owner.connect();
  }
}
