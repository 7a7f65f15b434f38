/*
 * Writes a scale factor into the view model's settings by running SetScaleAction inside the
 * coroutine context built from the settings store.
 */
package app.devices.ui

import aod.settings.SetScaleAction
import aod.settings.storeContext
import kotlinx.coroutines.withContext

internal class SetScaleCoroutine(
    private val viewModel: AodViewModel,
    private val scale: Float,
) {
    suspend fun observe() {
        val container = viewModel.container
        val settings = container.settings
        withContext(storeContext(settings.store), SetScaleAction(settings, scale))
    }
}
