/*
 * Handles the two timeouts of listener setup: branch 0 covers a registration that got no
 * confirmation, and any other branch covers a node lookup that got no answer. Each acts only while
 * its generation still matches the bridge's counter, then schedules a retry.
 */
package app.ui;

public final class RegistrationTimeoutTask implements Runnable {
    public final int branch;
    public final int generation;
    public final BandBridge2 owner;
    public final String tag;

    /**
     * Argument order is generation, bridge, tag, then branch; the tag also serves as the retry
     * reason.
     */
    public RegistrationTimeoutTask(int arg1, BandBridge2 arg2, String arg3, int arg4) {
        this.branch = arg4;
        this.generation = arg1;
        this.owner = arg2;
        this.tag = arg3;
    }

    @Override
    public final void run() {
        switch(this.branch) {
            case 0: {
                // only act if no newer registration attempt has started
                if(this.generation != this.owner.listenerSeq) {
                    return;
                }

                BandBridge2 bridge = this.owner;
                // Incrementing listenerSeq makes a late confirmation for this attempt fail its
                // generation check, so it cannot mark the link registered after the retry is
                // scheduled.
                ++bridge.listenerSeq;
                String reason = this.tag;
                BandBridge2.logWarn("listener registration timed out (" + reason + ")");
                this.owner.scheduleRetry(reason);
                return;
            }
            default: {
                if(this.generation == this.owner.lookupSeq) {
                    BandBridge2 bridge = this.owner;
                    ++bridge.lookupSeq;
                    String reason = this.tag;
                    this.owner.checkBandConnection("Notify did not answer (" + reason + ")");
                    this.owner.scheduleRetry(reason);
                }

                return;
            }
        }
    }
}
