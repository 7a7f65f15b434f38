/*
 * Runs one of two calls for a package, chosen by mode. One unregisters the message listener and
 * completes later in UnregisterMessageCallback; the other asks the proxy whether the wear app is
 * installed and completes in WearAppInstalledCallback.
 */
package com.xiaomi.xms.wearable;

import android.os.RemoteException;

import remotetask.ApiTask;
import taskresult.TaskCompletion;

public final class UnregisterMessageTask extends ApiTask {
    public final int mode;
    public final WearableClient client;
    public final String packageName;

    public UnregisterMessageTask(WearableClient client, String packageName, int mode) {
        super(1);
        this.mode = mode;
        this.client = client;
        this.packageName = packageName;
    }

    // mode 0 unregisters the message listener, any other mode checks the wear app install state
    @Override
    public final void execute() throws RemoteException {
        int i = this.mode;
        if (i != 0) {
            this.client.proxy.isWearAppInstalled(this.packageName, new WearAppInstalledCallback(this));
        } else if (this.client.messageListener == null) {
            ((TaskCompletion) this.completion).setException(new IllegalStateException("you have not registered"));
        } else {
            // The check above fails the task at once when no listener is recorded, so this task
            // asks the service to unregister only when a registration has succeeded.
            this.client.proxy.registerMessageCallback(this.packageName, new UnregisterMessageCallback(this));
        }
    }
}
