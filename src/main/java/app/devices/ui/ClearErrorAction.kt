/*
 * Runs config.resetTuyaTimer inside a DataStore edit transaction, then turns off isEditing and
 * sets tagCount to zero.
 */
package app.devices.ui

import app.tuya.storage.TuyaStore
import androidx.datastore.preferences.core.edit

class ClearErrorAction(private val viewModel: TagEditorViewModel) {
    suspend operator fun invoke() {
        val config = viewModel.container.tuyaConfig
        TuyaStore.dispatcher(config.context).edit { config.resetTuyaTimer(it) }
        viewModel.isEditing.value = false
        viewModel.tagCount.value = 0
    }
}
