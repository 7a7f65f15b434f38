/*
 * Passes AppPrefs.getAppPrefs2 for the AOD settings context to collectWith, using a
 * RefreshSyncBlock that carries the force flag.
 */
package app.devices.ui

import aod.settings.AppPrefs
import app.aod.settings.RefreshSyncBlock
import app.compose.util.collectWith

suspend fun refreshSync(owner: TagEditorViewModel, force: Boolean) {
    val settings = owner.container.aodSettings
    AppPrefs.getAppPrefs2(settings.context).collectWith(RefreshSyncBlock(settings, force, null))
}
