/*
 * Deletes one mapping when invoked. Kind 0 removes its tag from the tag repository and asks the
 * controller to delete that tag. Any other kind deletes the mapping's row by its id in a
 * view-model coroutine.
 */
package app.devices.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import selriRen.ControllerBinding

/** Actions on a mapping, selected by [kind]. */
class TagCommand(private val kind: Int, private val viewModel: TagEditorViewModel, private val item: ControllerBinding) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val tagId = item.tagId
                viewModel.container.tagRepository.remove(tagId)
                viewModel.container.controller.delete(tagId, null, ViewModelAction(viewModel, 21))
            }
            else -> {
                val tagRowId = item.id
                viewModel.viewModelScope.launch {
                    deleteTagRowSuspend(viewModel, tagRowId)
                }
            }
        }
    }
}
