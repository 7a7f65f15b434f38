/*
 * Invoked with the five values the dialog collects, it hands them, together with the selected
 * item, to SaveFennoLinTask on viewModelScope and then hides the dialog.
 */
package app.fennolin.ui

import androidx.lifecycle.viewModelScope
import app.devices.ui.TagEditorViewModel
import app.devices.ui.SaveFennoLinTask
import selriRen.TagEntity
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.launch

// Saves a log for the selected item and closes the dialog
class SaveLogAction(private val viewModel: TagEditorViewModel, private val selectedItem: MutableState<TagEntity?>, private val isDialogShown: MutableState<Boolean>) : ((Long, String, String, String, String) -> Unit) {
    override fun invoke(
        timestamp: Long,
        itemName: String,
        amount: String,
        unit: String,
        name: String
    ) {
        // Read once at call time, and a null item is passed on unchanged.
        val item = selectedItem.value
        // Arguments go in a different order than invoke's parameters: name comes first and
        // itemName last.
        viewModel.viewModelScope.launch(block = SaveFennoLinTask(name, item, timestamp, amount, unit, itemName, viewModel))
        // The dialog closes at once, without waiting for the launched save to finish.
        isDialogShown.value = false
    }
}
