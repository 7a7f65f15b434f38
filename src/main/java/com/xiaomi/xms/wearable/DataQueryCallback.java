/*
 * Turns the service's answer to a DataItemTask query into the task's outcome: onResult maps the
 * bundle to a DataQueryResult, and onFailure turns the status into an exception. At most one field
 * of the result is filled, chosen by matching the item's type against five known types. An unknown
 * type still completes the task, with a result whose fields are left untouched.
 */
package com.xiaomi.xms.wearable;

import android.os.Bundle;

import com.xiaomi.xms.wearable.exception.ExceptionUtil;
import com.xiaomi.xms.wearable.node.DataItem;
import com.xiaomi.xms.wearable.node.DataQueryResult;
import com.xiaomi.xms.wearable.node.IDataCallback;

import taskresult.TaskCompletion;

public final class DataQueryCallback extends IDataCallback.Stub {
    public final DataItemTask task;

    public DataQueryCallback(DataItemTask dataItemTask) {
        this.task = dataItemTask;
    }

    @Override
    public final void onResult(DataItem dataItem, Bundle bundle) {
        DataQueryResult dataQueryResult = new DataQueryResult();
        if (dataItem.getType() == DataItem.ITEM_CONNECTION.getType()) {
            // Connection status arrives as an int, and only the value 1 counts as connected; 0, 2
            // or a missing key all give false.
            dataQueryResult.isConnected = bundle.getInt("connection_status", 0) == 1;
        } else if (dataItem.getType() == DataItem.ITEM_CHARGING.getType()) {
            // Unlike connection, charging, sleep and wearing are read as booleans, and a missing
            // key yields false.
            dataQueryResult.isCharging = bundle.getBoolean("charging_status");
        } else if (dataItem.getType() == DataItem.ITEM_SLEEP.getType()) {
            dataQueryResult.isSleeping = bundle.getBoolean("sleep_status");
        } else if (dataItem.getType() == DataItem.ITEM_WEARING.getType()) {
            dataQueryResult.isWearing = bundle.getBoolean("wearing_status");
        } else if (dataItem.getType() == DataItem.ITEM_BATTERY.getType()) {
            // Battery is read as an int, and a missing key gives 0.
            dataQueryResult.battery = bundle.getInt("battery_status");
        }
        ((TaskCompletion) this.task.completion).setResult(dataQueryResult);
    }

    @Override
    public final void onFailure(Status status) {
        // A status that ExceptionUtil maps to null still fails the task, with a generic "query
        // failed" exception, so this path always settles the completion.
        Exception convertStatusToException = ExceptionUtil.convertStatusToException(status);
        if (convertStatusToException != null) {
            ((TaskCompletion) this.task.completion).setException(convertStatusToException);
        } else {
            ((TaskCompletion) this.task.completion).setException(new Exception("query failed"));
        }
    }
}
