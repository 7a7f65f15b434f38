/*
 * Forwards wearable service connection events to the owning BandBridge2, posting a ListenerTask
 * with code 7 on connect and 6 on disconnect to the owner's handler, so the work runs through that
 * handler instead of inside the callback.
 */
package app.ui;

import com.xiaomi.xms.wearable.service.OnServiceConnectionListener;

public final class WearServiceListener implements OnServiceConnectionListener {
    public final BandBridge2 owner;

    public WearServiceListener(BandBridge2 wearManager2) {
        this.owner = wearManager2;
    }

    @Override
    public final void onServiceConnected() {
        this.owner.handler.post(new ListenerTask(this.owner, 7));
    }

    @Override
    public final void onServiceDisconnected() {
        this.owner.handler.post(new ListenerTask(this.owner, 6));
    }
}
