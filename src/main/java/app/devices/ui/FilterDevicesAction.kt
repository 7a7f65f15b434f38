/*
 * Toggles query in the pinned tag id set by reading its current value once, removing query if
 * present or adding it otherwise, and saving the result through aodSettings as favourites.
 */
package app.devices.ui

import kotlinx.coroutines.flow.first

class FilterDevicesAction(
    private val viewModel: TagEditorViewModel,
    private val query: String
) {
    suspend operator fun invoke() {
        val settings = viewModel.container.aodSettings
        val current = viewModel.container.preferences.pinnedTagIds.first()
        val updated = if (current.contains(query)) {
            current - query
        } else {
            current + query
        }
        settings.saveFavourites(ArrayList(updated))
    }
}
