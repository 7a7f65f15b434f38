/*
 * Closes a saved relay session and then resets stored Tuya state. If the first value of
 * nearbyDevices is non-null, its baseUrl, token and ownerId build a RelayClient, and
 * UnpairCoroutine runs on the IO dispatcher before the reset.
 */
package app.devices.ui

import app.tuya.storage.TuyaStore
import androidx.datastore.preferences.core.edit
import app.continuations.RelayClient
import app.continuations.UnpairCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class RefreshSessionAction(private val viewModel: TagEditorViewModel) {
    suspend operator fun invoke() {
        val saved = viewModel.nearbyDevices.first()
        if (saved != null) {
            val relay = RelayClient(
                viewModel.container.httpClient,
                saved.baseUrl,
                saved.token,
                saved.ownerId
            )
            withContext(Dispatchers.IO) {
                UnpairCoroutine(relay).invoke()
            }
        }
        // This runs even when nothing was saved, but an exception thrown by the unpair call skips
        // the reset and leaves lastError unchanged.
        val config = viewModel.container.tuyaConfig
        TuyaStore.dispatcher(config.context).edit {
            config.resetTuyaState(it)
        }
        viewModel.lastError.value = null
    }
}
