package app.devices.ui

import a2.TuyaStore
import app.compose.util.ComposeUtils

class ClearNoticeAction(private val viewModel: TagEditorViewModel) {
    suspend operator fun invoke() {
        val config = viewModel.container.tuyaConfig
        // The stored Tuya cache is reset first, then the tag is marked unsaved and the retry count
        // goes to zero.
        ComposeUtils.editStore(TuyaStore.dispatcher(config.context)) { config.resetTuyaCache() }
        viewModel.isTagSaved.value = false
        viewModel.retryCount.value = 0
    }
}
