/*
 * Subscribes the client's shared data listener to one data item, then records the caller's
 * listener in the client's map under the item's type, where DataListenerStub looks it up. The task
 * completes with null as soon as both steps return.
 */
package com.xiaomi.xms.wearable;

import android.os.RemoteException;

import com.xiaomi.xms.wearable.node.DataItem;
import com.xiaomi.xms.wearable.node.OnDataChangedListener;

import remotetask.ApiTask;
import taskresult.TaskCompletion;

public final class RegisterDataListenerTask extends ApiTask {
    public final WearableClient client;
    public final String packageName;
    public final DataItem dataItem;
    public final OnDataChangedListener listener;

    public RegisterDataListenerTask(WearableClient client, String packageName, DataItem dataItem, OnDataChangedListener listener) {
        super(1);
        this.client = client;
        this.packageName = packageName;
        this.dataItem = dataItem;
        this.listener = listener;
    }

    @Override
    public final void execute() throws RemoteException {
        // Every registration passes the same client.dataListener, so dispatch per item type
        // happens only through the map filled next.
        this.client.proxy.addDataListener(this.packageName, this.dataItem, this.client.dataListener);
        // The map is filled after the service call, so if addDataListener throws, no listener is
        // recorded; a second registration for the same type replaces the earlier listener.
        this.client.dataChangedListeners.put(this.dataItem.getType(), this.listener);
        ((TaskCompletion) this.completion).setResult(null);
    }
}
