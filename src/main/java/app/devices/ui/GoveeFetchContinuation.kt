/*
 * Loads Govee devices for the key given at construction and reports each stage through the view
 * model's statusState, followed by its isScanning and scanCount on success.
 */
package app.devices.ui

import errors.ApiException

class GoveeFetchContinuation(
    @JvmField val apiKey: String,
    @JvmField val viewModel: TagEditorViewModel
) {
    suspend fun invokeSuspend() {
        // A blank key, whether empty or whitespace only, stops here before LoadingState is set and
        // before the repository is called.
        if (apiKey.isBlank()) {
            viewModel.statusState.value = ErrorResult("Paste your Govee key to continue.")
            return
        }
        viewModel.statusState.value = LoadingState
        try {
            val devices = viewModel.container.goveeRepository.loadDevices(apiKey)
            viewModel.isScanning.value = true
            viewModel.scanCount.value = devices.size
            viewModel.statusState.value = SuccessResult("Govee", devices.size)
        } catch (e: ApiException) {
            viewModel.statusState.value = ErrorResult(e.error.message)
        } catch (e: Exception) {
            viewModel.statusState.value = ErrorResult("Couldn't reach Govee. Check your connection.")
        }
    }
}
