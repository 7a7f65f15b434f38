/*
 * Writes the given layout, which may be null, to settings and then resets the scale to 1.0. Each
 * write runs in its own settings-database context, in that order.
 */
package app.devices.ui

import aod.settings.LayoutInfo
import aod.settings.settingsContext
import kotlinx.coroutines.withContext

internal class ResetPulseJob(private val repository: TagEditorViewModel, private val update: LayoutInfo?) {
  suspend fun run() {
    val access = repository.stores.settings

    withContext(settingsContext(access.database)) { access.writeLayout(update) }

    val reset = repository.stores.settings
    withContext(settingsContext(reset.database)) { reset.writeScale(1.0f) }

  }
}
