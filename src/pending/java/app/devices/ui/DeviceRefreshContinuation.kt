/*
 * Runs settings.writeSettings(force) on the dispatcher StoreDispatchers picks for the settings
 * database. Only when force is true, and only after the write returns, does it call
 * hazeManager.request(2).
 */
package app.devices.ui

import app.store.StoreDispatchers
import kotlinx.coroutines.withContext

class DeviceRefreshContinuation(
    @JvmField val state: TagEditorViewModel,
    @JvmField val force: Boolean
) {
    suspend fun invokeSuspend() {
        val container = state.container
        val settings = container.settings
        withContext(StoreDispatchers.contextFor(settings.database)) {
            settings.writeSettings(force)
        }
        if (force) {
            val hazeManager = container.hazeManager
            hazeManager.request(2)
        }
    }
}
