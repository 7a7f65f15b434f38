/*
 * Wraps a view model, a tag and an integer kind into a no-argument callback for click handlers.
 * Kinds 0 and 1 show the tag's details. Kinds 2 and 3 move its step by -1 and +1 in a coroutine.
 * Any other kind calls deleteTag with the tag's id.
 */
package app.editor

import androidx.lifecycle.viewModelScope
import app.devices.ui.moveStepSuspend
import app.devices.ui.TagEditorViewModel
import kotlinx.coroutines.launch
import selriRen.TagEntity

class TagActionClick(
    val viewModel: TagEditorViewModel,
    val tag: TagEntity,
    val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> viewModel.showTagDetails(tag)
            1 -> viewModel.showTagDetails(tag)
            // The suspend move runs in viewModelScope, so it is cancelled when the view model is
            // cleared.
            2 -> viewModel.viewModelScope.launch { viewModel.moveStepSuspend(tag.tagId, -1) }
            3 -> viewModel.viewModelScope.launch { viewModel.moveStepSuspend(tag.tagId, 1) }
            4 -> viewModel.deleteTag(tag.tagId)
            else -> viewModel.deleteTag(tag.tagId)
        }
    }
}
