/*
 * Runs one device-level query chosen by mode. Listing the connected nodes goes through the proxy
 * and completes later in NodeListCallback, while the version is read synchronously from the bound
 * service and completes here.
 */
package com.xiaomi.xms.wearable;

import android.os.RemoteException;

import remotetask.ApiTask;
import taskresult.TaskCompletion;

public final class DeviceQueryTask extends ApiTask {
    public final int mode;
    public final WearableClient client;

    public DeviceQueryTask(WearableClient client, int mode) {
        super(1);
        this.mode = mode;
        this.client = client;
    }

    // mode 0 reads the service version, any other mode lists the connected nodes
    @Override
    public final void execute() throws RemoteException {
        int i = this.mode;
        if (i != 0) {
            this.client.proxy.getConnectedNodes(new NodeListCallback(this));
            return;
        }
        WearableClient wearableClient = this.client;
        // The version path reads the service field directly, so it throws IllegalStateException
        // when no service is bound instead of waiting for a bind.
        if (wearableClient.service == null) {
            throw new IllegalStateException("not bond");
        }
        int version = wearableClient.service.getVersion();
        ((TaskCompletion) this.completion).setResult(Integer.valueOf(version));
    }
}
