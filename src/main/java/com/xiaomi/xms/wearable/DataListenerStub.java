/*
 * Receives data-change callbacks from the service and routes each one to the listener stored in
 * the client's map under the item's type. For the four known item types, the status int is first
 * copied from the bundle into a DataSubscribeResult, and any other type gets a result with nothing
 * set. RegisterDataListenerTask fills this map, and the non-zero mode of DataItemTask removes
 * entries from it.
 */
package com.xiaomi.xms.wearable;

import android.os.Bundle;
import android.util.ArrayMap;

import com.xiaomi.xms.wearable.node.DataItem;
import com.xiaomi.xms.wearable.node.DataSubscribeResult;
import com.xiaomi.xms.wearable.node.IDataListener;
import com.xiaomi.xms.wearable.node.OnDataChangedListener;

public final class DataListenerStub extends IDataListener.Stub {
    public final WearableClient client;

    public DataListenerStub(WearableClient client) {
        this.client = client;
    }

    @Override
    public final void onDataChanged(String nodeId, DataItem dataItem, Bundle bundle) {
        ArrayMap<Integer, OnDataChangedListener> arrayMap = this.client.dataChangedListeners;
        if (arrayMap != null) {
            // A null here means no listener is registered for this type; the result is then still
            // built but dropped.
            OnDataChangedListener onDataChangedListener = arrayMap.get(Integer.valueOf(dataItem.getType()));
            DataSubscribeResult dataSubscribeResult = new DataSubscribeResult();
            if (dataItem.getType() == DataItem.ITEM_CONNECTION.getType()) {
                // A key missing from the bundle reads as 0, so a bundle without
                // "connection_status" reports status 0.
                dataSubscribeResult.setConnectedStatus(bundle.getInt("connection_status", 0));
            } else if (dataItem.getType() == DataItem.ITEM_CHARGING.getType()) {
                dataSubscribeResult.setChargingStatus(bundle.getInt("charging_status", 0));
            } else if (dataItem.getType() == DataItem.ITEM_SLEEP.getType()) {
                dataSubscribeResult.setSleepStatus(bundle.getInt("sleep_status", 0));
            } else if (dataItem.getType() == DataItem.ITEM_WEARING.getType()) {
                dataSubscribeResult.setWearingStatus(bundle.getInt("wearing_status", 0));
            }
            if (onDataChangedListener != null) {
                onDataChangedListener.onDataChanged(nodeId, dataItem, dataSubscribeResult);
            }
        }
    }
}
