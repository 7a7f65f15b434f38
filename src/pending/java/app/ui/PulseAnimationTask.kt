/*
 * Runs a repeating pulse that writes levels 1 to 5 and back to 0 into a shared state. It runs only
 * while the settings are enabled and the mode is neither "off" nor "number", and it continues
 * until its coroutine is cancelled.
 */
package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class PulseAnimationTask(
    private val settings: BandSettings,
    private val levelState: MutableState<Int>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The level is reset to 0 before the checks, so a disabled or "off" band still ends with
        // level 0.
        levelState.value = 0
        if (!settings.enabled) {
            return
        }
        val mode = settings.mode
        if (mode == "off" || mode == "number") {
            return
        }
        // (time in ms, level) steps of one pulse; the cycle repeats every 833 ms
        val steps = listOf(
            Pair(0, 1),
            Pair(70, 2),
            Pair(120, 3),
            Pair(210, 4),
            Pair(290, 5),
            Pair(370, 0)
        )
        while (true) {
            var previousDelay = 0
            for (step in steps) {
                val delayTo = step.first
                val level = step.second
                // The listed times are offsets from the start of the cycle, so each step waits
                // only the gap since the previous one. For example, the step at 120 waits 50 ms
                // after the step at 70.
                delay((delayTo - previousDelay).toLong())
                previousDelay = delayTo
                levelState.value = level
            }
            // After the last step at 370, this waits 463 ms, so each cycle lasts 833 ms. The loop
            // has no exit, so cancellation during a delay is what stops it.
            delay((833 - previousDelay).toLong())
        }
    }
}
