package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Runs the heartbeat every 8 seconds until the scope is cancelled.
internal val heartbeatCoroutine: suspend CoroutineScope.() -> Unit = {
    while (true) {
        // The delay comes first, so no heartbeat is sent at launch; the first one fires after 8 s.
        delay(8000L)
        BandBridge.heartbeat()
    }
}
