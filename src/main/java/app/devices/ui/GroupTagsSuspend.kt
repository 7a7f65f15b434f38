/*
 * Saves the selected tags to the repository for each device, then replaces the device-name list in
 * the grouping UI state with the names that every save returned. The busy flag is set before the
 * saves and cleared in the single final state write.
 */
package app.devices.ui

import app.model.ActivationMode
import app.devices.model.DeviceInfo as HomeDeviceInfo

internal suspend fun groupTagsSuspend(
    viewModel: WizardGrouping,
    selectedTags: List<HomeDeviceInfo>,
) {
    viewModel.uiState.value = viewModel.uiState.value.copy(
        isBusy = true,
    )

    // Names common to every result; any failure yields an empty list.
    val merged = runCatching {
        // Grouping by deviceId gives one saveAll call per device, and a device with no repository
        // adds nothing.
        val grouped = selectedTags.groupBy { it.deviceId }
        val results = grouped.flatMap { (deviceId, tags) ->
            viewModel.container.repos[deviceId]
                ?.saveAll(tags.map { it.tagId to it.label })
                ?: emptyList()
        }
        // For example, results named [A, B] and [B, C] reduce to [B].
        results.map { it.names }
            .reduceOrNull { common, names -> common.filter { it in names } }
            ?: emptyList()
    }.getOrDefault(emptyList())

    // The state is read again after the saves have suspended, so the final copy starts from the
    // latest value.
    val currentState = viewModel.uiState.value
    // An empty merge, whether from a failure or from no overlap, keeps the current device list.
    val safeDevices = merged.ifEmpty { currentState.devices }
    val safeSelectedName = if (safeDevices.isNotEmpty()) {
        // The selection is kept if it matches a device ignoring case; otherwise the first device
        // is chosen.
        if (safeDevices.any { it.equals(currentState.selectedName, ignoreCase = true) }) currentState.selectedName else safeDevices.first()
    } else currentState.selectedName

    // TOGGLE_FAN_SPEED falls back to TOGGLE when only one device remains.
    val safeActivationMode = if (
        currentState.activationMode == ActivationMode.TOGGLE_FAN_SPEED &&
        safeDevices.size == 1
    ) {
        ActivationMode.TOGGLE
    } else {
        currentState.activationMode
    }

    viewModel.uiState.value = currentState.copy(
        activationMode = safeActivationMode,
        selectedName = safeSelectedName,
        devices = safeDevices,
        isBusy = false,
    )
}
