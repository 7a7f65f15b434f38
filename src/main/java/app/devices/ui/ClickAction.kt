/*
 * Handles a click by kind: kind 0 lowers baseUrlState from 2 to 1, or else resets setup and sets
 * tokenState to false; any other kind launches HomeAssistantConnectJob in the view model's scope.
 */
package app.devices.ui

import androidx.compose.runtime.MutableState as d0_2
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ClickAction(
    private val viewModel: TagEditorViewModel,
    private val baseUrlState: d0_2<Any?>,
    private val tokenState: d0_2<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                if ((baseUrlState.value as Number).toInt() == 2) {
                    baseUrlState.value = 1
                } else {
                    viewModel.resetSetup()
                    tokenState.value = false
                }
            }

            else -> {
                // Here both states must hold Strings, unlike kind 0. They are read before launch,
                // so the job gets the values from the moment of the click.
                val state = baseUrlState.value as String
                val token = tokenState.value as String
                viewModel.viewModelScope.launch(
                    block = { HomeAssistantConnectJob(state, viewModel, token).run() }
                )
            }
        }
    }
}
