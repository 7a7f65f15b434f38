/*
 * Polls forever: runs LoadEventsTask off the main thread, publishes its heart rate and event map
 * into the shared states, then waits before the next round.
 */
package aod

import androidx.compose.runtime.MutableState
import app.events.EventSummary
import com.obvera.taprelay.ui.remote.RemoteModeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class PollLoop(
    val dimmed: Boolean,
    val activity: RemoteModeActivity,
    val tags: MutableState<List<selriRen.TagEntity>>,
    val pinnedIds: MutableState<List<String>>,
    val heartRate: MutableState<Int?>,
    val eventsState: MutableState<Map<Long, EventSummary>>,
) {
    suspend fun run() {
        while (true) {
            // The load runs on the IO dispatcher; results reach the states only after returning to
            // the caller's context.
            val (rate, events) = withContext(Dispatchers.IO) {
                val task = LoadEventsTask(
                    activity = activity,
                    tags = tags,
                    pinnedIds = pinnedIds,
                )
                task()
            }
            heartRate.value = rate
            eventsState.value = events
            // Waits 30 s while dimmed, otherwise 2 s.
            delay(if (dimmed) 30_000L else 2_000L)
        }
    }
}
