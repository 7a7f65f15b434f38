/*
 * Reloads view model data by launching LoadDataCoroutine in viewModelScope, so the load is
 * cancelled when the view model is cleared.
 */
package app.fennolin.ui

import androidx.lifecycle.viewModelScope
import app.devices.ui.LoadDataCoroutine
import app.devices.ui.TagEditorViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RefreshCoroutine(private val viewModel: TagEditorViewModel) {
    fun refresh(scope: CoroutineScope) {
        viewModel.viewModelScope.launch(block = LoadDataCoroutine(viewModel))
    }
}
