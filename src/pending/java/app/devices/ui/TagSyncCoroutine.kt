/*
 * Reads the app preferences flow for the view model's settings context and collects it with
 * tagSyncBlock, which is given forceRefresh.
 */
package app.devices.ui

import aod.settings.AppPrefs
import app.compose.util.ComposeUtils

suspend fun tagSync(
    viewModel: AodViewModel,
    forceRefresh: Boolean
) {
    val settings = viewModel.container.settings
    val flow = AppPrefs.getAppPrefs2(settings.context)
    ComposeUtils.collectWith(flow, tagSyncBlock(settings, forceRefresh))
}
