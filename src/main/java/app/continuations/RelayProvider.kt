/*
 * Sends relay events through the currently set client, returning an offline Failed result when
 * none is set.
 */
package app.continuations

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RelayProvider {
    @Volatile var client: RelayClient? = null

    suspend fun sendToRelay(eventType: String, payload: String, deviceId: String): RelayResult {
        // Reading client once keeps a concurrent change from affecting this send; a null send
        // result also maps to offline.
        val pairedClient = client ?: return Failed("Pair a Windows relay in TapRelay first.", true)
        return withContext(Dispatchers.IO) { sendRelayCoroutine(pairedClient, eventType, payload, deviceId) }
            ?: Failed("Pair a Windows relay in TapRelay first.", true)
    }
}
