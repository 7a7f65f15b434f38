package app.devices.ui

import a2.TuyaStore
import app.compose.util.ComposeUtils

class ClearErrorAction(private val viewModel: TagEditorViewModel) {
    suspend operator fun invoke() {
        val config = viewModel.container.tuyaConfig
        // The stored Tuya timer is reset first, then the editing flag and tag count are cleared.
        ComposeUtils.editStore(TuyaStore.dispatcher(config.context)) { config.resetTuyaTimer() }
        viewModel.isEditing.value = false
        viewModel.tagCount.value = 0
    }
}
