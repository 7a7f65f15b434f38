/*
 * Sends one action to each target of a tag through that provider's repository, then updates
 * view-model state from the outcome. Targets are tried in turn on the IO dispatcher, and a failure
 * does not stop the loop. Only the first error message is kept. If none succeeds, the snapshot
 * becomes failureState and that message is shown; otherwise the brightness is recorded against the
 * tag and the status is set to tagId.
 */
package app.garmevio

import control.ApiException
import control.LightSnapshot
import app.tuya.repo.GoveeRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.obvera.taprelay.domain.model.TagTarget
import selriRen.TagEntity

private suspend fun GarmeVioViewModel.refreshState(
    device: TagEntity,
    tagId: String,
    failureState: LightSnapshot,
    sendAction: suspend (GoveeRepository, TagTarget) -> Unit,
) {
    var attempts = 0
    var message: String? = null
    withContext(Dispatchers.IO) {
        device.targets().forEach { target ->
            val repo = this@refreshState.repository.providers[target.providerId]
            if (repo == null) {
                if (message == null) {
                    message = "That smart-home service isn't connected."
                }
            } else {
                try {
                    sendAction(repo, target)
                    attempts++
                } catch (e: ApiException) {
                    if (message == null) message = e.reason.message
                } catch (e: Exception) {
                    if (message == null) message = "Something went wrong. Try again."
                }
            }
        }
    }
    // A single success is enough for the whole action to count as done, even when other targets
    // failed.
    if (attempts <= 0) {
        this@refreshState.repository.notifier.signal(1)
        val current = _state.value
        _state.value =
            current.copy(
                snapshot = failureState,
                status = null,
                error = message ?: "Something went wrong. Try again.",
            )
    } else {
        // Falls back to the tag's default brightness when the current snapshot has none.
        val brightness =
            _state.value.snapshot.brightness
                ?: device.defaultBrightness
        withContext(Dispatchers.IO) {
            repository.tagStore.recordUse(
                device.id,
                brightness,
                System.currentTimeMillis(),
            )
        }
        repository.notifier.signal(5)
        _state.value = _state.value.copy(status = tagId, error = null)
    }
}
