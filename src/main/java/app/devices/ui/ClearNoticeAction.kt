/*
 * Runs config.resetTuyaCache inside a DataStore edit transaction, then clears isTagSaved and
 * retryCount; these fields change only if the edit returns without throwing.
 */
package app.devices.ui

import app.tuya.storage.TuyaStore
import androidx.datastore.preferences.core.edit

class ClearNoticeAction(private val viewModel: TagEditorViewModel) {
    suspend operator fun invoke() {
        val config = viewModel.container.tuyaConfig
        TuyaStore.dispatcher(config.context).edit { config.resetTuyaCache(it) }
        viewModel.isTagSaved.value = false
        viewModel.retryCount.value = 0
    }
}
