package app.ui

import android.os.SystemClock

/**
 * Remote mode's poll (LoadEventsTask) tells the heart-rate bridge that its reading is shown: the
 * display window is pushed on, and Notify is polled again when the bridge had stopped.
 */
internal object StateRefresher {
    /** One dimmed poll's wait (30 s, PollLoop) and a little more, so the window outlasts it. */
    private const val SHOWN_FOR_MS = 35_000L

    fun refresh() {
        HeartRateBridge.displayUntil = SystemClock.elapsedRealtime() + SHOWN_FOR_MS
        if (HeartRateBridge.ppgPumpRunning) return
        HeartRateBridge.ppgPumpRunning = true
        HeartRateBridge.receiverHandler.post(BroadcastRunnable(BandBridge.app, {}, 0))
    }
}
