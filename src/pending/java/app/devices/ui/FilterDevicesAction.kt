package app.devices.ui

import d3.ListUtils
import kotlinx.coroutines.flow.first

class FilterDevicesAction(
    private val viewModel: TagEditorViewModel,
    private val query: String
) {
    suspend operator fun invoke() {
        val settings = viewModel.container.aodSettings
        val current = settings.hrColorFlow.first()
        // A query already in the list is removed and any other is added, then the whole updated
        // list is saved.
        val updated = if (current.contains(query)) {
            ListUtils.withoutItem(current, query)
        } else {
            ListUtils.withItem(current, query)
        }
        settings.saveFavourites(updated)
    }
}
