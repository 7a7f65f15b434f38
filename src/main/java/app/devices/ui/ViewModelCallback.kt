/*
 * Turns one incoming value into a TagEditorViewModel update on target, with caseIndex picking
 * which suspend helper runs in viewModelScope. Indexes 0 and 2 read the value as a String and
 * rename the tag. Indexes 1 and 3 read it as a Boolean for updateTagFlag, and any other index
 * sends a Boolean to updateTagSetting.
 */
package app.devices.ui

import androidx.lifecycle.viewModelScope
import app.devices.ui.TagEditorViewModel
import kotlinx.coroutines.launch
import selriRen.TagEntity

class ViewModelCallback(
    private val viewModel: TagEditorViewModel,
    private val target: TagEntity,
    private val caseIndex: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                // The cast runs before launch, so a value of the wrong type throws inside invoke
                // and no coroutine starts.
                val text = value as String
                viewModel.viewModelScope.launch { renameTag(viewModel, target, text) }
            }
            1 -> {
                val checked = value as Boolean
                viewModel.viewModelScope.launch { updateTagFlag(target, viewModel, checked) }
            }
            2 -> {
                val text = value as String
                viewModel.viewModelScope.launch { renameTag(viewModel, target, text) }
            }
            3 -> {
                val checked = value as Boolean
                viewModel.viewModelScope.launch { updateTagFlag(target, viewModel, checked) }
            }
            else -> {
                val checked = value as Boolean
                viewModel.viewModelScope.launch { updateTagSetting(target, viewModel, checked) }
            }
        }
    }
}
