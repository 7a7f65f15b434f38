package app.ui

/** Calls [BandBridge.reconnect] with the given address and flag. */
internal class BandRetryTask(
    private val address: String,
    private val forceReconnect: Boolean,
) {
    /**
     * Suspends for as long as BandBridge.reconnect does.
     */
    suspend fun run() {
        BandBridge.reconnect(address, forceReconnect)
    }
}
