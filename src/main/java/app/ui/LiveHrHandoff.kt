package app.ui

import android.content.Intent

/**
 * Hands Notify's heart-rate reading to FennoLin by broadcast, unless FennoLin holds a fresh reading that was not fed
 * from here.
 */
internal class LiveHrHandoff(private val bpm: Int) {

    /** Yields when FennoLin's stored reading is fresh and not one recorded here; otherwise broadcasts and records this one. */
    fun run() {
        // Any failure reading the store, a reading not marked fresh, or an observedAt of zero or
        // less all count as no stored reading, so this one is sent.
        val fromPrefs = runCatching {
            val serialized = BandBridge.app.container.stateStore.get("live_hr", null)
            if (serialized != null && serialized.getBoolean("fresh", false)) {
                serialized.getLong("observedAt", 0L).takeIf { it > 0L }
            } else {
                null
            }
        }.getOrNull()

        if (fromPrefs != null) {
            val window = BandBridge.liveHrWindow
            // The window holds send times from here, so a match means FennoLin's fresh reading
            // came from this path and feeding goes on.
            val fedHere = synchronized(window) { window.contains(fromPrefs) }
            if (!fedHere) {
                BandBridge.log("FennoLin already has live HR from another source - not feeding it")
                return
            }
        }
        // The same time goes into the broadcast and the window, so it can later match the stored
        // observedAt.
        val at = System.currentTimeMillis()
        runCatching {
            BandBridge.app.sendBroadcast(
                Intent("com.fennolin.action.BPM_READ")
                    .setPackage("com.fennolin.app")
                    .putExtra("value", bpm)
                    .putExtra("observed_at_epoch_ms", at)
                    .putExtra("source", "taprelay_notify")
                    .putExtra("sample_id", "taprelay-notify-hr-$at-$bpm")
                    .putExtra("session_id", "taprelay-notify-${BandBridge.sessionId}"),
            )
            // Remember the last 30 readings fed from here.
            synchronized(BandBridge.liveHrWindow) {
                BandBridge.liveHrWindow.addLast(at)
                // With 31 entries, the oldest is dropped, leaving 30.
                while (BandBridge.liveHrWindow.size > 30) {
                    BandBridge.liveHrWindow.removeFirst()
                }
            }
            BandBridge.log("feeding FennoLin live HR from Notify")
        }.onFailure { BandBridge.log("FennoLin live HR hand-off failed: $it") }
    }
}
