/*
 * Writes the visibility setting into the view model's settings by running SetVisibleAction inside
 * the coroutine context built from the settings store.
 */
package app.devices.ui

import aod.settings.SetVisibleAction
import aod.settings.storeContext
import kotlinx.coroutines.withContext

internal class SetVisibleCoroutine(
    private val viewModel: AodViewModel,
    private val visible: Boolean,
) {
    suspend fun observe() {
        val container = viewModel.container
        val settings = container.settings
        withContext(storeContext(settings.store), SetVisibleAction(settings, visible))
    }
}
