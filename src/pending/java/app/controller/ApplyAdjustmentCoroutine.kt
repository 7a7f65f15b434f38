/*
 * Reloads a tag by key and, if it is still the current controllable tag, either opens a 20-second
 * adjusting window or closes an active session.
 */
package app.controller

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun LightAdjustController.applyAdjustment(key: String) {
        adjustJob?.join()
        val tag = withContext(Dispatchers.IO) { fetchValue(key) } ?: return
        // Drops the result if the current tag changed while the IO fetch was running.
        tagState?.takeIf { it.tagId == key } ?: return
        val stateValue = stateFlow.value
        if (!stateValue.isControllable) return

        if (tag.mode == 1) {
            // The level is clamped to 1..100, so 150 becomes 100; a null level falls back to the
            // cached value for that key.
            tag.level?.let { brightnessByTag[key] = it.coerceIn(1, 100) }
            brightnessByTag[key]?.let { brightness = it }

            expiryJob?.cancel()
            expiryTime = System.currentTimeMillis() + 20_000L
            stateFlow.value = stateFlow.value.copy(adjusting = true)
            onCommit?.invoke()

            expiryJob = scope.launch { scheduleReset() }
        } else if (isSessionActive) {
            endSession(applyData = true)
        }
    }
