/*
 * Loops forever, publishing the current local time, the wall-clock millis and the minute modulo 6,
 * then sleeping one second or, when aligned, until the next minute boundary.
 */
package aod

import androidx.compose.runtime.MutableLongState as i0_2
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import java.time.LocalDateTime

internal class ClockTicker(
    val aligned: Boolean,
    val timeState: MutableState<LocalDateTime>,
    val clockSink: i0_2,
    val minuteState: MutableState<Int>,
) {
    suspend fun run() {
        while (true) {
            timeState.value = LocalDateTime.now()
            clockSink.longValue = System.currentTimeMillis()
            minuteState.value = timeState.value.minute % 6
            delay(
                if (aligned) {
                    // E.g. at 12_345 ms past a minute, this waits 47_655 ms.
                    60_000L - (System.currentTimeMillis() % 60_000L)
                } else {
                    1_000L
                },
            )
        }
    }
}
