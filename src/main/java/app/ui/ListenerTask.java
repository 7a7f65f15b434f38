/*
 * Runs one of several listener-maintenance steps on a shared bridge, chosen by the branch number,
 * so one Runnable type can be posted for startup, lookups, health probes, message arrival, manual
 * reconnect, service loss and service connection. Every step reads and writes the bridge's fields
 * directly: epoch counts service connections, listenerSeq and lookupSeq invalidate older attempts,
 * and pendingRetry holds the scheduled probe. Branch 2 schedules branch 5, and branch 3 resets the
 * healthTimeoutMs pacing that branch 5 grows.
 */
package app.ui;

import android.os.SystemClock;
import kotlin.ranges.RangesKt;

public final class ListenerTask implements Runnable {
    public final int branch;
    public final BandBridge2 owner;

    public ListenerTask(BandBridge2 bridge, int branch) {
        this.branch = branch;
        this.owner = bridge;
    }

    @Override
    public final void run() {
        String nodeId;
        switch(this.branch) {
            case 0: {
                // An epoch of zero means no service connection has been counted yet, since only
                // the default branch increments it; only then does startup log and begin a node
                // lookup.
                if(this.owner.epoch == 0) {
                    BandBridge2.logInfo("waiting for Notify");
                    this.owner.lookupConnectedNodes("start");
                }

                return;
            }
            case 1: {
                this.owner.lookupConnectedNodes(this.owner.lastError);
                return;
            }
            case 2: {
                // Arms at most one probe: the link must be REGISTERED or further along and no
                // probe may be pending. The probe clears pendingRetry itself when it runs, so a
                // later call can arm the next one.
                if(this.owner.state.compareTo(BandLinkState.REGISTERED) >= 0 && this.owner.pendingRetry == null) {
                    ListenerTask probe = new ListenerTask(this.owner, 5);
                    this.owner.handler.postDelayed(probe, 12000L);
                    this.owner.pendingRetry = probe;
                }

                return;
            }
            case 3: {
                // Any band message proves the link alive, so the pending probe is dropped and
                // replacement pacing returns to 30 seconds.
                this.owner.cancelRetry();
                this.owner.healthTimeoutMs = 30000L;
                int ordinal = this.owner.state.ordinal();
                // In state ordinal 1 a message means the bookkeeping is stale, so a fresh lookup
                // runs; in ordinal 3 the message promotes the state to VERIFIED, logging only on
                // an actual change.
                if(ordinal == 1) {
                    this.owner.lookupConnectedNodes("band message while marked disconnected");
                    return;
                }

                if(ordinal == 3) {
                    BandLinkState verified = BandLinkState.VERIFIED;
                    if(this.owner.state != verified) {
                        this.owner.state = verified;
                        BandBridge2.logInfo("listener verified (band message arrived)");
                    }
                }

                return;
            }
            case 4: {
                nodeId = this.owner.nodeId;
                if(nodeId != null) {
                    this.owner.registerListener(nodeId, "debug reconnect");
                    return;
                }

                this.owner.lookupConnectedNodes("debug reconnect");
                return;
            }
            case 5: {
                this.owner.pendingRetry = null;
                nodeId = this.owner.nodeId;
                // Without a node, or before registration, there is nothing to replace, so the
                // probe ends quietly.
                if(nodeId == null || this.owner.state.compareTo(BandLinkState.REGISTERED) < 0) {
                    return;
                }

                long now = SystemClock.elapsedRealtime();
                long lastReplacement = this.owner.lastTimestamp;
                // replace the listener at most once per timeout, doubling the timeout each time
                if(lastReplacement == 0L || now - lastReplacement >= this.owner.healthTimeoutMs) {
                    this.owner.lastTimestamp = now;
                    BandBridge2.logInfo("band did not answer - replacing the listener (next replacement no sooner than " + this.owner.healthTimeoutMs / 1000 + "s)");
                    // Example: from 30000 ms the log reports 30s and the next gap becomes 60000
                    // ms, then 120000, 240000 and 480000, and 960000 is capped to 600000 ms.
                    this.owner.healthTimeoutMs = RangesKt.coerceAtMost(this.owner.healthTimeoutMs * 2, 600000L);
                    this.owner.registerListener(nodeId, "unanswered probe");
                }

                return;
            }
            case 6: {
                BandBridge2 bridge = this.owner;
                // Bumping both sequence counters makes any registration or lookup still in flight
                // mismatch its captured generation, so its confirmation or timeout is ignored.
                ++bridge.listenerSeq;
                this.owner.lookupSeq++;
                this.owner.activeLookup = -1;
                this.owner.subscriptionKey = null;
                this.owner.cancelRetry();
                SdkFieldAccess.releaseSdkSlot();
                this.owner.state = BandLinkState.WAITING_FOR_NOTIFY;
                BandBridge2.logInfo("Notify service lost - TapRelay\'s band listener went with it; waiting for Notify");
                // Retries restart from a 2-second delay while waiting for the service to return.
                this.owner.retryDelayMs = 2000L;
                this.owner.scheduleRetry("waiting for Notify");
                return;
            }
            default: {
                BandBridge2 bridge = this.owner;
                // A new service connection advances epoch, which the confirmation task later
                // records as activeLookup, and bumps listenerSeq to invalidate any pending
                // registration.
                ++bridge.epoch;
                this.owner.listenerSeq++;
                this.owner.activeLookup = -1;
                this.owner.subscriptionKey = null;
                this.owner.cancelRetry();
                if(this.owner.firstFailureAt == 0L) {
                    BandBridge2.logInfo("Notify available (service connection #" + this.owner.epoch + ")");
                }

                this.owner.retryDelayMs = 2000L;
                this.owner.lookupConnectedNodes("Notify connected");
                return;
            }
        }
    }
}
