/*
 * Trims and checks the credentials, then fetches devices and scenes through the repository and
 * reports progress through the view model's state fields. Status moves to loading, then to success
 * with the device count or to an error message.
 */
package app.devices.ui

import errors.ApiException
import app.tuya.storage.LoginRequest

suspend fun connectDevices(
    accessId: String,
    accessSecret: String,
    viewModel: TagEditorViewModel,
    region: String,
    projectId: String,
) {
    val accessIdClean = accessId.trim()
    val accessSecretClean = accessSecret.trim()
    // Blank or whitespace-only credentials return before any fetch, so the status never shows
    // loading.
    if (accessIdClean.isEmpty() || accessSecretClean.isEmpty()) {
        viewModel.statusState.value = ErrorResult("Enter your Access ID and Access Secret.")
        return
    }
    viewModel.statusState.value = LoadingState
    try {
        // A blank region falls back to "us"; for example, "  " becomes "us".
        val regionClean = region.trim().ifEmpty { "us" }
        val result = viewModel.container.tuyaRepository.fetchDevicesAndScenes(
            LoginRequest(
                accessIdClean,
                accessSecretClean,
                regionClean,
                projectId.trim(),
            ),
        )
        val devices = result.first
        val scenes = result.second
        // Connection and counts change only after a successful fetch; a failure leaves their
        // earlier values.
        viewModel.isConnected.value = true
        viewModel.deviceCount.value = devices.size
        viewModel.sceneCount.value = scenes.size
        viewModel.statusState.value = SuccessResult("Smart Life", devices.size)
    } catch (error: ApiException) {
        // ApiException is caught first so its own message is shown; any other exception gets the
        // generic message.
        viewModel.statusState.value = ErrorResult(error.apiError.message)
    } catch (error: Exception) {
        viewModel.statusState.value =
            ErrorResult("Couldn't reach Smart Life. Check your connection.")
    }
}
