/*
 * Refreshes shared state, then reads a heart rate and the latest event for each enabled pinned tag
 * through the event store's "latest_event" bundle query, keyed by the tag's FennoLin item id. Tags
 * without an item id, ids of zero or below, missing events and events without a positive time are
 * dropped. Returns the heart rate paired with a map from item id to summary.
 */
package aod

import android.os.Bundle
import androidx.compose.runtime.MutableState
import app.events.EventSummary
import app.events.eventStore
import app.ui.HeartRateBridge
import app.ui.StateRefresher
import com.obvera.taprelay.ui.remote.RemoteModeActivity
import selriRen.TagEntity

internal class LoadEventsTask(
    val activity: RemoteModeActivity,
    val tags: MutableState<List<TagEntity>>,
    val pinnedIds: MutableState<List<String>>,
) {
    operator fun invoke(): Pair<Int?, Map<Long, EventSummary>> {
        StateRefresher.refresh()
        val eventStore = activity.services.eventStore
        // Falls back to the bridge when the store has no heart-rate reading.
        val hr = eventStore.latestHeartRate() ?: HeartRateBridge.currentHeartRate()
        // Duplicate item ids keep the last summary, since associate overwrites earlier keys.
        val map = tags.value
            .asSequence()
            // An enabled pinned tag, by its FennoLin item.
            .filter { tag -> tag.enabled && pinnedIds.value.contains(tag.tagId) }
            .mapNotNull { tag -> tag.fennoLinItemId }
            .mapNotNull { itemId ->
                val latestEvent = if (itemId <= 0L) {
                    // Ids of zero or below are never queried.
                    null
                } else {
                    val bundle = android.os.Bundle().apply {
                        putLong("itemId", itemId)
                    }
                    eventStore.queryBundle("latest_event", bundle)
                        ?.takeIf { it.getBoolean("hasEvent", false) }
                }
                // A zero or missing eventTime drops the entry; e.g. hasEvent true with eventTime 0
                // still yields nothing.
                latestEvent
                    ?.takeIf { it.getLong("eventTime", 0L) > 0L }
                    ?.let { latest ->
                        itemId to EventSummary(
                            eventId = latest.getLong("eventId", 0L),
                            timestamp = latest.getLong("eventTime", 0L),
                            amount = latest.getString("amount").orEmpty(),
                            unit = latest.getString("unit").orEmpty(),
                            name = latest.getString("name").orEmpty(),
                            heartRate = latest.getInt("lastHeartRate", 0).takeIf { value -> value > 0 },
                            intervalMinutes = latest.getInt("intervalMinutes", 0).coerceAtLeast(0),
                            countToday = latest.takeIf { extras -> extras.containsKey("countToday") }?.getInt("countToday"),
                        )
                    }
            }
            .associate { it }
        return hr to map
    }
}
