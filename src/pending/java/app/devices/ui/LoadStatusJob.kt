/*
 * Writes the given HrStyle, which may be null, to the settings store, running the write inside the
 * settings database's coroutine context.
 */
package app.devices.ui

import aod.settings.HrStyle
import aod.settings.settingsContext
import kotlinx.coroutines.withContext

internal class LoadStatusJob(private val repository: TagEditorViewModel, private val result: HrStyle?) {
  suspend fun run() {
            val access = repository.stores.settings
            withContext(settingsContext(access.database)) { access.writeHrStyle(result) }
  }
}
