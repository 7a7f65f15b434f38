/*
 * Carries one data-item request for a package to the wearable service through the client's proxy,
 * and completes the inherited completion either at once or later from a callback. The mode is
 * never passed in; the constructor picks it. The (client, dataItem, packageName) order sets mode 1
 * and the (client, packageName, dataItem) order sets mode 0, so swapping the argument order
 * changes what execute does.
 */
package com.xiaomi.xms.wearable;

import android.os.RemoteException;

import com.xiaomi.xms.wearable.node.DataItem;

import remotetask.ApiTask;
import taskresult.TaskCompletion;

public final class DataItemTask extends ApiTask {
    public final int mode;
    public final WearableClient client;
    public final DataItem dataItem;
    public final String packageName;

    public DataItemTask(WearableClient client, DataItem dataItem, String packageName) {
        super(1);
        this.mode = 1;
        this.client = client;
        this.dataItem = dataItem;
        this.packageName = packageName;
    }

    public DataItemTask(WearableClient client, String packageName, DataItem dataItem) {
        super(1);
        this.mode = 0;
        this.client = client;
        this.packageName = packageName;
        this.dataItem = dataItem;
    }

    // mode 0 queries the data item, any other mode drops its listener
    @Override
    public final void execute() throws RemoteException {
        int i = this.mode;
        if (i != 0) {
            WearableClient wearableClient = this.client;
            // The listener map is keyed by item type, so this drops whatever listener
            // RegisterDataListenerTask stored for that type before the service is called. A type
            // with no entry is simply a no-op.
            wearableClient.dataChangedListeners.remove(Integer.valueOf(this.dataItem.getType()));
            wearableClient.proxy.sendDataItem(this.packageName, this.dataItem);
            ((TaskCompletion) this.completion).setResult(null);
            return;
        }
        // This branch does not complete the task itself; DataQueryCallback later sets either the
        // result or the exception on this task's completion.
        this.client.proxy.putDataItem(this.packageName, this.dataItem, new DataQueryCallback(this));
    }
}
