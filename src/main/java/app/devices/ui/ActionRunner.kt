/*
 * Maps a fixed caseIndex to one TagEditorViewModel action on deviceRef, so one class can serve as
 * several different no-argument callbacks. Indexes 0, 2 and 3 also clear the dialog. Any index
 * above 12, or any negative index, falls through to editTag.
 */
package app.devices.ui

import androidx.lifecycle.viewModelScope
import app.devices.ui.TagEditorViewModel
import kotlinx.coroutines.launch
import selriRen.TagEntity
import selriRen.id

class ActionRunner(
    private val viewModel: TagEditorViewModel,
    private val deviceRef: TagEntity,
    private val caseIndex: Int,
) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                viewModel.populateFromTag(deviceRef)
                viewModel.clearDialog()
            }
            1 -> viewModel.writeTag(deviceRef)
            2 -> {
                viewModel.clearDialog()
                viewModel.selectTag(deviceRef.id)
            }
            3 -> {
                // launch returns at once, so clearDialog runs without waiting for saveSettings to
                // finish.
                viewModel.viewModelScope.launch { saveSettings(viewModel, deviceRef) }
                viewModel.clearDialog()
            }
            4 -> viewModel.deleteTag(deviceRef.id)
            5 -> viewModel.writeTag(deviceRef)
            6 -> viewModel.deleteTag(deviceRef.id)
            7 -> viewModel.showTagDetails(deviceRef)
            8 -> viewModel.showTagDetails(deviceRef)
            9 -> viewModel.editTag(deviceRef)
            10 -> viewModel.showTagDetails(deviceRef)
            11 -> viewModel.editTag(deviceRef)
            12 -> viewModel.showTagDetails(deviceRef)
            else -> viewModel.editTag(deviceRef)
        }
    }
}
