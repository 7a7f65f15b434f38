package app.devices.ui

import a2.TuyaStore
import app.compose.util.ComposeUtils

class ClearStatusAction(private val viewModel: TagEditorViewModel) {
    suspend operator fun invoke() {
        val config = viewModel.container.tuyaConfig
        // The stored Tuya session is reset first, then the scan flag and count are cleared to
        // false and zero.
        ComposeUtils.editStore(TuyaStore.dispatcher(config.context)) { config.resetTuyaSession() }
        viewModel.isScanning.value = false
        viewModel.scanCount.value = 0
    }
}
