/*
 * Runs config.resetTuyaSession inside a DataStore edit transaction, then clears isScanning and
 * scanCount; these fields change only if the edit returns without throwing.
 */
package app.devices.ui

import app.tuya.storage.TuyaStore
import androidx.datastore.preferences.core.edit

class ClearStatusAction(private val viewModel: TagEditorViewModel) {
    suspend operator fun invoke() {
        val config = viewModel.container.tuyaConfig
        TuyaStore.dispatcher(config.context).edit { config.resetTuyaSession(it) }
        viewModel.isScanning.value = false
        viewModel.scanCount.value = 0
    }
}
