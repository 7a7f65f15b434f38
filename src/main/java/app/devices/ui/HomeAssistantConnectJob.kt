/*
 * Checks a Home Assistant address and access token against the server, saves them once it answers,
 * then loads its devices and scenes. Progress and every outcome go to the view model's
 * statusState, which moves from LoadingState to either ErrorState or SuccessResult.
 */
package app.devices.ui

import app.homeassistant.UrlUtils
import errors.ApiException

internal class HomeAssistantConnectJob(
    private val address: String,
    private val controller: TagEditorViewModel,
    private val token: String
) {
    suspend fun run() {
        val normalized = UrlUtils.normalizeBaseUrl(address)
        // The address is checked after normalizing, so input that normalizes to blank stops here
        // before the token is looked at.
        if (normalized.isBlank()) {
            controller.statusState.value = ErrorState("Enter your Home Assistant address to continue.")
            return
        }
        if (token.isBlank()) {
            controller.statusState.value = ErrorState("Paste the access token you created in Home Assistant.")
            return
        }

        controller.statusState.value = LoadingState
        try {
            val isAvailable = controller.container.homeAssistant.client.isAvailable(normalized, token.trim())
            if (!isAvailable) {
                controller.statusState.value = ErrorState("Couldn't reach Home Assistant at that address. Check it's running and that your phone is on the same network.")
                return
            }
            
            // Saving comes after the availability check, so an unreachable server leaves the
            // stored settings unchanged.
            controller.container.homeAssistantSettings.save(normalized, token.trim())
            
            val devices = controller.container.homeAssistant.fetchDevices()
            val scenes = controller.container.homeAssistant.fetchScenes()
            
            controller.isEditing.value = true
            // Devices and scenes are counted together, so 3 devices and 2 scenes give 5.
            controller.tagCount.value = devices.size + scenes.size
            controller.statusState.value = SuccessResult("Home Assistant", devices.size + scenes.size)
        } catch (e: ApiException) {
            controller.statusState.value = ErrorState(e.error.message)
        } catch (e: Exception) {
            controller.statusState.value = ErrorState("Couldn't reach Home Assistant. Check the address and try again.")
        }
    }
}
