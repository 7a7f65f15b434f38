/*
 * Stores a layout mode as the font-style setting. observe reads the view model's settings and runs
 * SetFontStyleAction as the block inside the coroutine context built from their store.
 */
package app.devices.ui

import aod.settings.LayoutMode
import aod.settings.SetFontStyleAction
import aod.settings.storeContext
import kotlinx.coroutines.withContext

internal class ObserveFlowCoroutine(
    private val viewModel: AodViewModel,
    private val action: LayoutMode,
) {
    suspend fun observe() {
        val container = viewModel.container
        val settings = container.settings
        withContext(storeContext(settings.store), SetFontStyleAction(settings, action))
    }
}
