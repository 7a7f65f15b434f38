/*
 * Loads devices and scenes from every provider that has credentials into the tag editor's state,
 * marking discovery as running first. Each provider loads inside its own runCatching, so one that
 * fails leaves the others' results intact. Pending target ids are then matched against the loaded
 * devices, and the state is replaced in a single write.
 */
package app.devices.ui

import errors.ApiException
import app.devices.model.DeviceInfo
import app.devices.model.Scene

class DeviceListLoader(private val viewModel: TagEditorViewModel) {

    suspend operator fun invoke() {
        val allDevices = mutableListOf<DeviceInfo>()
        val scenes = mutableListOf<Scene>()

        viewModel.editorState.value = viewModel.editorState.value.copy(
            discovering = true,
            error = null,
        )

        try {
            // A provider that fails to load is skipped; the others still load.
            val goveeRepo = viewModel.appContainer.goveeRepository
            if (goveeRepo.hasApiKey()) {
                runCatching { allDevices.addAll(goveeRepo.resumeSession()) }
            }

            val tuyaRepo = viewModel.appContainer.tuyaRepository
            if (tuyaRepo.hasAuth()) {
                // If getScenes fails after resumeSession succeeds, the Tuya devices stay in the
                // list but no scenes are added.
                runCatching {
                    allDevices.addAll(tuyaRepo.resumeSession())
                    scenes.addAll(tuyaRepo.getScenes())
                }
            }

            val nortanoRepo = viewModel.appContainer.nortanoRepository
            if (nortanoRepo.hasToken()) {
                runCatching { allDevices.addAll(nortanoRepo.resumeSession()) }
            }

            // Pending ids are resolved against the freshly loaded devices, then cleared.
            val pendingIds = viewModel.editorState.value.pendingTargetIds
            val alreadySelected = if (pendingIds.isNotEmpty()) {
                // Ids with no loaded match are dropped: pending [a, b] with only a loaded selects
                // just a.
                pendingIds.mapNotNull { id -> allDevices.find { it.id == id } }
            } else {
                viewModel.editorState.value.selectedDevices
            }

            viewModel.editorState.value = viewModel.editorState.value.copy(
                discovering = false,
                devices = allDevices,
                scenes = scenes,
                selectedDevices = alreadySelected,
                pendingTargetIds = emptyList(),
            )
        } catch (e: ApiException) {
            // An ApiException that escapes the provider blocks shows its own message; any other
            // exception gets the generic text below.
            viewModel.editorState.value = viewModel.editorState.value.copy(
                discovering = false,
                error = e.error.message,
            )
        } catch (e: Exception) {
            viewModel.editorState.value = viewModel.editorState.value.copy(
                discovering = false,
                error = "Couldn't load your devices.",
            )
        }
    }
}
