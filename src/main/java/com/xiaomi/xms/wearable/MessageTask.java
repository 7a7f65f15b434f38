/*
 * Wraps four message-related service calls in one task, where the mode picks the call and the
 * untyped payload carries its argument. Each branch hands the service a callback bound to this
 * task, and that callback settles the completion later; only the duplicate-registration check
 * settles it here. The client's messageListener field is the shared state: a non-null value blocks
 * a second registration, and RegisterMessageCallback fills it once registration succeeds.
 */
package com.xiaomi.xms.wearable;

import android.os.RemoteException;

import com.xiaomi.xms.wearable.auth.Permission;

import remotetask.ApiTask;
import taskresult.TaskCompletion;

public final class MessageTask extends ApiTask {
    public final int mode;
    public final WearableClient client;
    public final String packageName;
    /**
     * The payload's type must match the mode: byte[] for 0, OnMessageReceivedListener for 1,
     * Permission for 2, and String for any other value. A mismatch throws ClassCastException in
     * execute or in a callback.
     */
    public final Object payload;

    public MessageTask(WearableClient client, String packageName, Object payload, int mode) {
        super(1);
        this.mode = mode;
        this.client = client;
        this.packageName = packageName;
        this.payload = payload;
    }

    // mode 0: send message, 1: register message listener, 2: check permission, other: launch wear app
    @Override
    public final void execute() throws RemoteException {
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    WearableInterface proxy = this.client.proxy;
                    String packageName = this.packageName;
                    proxy.launchWearApp(packageName, (String) this.payload, new WearAppLaunchedCallback(this));
                    return;
                }
                WearableClient wearableClient = this.client;
                // A permission check goes to the bound service directly rather than through the
                // proxy, so it throws IllegalStateException here when nothing is bound.
                if (wearableClient.service == null) {
                    throw new IllegalStateException("not bond");
                }
                wearableClient.service.checkPermission(this.packageName, (Permission) this.payload, new PermissionCheckCallback(this));
            } else if (this.client.messageListener != null) {
                ((TaskCompletion) this.completion).setException(new IllegalStateException("you have registered"));
            } else {
                // messageListener stays null until RegisterMessageCallback reports success, and
                // meanwhile MessageListenerStub passes incoming messages straight to the payload.
                this.client.proxy.addMessageListener(this.packageName, new MessageListenerStub(this), new RegisterMessageCallback(this));
            }
        } else {
            this.client.proxy.sendMessage(this.packageName, (byte[]) this.payload, new SendMessageCallback(this));
        }
    }
}
