/*
 * Runs a no-argument action on a view model, reading its input from a shared Compose state whose
 * type depends on the kind. Hour steppers rebuild the full start and end time through setRgb,
 * changing one hour and passing the others unchanged. Key actions launch coroutines.
 */
package app.devices.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Hour steppers (kinds 0-3) working on a [WizardState], API key actions (kinds 4 and 5)
 * working on a String, and clearing the selection (other kinds) working on a Boolean.
 */
class TimeAdjustCommand(private val kind: Int, private val viewModel: TagEditorViewModel, private val state: MutableState<*>) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            // Adding 23 and then taking the remainder mod 24 steps back one hour with wrap-around,
            // so 0 becomes 23.
            0 -> { viewModel.setRgb(((state.value as WizardState).startHour + 23) % 24, (state.value as WizardState).startMinute, (state.value as WizardState).endHour, (state.value as WizardState).endMinute) }
            // Steps forward one hour with wrap-around, so 23 becomes 0.
            1 -> { viewModel.setRgb(((state.value as WizardState).startHour + 1) % 24, (state.value as WizardState).startMinute, (state.value as WizardState).endHour, (state.value as WizardState).endMinute) }
            2 -> { viewModel.setRgb((state.value as WizardState).startHour, (state.value as WizardState).startMinute, ((state.value as WizardState).endHour + 23) % 24, (state.value as WizardState).endMinute) }
            3 -> { viewModel.setRgb((state.value as WizardState).startHour, (state.value as WizardState).startMinute, ((state.value as WizardState).endHour + 1) % 24, (state.value as WizardState).endMinute) }
            4 -> {
                // The state must hold a String here, or the cast throws.
                val apiKey = state.value as String
                viewModel.viewModelScope.launch { goveeFetchSuspend(viewModel, apiKey) }
            }
            5 -> {
                val apiKey = state.value as String
                viewModel.viewModelScope.launch { validateKeySuspend(viewModel, apiKey) }
            }
            else -> {
                (state as MutableState<Boolean>).value = false
                // Clearing the selected device goes together with setting the flag to false.
                viewModel.selectedDevice.value = null
            }
        }
    }
}
