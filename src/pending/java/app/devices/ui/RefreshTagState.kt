/*
 * Loads the tag stored under label, replaces the whole editor uiState with one built from it, then
 * calls validate so that validation sees the new state. Whether or not a tag was found, the result
 * has loading false, mode PICK_DEVICE and targetEdited true.
 */
package app.devices.ui

import colors.ColorTemperature
import kotlinx.coroutines.CoroutineScope
import model.ActivationMode
import model.ColorDefaults
import model.TagAction
import model.TagRole

// Loads the stored tag into the editor state, using defaults for anything it does not set.
class RefreshTagState(
        private val label: String,
        private val viewModel: TagEditorViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val store = viewModel.services.dispatcher
        val d = store.findTag(label)
        // With no stored tag the state gets role DEVICE, no devices, TOGGLE, 60 minutes, a
        // disabled schedule from 8:00 to 22:00 with TURN_OFF, and EXECUTE. The edited and
        // configured flags only record whether color, durationMinutes or intensity were stored. A
        // tag with no color, or with one that toKelvin returns null for, gets 2700 and
        // colorTemperatureKnown false.
        val n = TagEditorUiState(
            loading = false,
            mode = ScanStatus.PICK_DEVICE,
            targetEdited = true,
            tagId = label,
            role = d?.role ?: TagRole.DEVICE,
            selectedDeviceIds = d?.targets()?.map { it.deviceId } ?: emptyList(),
            action = d?.action ?: TagAction.TOGGLE,
            onDurationMinutes = d?.durationMinutes ?: 60,
            autoOnConfigured = d?.color != null,
            autoOnEditRequested = d?.durationMinutes != null,
            homeAssistantTemperatureEdited = d?.intensity != null,
            homeAssistantTemperature = d?.intensity ?: "high",
            color = d?.color ?: ColorDefaults.DEFAULT_COLOR,
            colorTemperatureKnown = d?.color?.let { ColorTemperature.toKelvin(it) } != null,
            colorTemperature = d?.color?.let { ColorTemperature.toKelvin(it) } ?: 2700,
            name = d?.name ?: "",
            emoji = d?.emoji ?: "lamp",
            homeAssistantEdited = d?.scheduleEnabled ?: false,
            homeAssistantStartHour = d?.startHour ?: 8,
            homeAssistantStartMinute = d?.startMinute ?: 0,
            homeAssistantEndHour = d?.endHour ?: 22,
            homeAssistantEndMinute = d?.endMinute ?: 0,
            homeAssistantAction = d?.scheduleAction ?: TagAction.TURN_OFF,
            capabilityAction = d?.activationMode ?: ActivationMode.EXECUTE,
        )
        viewModel.uiState.value = n
        viewModel.validate()
    }
}
