package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Refreshes the link status every 3 seconds until the scope is cancelled.
internal fun statusRefreshCoroutine(status: MutableState<LinkStatus>): suspend CoroutineScope.() -> Unit = {
    while (true) {
        // The status is read before the first delay, so it is filled at once on launch.
        status.value = BandBridge.currentStatus()
        delay(3000L)
    }
}
