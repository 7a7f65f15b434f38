/*
 * Runs reloadDevices on the container's settings, passing force through, inside the coroutine
 * context that collectWith builds from their appPrefs2.
 */
package app.devices.ui

import app.devices.ui.TagEditorViewModel
import app.continuations.collectWith
import app.continuations.reloadDevices
import kotlinx.coroutines.withContext

suspend fun reloadDevicesCoroutine(viewModel: TagEditorViewModel, force: Boolean) {
    val tuyaService = viewModel.container.settings
    withContext(collectWith(tuyaService.appPrefs2)) {
        reloadDevices(tuyaService, force)
    }
}
