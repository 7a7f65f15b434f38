/*
 * Sends one notification: execute packs the title and message into a new NotificationData and
 * passes it, with the package name, to the client's proxy. NotifyCallback later completes this
 * task from the service's status, with either the Status itself or an exception.
 */
package com.xiaomi.xms.wearable;

import android.os.RemoteException;

import com.xiaomi.xms.wearable.notify.NotificationData;

import remotetask.ApiTask;

public final class SendNotificationTask extends ApiTask {
    public final WearableClient client;
    public final String title;
    public final String message;
    public final String packageName;

    public SendNotificationTask(WearableClient client, String title, String message, String packageName) {
        super(1);
        this.client = client;
        this.title = title;
        this.message = message;
        this.packageName = packageName;
    }

    @Override
    public final void execute() throws RemoteException {
        NotificationData notificationData = new NotificationData();
        notificationData.setTitle(this.title);
        notificationData.setMessage(this.message);
        this.client.proxy.sendNotification(this.packageName, notificationData, new NotifyCallback(this));
    }
}
