/*
 * Stores the given enabled flag in settings, running the write inside the settings database's
 * coroutine context, and run suspends until the write completes.
 */
package app.devices.ui

import aod.settings.settingsContext
import kotlinx.coroutines.withContext

internal class ToggleEnabledJob(private val repository: TagEditorViewModel, private val force: Boolean) {
        suspend fun run() {
            val access = repository.stores.settings
            withContext(settingsContext(access.database)) { access.writeEnabled(force) }
        }
}
