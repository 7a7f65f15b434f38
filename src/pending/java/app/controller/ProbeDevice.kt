/*
 * Turns a tag id into controller state, checking three cases in order. A missing, offline or stale
 * tag resets the controller. A tag with neither brightness nor colour support gets a status-only
 * state. Any other tag becomes the target, with a starting brightness and hue.
 */
package app.controller

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads the tag and its light capabilities and publishes the matching state.
 *  A missing, offline or stale tag ends the session and clears everything. */
suspend fun ProbeDevice(controller: LightAdjustController, tagId: String) {
        val current = withContext(Dispatchers.IO) { FetchDeviceInfo(controller, tagId) }

        if (current == null || !current.isOnline || current.isStale()) {
            controller.endSession(false)
            controller.adjustJob?.cancel()
            // Cancelling launchJob drops any queued throttled send, so stale brightness or colour
            // is not sent after the reset.
            controller.launchJob?.cancel()
            controller.tagState = null
            controller.lastBrightness = null
            controller.colorValue = null
            controller.state.value = AutomaticLightControlState()
            return
        }

        val capabilities = withContext(Dispatchers.IO) { RefreshDeviceState(controller, current) }
        if (!capabilities.supportsBrightness && !capabilities.supportsColor) {
            controller.tagState = null
            controller.state.value = AutomaticLightControlState(
                tagId = tagId,
                name = current.name,
                status = "No automatic light controls for this device",
            )
            return
        }

        controller.tagState = current
        // Brightness comes from the value remembered for this tag, then the tag's own, then 60.
        controller.brightness = controller.brightnessByTag[tagId] ?: current.brightness ?: 60
        // Hue in degrees of the tag's colour, red when it has none
        (current.colour ?: -65536).let { color ->
            val (r, g, b) = Triple((color shr 16 and 0xFF) / 255f, (color shr 8 and 0xFF) / 255f, (color and 0xFF) / 255f)
            val max = listOf(r, g, b).max(); val min = listOf(r, g, b).min(); val d = max - min
            // Pure blue gives max=b and (0-0)/1+4=4, so the hue is 240. The % can go negative: for
            // r=1, g=0, b=0.5, the hue is -30, which becomes 330.
            controller.hue = if (d != 0f) 60f * (when (max) {
                r -> ((g - b) / d) % 6; g -> (b - r) / d + 2; else -> (r - g) / d + 4
            }) else 0f; if (controller.hue < 0) controller.hue += 360f
        }
        controller.state.value = AutomaticLightControlState(
            tagId = tagId,
            name = current.name,
            supportsBrightness = capabilities.supportsBrightness,
            supportsColor = capabilities.supportsColor,
        )
    }
