/*
 * Checks or requests a set of permissions for a package, chosen by mode, and both branches finish
 * asynchronously through a callback bound to this task. Checking calls the bound service directly,
 * so it needs a service to be bound. Requesting goes through the client's proxy and completes in
 * PermissionResultCallback.
 */
package com.xiaomi.xms.wearable;

import android.os.RemoteException;

import com.xiaomi.xms.wearable.auth.Permission;

import remotetask.ApiTask;

public final class PermissionsCheckTask extends ApiTask {
    public final int mode;
    public final WearableClient client;
    public final String packageName;
    public final Permission[] permissions;

    public PermissionsCheckTask(WearableClient client, String packageName, Permission[] permissions, int mode) {
        super(1);
        this.mode = mode;
        this.client = client;
        this.packageName = packageName;
        this.permissions = permissions;
    }

    // mode 0 checks the permissions, any other mode requests them
    @Override
    public final void execute() throws RemoteException {
        int i = this.mode;
        if (i != 0) {
            this.client.proxy.requestPermissions(this.packageName, this.permissions, new PermissionResultCallback(this));
            return;
        }
        WearableClient wearableClient = this.client;
        if (wearableClient.service == null) {
            // This is thrown out of execute rather than set on the completion.
            throw new IllegalStateException("not bond");
        }
        wearableClient.service.checkPermissions(this.packageName, this.permissions, new PermissionsCheckCallback(this));
    }
}
