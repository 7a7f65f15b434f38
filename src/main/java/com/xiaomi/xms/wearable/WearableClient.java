/*
 * Process-wide entry point that owns the binding to the wearable service. It binds on creation,
 * holds the current WearableInterface that ServiceConnectionImpl sets and clears, and keeps the
 * PendingCall queue that is replayed once the service connects. Callers reach the service through
 * a dynamic proxy backed by ServiceInvocationHandler.
 */
package com.xiaomi.xms.wearable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.ArrayMap;

import com.xiaomi.xms.wearable.message.OnMessageReceivedListener;
import com.xiaomi.xms.wearable.node.IDataListener;
import com.xiaomi.xms.wearable.node.OnDataChangedListener;
import com.xiaomi.xms.wearable.service.OnServiceConnectionListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WearableClient {
  public static final String TAG;
  @SuppressLint({"StaticFieldLeak"})
  public static WearableClient instance;
  public final Context context;
  public IDataListener.Stub dataListener = new DataListenerStub(this);
  public ArrayMap<Integer, OnDataChangedListener> dataChangedListeners = new ArrayMap<>();
  /**
   * True while a bindService request is outstanding; ServiceConnectionImpl resets it on connect
   * and on disconnect, and connect() skips binding while it is set.
   */
  public boolean binding;
  public final List<OnServiceConnectionListener> connectionListeners = new ArrayList<>();
  public volatile OnMessageReceivedListener messageListener;
  public final ServiceConnection serviceConnection = new ServiceConnectionImpl(this);
  public final WearableInterface proxy;
  public final LinkedList<PendingCall> pendingCalls = new LinkedList<>();
  public volatile WearableInterface service;

  static {
    TAG = "com.xiaomi.xms.wearable.d";
  }

  public static WearableClient getInstance(Context context) {
    WearableClient client;
    synchronized (WearableClient.class) {
      // The first Context passed wins; later calls return the same client and ignore their
      // argument.
      if (instance == null) {
        instance = new WearableClient(context);
      }
      client = instance;
    }
    return client;
  }

  public WearableClient(Context context) {
    // Only the application context is kept, so the long-lived singleton does not hold on to an
    // Activity.
    this.context = context.getApplicationContext();
    connect();
    ServiceInvocationHandler invocationHandler = new ServiceInvocationHandler(this);
    this.proxy = (WearableInterface) Proxy.newProxyInstance(WearableInterface.class.getClassLoader(),
        new Class[]{WearableInterface.class}, invocationHandler);
  }

  public void connect() {
    // No bind is attempted while a service is present or a bind is pending, so repeated calls,
    // such as the one from onBindingDied, do not stack bindings.
    if (this.service == null && !this.binding) {
      Intent intent = new Intent("com.xiaomi.wearable.XMS_WEARABLE_SERVICE");
      intent.setPackage("com.mc.xiaomi1");
      if (this.context.getPackageManager().resolveService(intent, 0) == null) {
        // No matching service in the first package, try the alternative one
        intent.setPackage("com.mc.xiaomi1.huawei");
      }
      // A false result leaves binding false, so a later connect()
      // tries again.
      this.binding = this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }
  }

  public static boolean setBinding(WearableClient client, boolean binding) {
    client.binding = binding;
    return binding;
  }
}
