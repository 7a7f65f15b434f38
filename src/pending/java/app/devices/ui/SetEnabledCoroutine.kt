/*
 * Switches monochrome mode in the view model's settings by running SetMonochromeAction inside the
 * coroutine context built from the settings store.
 */
package app.devices.ui

import aod.settings.SetMonochromeAction
import aod.settings.storeContext
import kotlinx.coroutines.withContext

internal class SetEnabledCoroutine(
    private val viewModel: AodViewModel,
    private val enabled: Boolean,
) {
    suspend fun observe() {
        val container = viewModel.container
        val settings = container.settings
        withContext(storeContext(settings.store), SetMonochromeAction(settings, enabled))
    }
}
