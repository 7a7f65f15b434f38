package app.devices.ui

import a2.TuyaStore
import app.compose.util.ComposeUtils
import app.continuations.RelayClient
import app.continuations.UnpairCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class RefreshSessionAction(private val viewModel: TagEditorViewModel) {
    suspend operator fun invoke() {
        val saved = viewModel.nearbyDevices.first()
        // With nothing saved, the unpair call is skipped, but the stored Tuya state is still reset
        // and the error cleared.
        if (saved != null) {
            val relay = RelayClient(
                viewModel.container.httpClient,
                saved.baseUrl,
                saved.ownerId,
                saved.token
            )
            // Unpairing runs on Dispatchers.IO and finishes before the stored state is reset. If
            // it throws, the reset and the error clear are both skipped.
            withContext(Dispatchers.IO) {
                UnpairCoroutine(relay).invoke()
            }
        }
        val config = viewModel.container.tuyaConfig
        ComposeUtils.editStore(TuyaStore.dispatcher(config.context)) {
            config.resetTuyaState()
        }
        viewModel.lastError.value = null
    }
}
