/*
 * Hands the given TagEntity to the container dispatcher's updateTag and suspends until that call
 * returns.
 */
package app.devices.ui

import selriRen.TagEntity

class SaveSettingsAction(
    private val viewModel: TagEditorViewModel,
    private val prefs: TagEntity
) {
    suspend operator fun invoke() {
        val dispatcher = viewModel.container.dispatcher
        dispatcher.updateTag(prefs)
    }
}
