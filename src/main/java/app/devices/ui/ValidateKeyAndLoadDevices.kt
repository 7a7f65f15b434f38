/*
 * Runs one key check as a suspend call and writes each stage to _status: an error for a blank key,
 * then LoadingState, then a result or an error message.
 */
package app.devices.ui

import app.devices.ui.TagEditorViewModel
import errors.ApiException

/** Checks a Nortano API key by listing the devices it reaches, and reports the outcome in the status. */
suspend fun validateKeyAndLoadDevices(apiKey: String, viewModel: TagEditorViewModel) {
    // isBlank also rejects a key made only of whitespace, and the early return skips the loading
    // state and the request.
    if (apiKey.isBlank()) {
        viewModel._status.value = ErrorState(
            "Paste your Nortano API key to continue.",
        )
        return
    }
    viewModel._status.value = LoadingState
    try {
        val pods = viewModel.container.nortanoRepository.searchDevices(apiKey)
        // If searchDevices returns three devices, _deviceIds becomes true and both _deviceIdsJson
        // and the result count are 3.
        viewModel._deviceIds.value = true
        viewModel._deviceIdsJson.value = pods.size
        viewModel._status.value = SuccessResult(
            "Nortano", pods.size,
        )
    } catch (apiError: ApiException) {
        // The first matching catch wins, so an ApiException shows its own message and any other
        // exception gets the generic connection message.
        viewModel._status.value = ErrorState(apiError.error.message)
    } catch (e: Exception) {
        viewModel._status.value = ErrorState(
            "Couldn't reach Nortano. Check your connection.",
        )
    }
}
