/*
 * Writes one boolean flag into the view model's settings by running SetBooleanFlagAction inside
 * the coroutine context built from the settings store.
 */
package app.devices.ui

import aod.settings.SetBooleanFlagAction
import aod.settings.storeContext
import kotlinx.coroutines.withContext

internal class SetFlagCoroutine(
    private val viewModel: AodViewModel,
    private val flag: Boolean,
) {
    suspend fun observe() {
        val container = viewModel.container
        val settings = container.settings
        withContext(storeContext(settings.store), SetBooleanFlagAction(settings, flag))
    }
}
