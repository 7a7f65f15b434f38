/*
 * Like refreshSync but with no force flag: collectWith gets a ReloadBlock over the same AppPrefs
 * source.
 */
package app.devices.ui

import aod.settings.AppPrefs
import app.aod.settings.ReloadBlock
import app.compose.util.collectWith

suspend fun reload(owner: TagEditorViewModel) {
    val settings = owner.container.aodSettings
    AppPrefs.getAppPrefs2(settings.context).collectWith(ReloadBlock(settings, null))
}
