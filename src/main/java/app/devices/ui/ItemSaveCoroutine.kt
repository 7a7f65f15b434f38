/*
 * Suspends while the view model's container dispatcher updates the given tag.
 */
package app.devices.ui

import selriRen.TagEntity

suspend fun saveItem(viewModel: TagEditorViewModel, tag: TagEntity) {
    viewModel.container.dispatcher.update(tag)
}
