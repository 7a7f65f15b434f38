/*
 * Completes a listener registration on the bridge if it is still the current attempt: it cancels
 * the paired timeout, records the connection and listener tag, marks the link REGISTERED and
 * passes the tag to the state callback.
 */
package app.ui;

public final class RegistrationConfirmTask implements Runnable {
    public final int generation;
    public final BandBridge2 owner;
    public final RegistrationTimeoutTask timeoutTask;
    public final String tag;

    public RegistrationConfirmTask(int arg1, BandBridge2 arg2, RegistrationTimeoutTask arg3, String arg4) {
        super();
        this.generation = arg1;
        this.owner = arg2;
        this.timeoutTask = arg3;
        this.tag = arg4;
    }

    @Override
    public final void run() {
        // ignore confirmations for an outdated registration attempt
        if(this.generation != this.owner.listenerSeq) {
            return;
        }

        // Removing the paired timeout stops it from bumping listenerSeq and scheduling a retry
        // after a registration that succeeded.
        this.owner.handler.removeCallbacks(this.timeoutTask);
        int connection = this.owner.activeLookup = this.owner.epoch;
        String listenerId = this.owner.listenerId = this.tag;
        BandLinkState registered = BandLinkState.REGISTERED;
        String message = "listener registered (Notify service connection #" + connection + ")";
        this.owner.state = registered;
        BandBridge2.logInfo(message);
        this.owner.onStateChanged.invoke(listenerId);
    }
}
