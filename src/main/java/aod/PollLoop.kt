package aod

import androidx.compose.runtime.MutableState
import app.events.EventSummary
import com.obvera.taprelay.ui.remote.RemoteModeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Repeatedly reloads events and publishes them to Compose state until the coroutine is cancelled.
 */
internal class PollLoop(
    val fastPolling: Boolean,
    val activity: RemoteModeActivity,
    val itemIds: MutableState<List<selriRen.TagEntity>>,
    val filterState: MutableState<*>,
    val countState: MutableState<Int?>,
    val eventsState: MutableState<Map<Long, EventSummary>>,
) {
    suspend fun run() {
        while (true) {
            // Loading runs on the IO dispatcher; the state writes below run back on the caller's
            // context.
            val (count, events) = withContext(Dispatchers.IO) {
                val task = LoadEventsTask(
                    activity = activity,
                    itemIds = itemIds,
                    filterState = filterState,
                )
                task()
            }
            countState.value = count
            eventsState.value = events
            // Waits 30 s when fastPolling is set, otherwise 2 s.
            delay(if (fastPolling) 30_000L else 2_000L)
        }
    }
}
