/*
 * Saves a PC action as a three-argument callback: it reads the selected PC, launches SavePcAction
 * in the view model's scope, then hides the form.
 */
package ui.labels

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.devices.ui.SavePcAction
import app.devices.ui.TagEditorViewModel
import selriRen.TagEntity
import kotlinx.coroutines.launch

class SubmitActionHandler(
    private val viewModel: TagEditorViewModel,
    private val pcState: MutableState<TagEntity>,
    private val visibleState: MutableState<Boolean>
) : Function3<String, String, String, Unit> {
    override fun invoke(action: String, value: String, name: String) {
        val pc = pcState.value
        viewModel.viewModelScope.launch(
            block = SavePcAction(pc, action, name, value, viewModel)
        )
        // This runs right after launch returns, before the save finishes.
        visibleState.value = false
    }
}
