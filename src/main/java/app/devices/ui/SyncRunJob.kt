/*
 * Applies a tag's on or off action to each of its targets, then keeps or reverts the tag's
 * recorded state depending on whether any target responded. The new state is written first and the
 * provider calls run on the IO dispatcher. A run where no target responded restores the earlier
 * state and publishes an error.
 */
package app.devices.ui

import engine.ActionExecutor
import errors.ApiException
import status.StatusMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import selriRen.TagEntity
import selriRen.id
import selriRen.name

internal class SyncRunJob(
    private val config: TagEntity,
    private val controller: ActionExecutor,
    private val turnOn: Boolean
) {
    /** Returns the run's error, which it also publishes as the executor's deviceError; null when a target responded. */
    suspend fun run(): StatusMessage? {
        val dispatcher = controller.container.dispatcher
        // Captured before the optimistic write below so that a run where no target responds can
        // restore it.
        val state = config.lastKnownState
        dispatcher.updateTagState(config.id, if (turnOn) 1 else 0, System.currentTimeMillis())
        
        var successCount = 0
        var errorMsg: String? = null

        withContext(Dispatchers.IO) {
            val targets = config.targets()
            for (target in targets) {
                // Targets with no registered provider are skipped and count as neither success nor
                // failure; if every target is skipped, the run reverts with the default message.
                val repo = controller.container.providers[target.providerId] ?: continue
                try {
                    if (turnOn) {
                        val color = config.colorRgb
                        val brightness = config.brightnessPercent
                        val deviceId = target.deviceId
                        val sku = target.sku
                        // Picks one call per target: colour and brightness together use the
                        // combined call, brightness alone or colour alone use their own setter,
                        // and neither just switches the device on.
                        if (color != null && brightness != null) {
                            repo.setColorAndBrightness(deviceId, sku, color, brightness)
                        } else if (brightness != null) {
                            repo.setBrightness(deviceId, sku, brightness)
                        } else {
                            if (color != null) {
                                repo.setColor(deviceId, sku, color)
                            } else {
                                repo.setEnabled(deviceId, sku, true)
                            }
                        }
                    } else {
                        repo.setEnabled(target.deviceId, target.sku, false)
                    }
                    successCount++
                } catch (e: Exception) {
                    // Only the first failure is reported
                    if (errorMsg == null) {
                        errorMsg = (e as? ApiException)?.error?.message ?: "Device did not respond"
                    }
                }
            }
        }

        // One responding target is enough to keep the new state; the run's end plays the cue.
        if (successCount == 0) {
            // No target responded: restore the previous state
            dispatcher.updateTagState(config.id, state, System.currentTimeMillis())
            val error = errorMsg ?: "Device did not respond"
            // For a tag named Lamp whose targets all threw non-API exceptions, this gives "Lamp •
            // Device did not respond".
            val message = "${config.name} • $error"
            return StatusMessage(message, true).also { controller.deviceError.value = it }
        }
        return null
    }
}
