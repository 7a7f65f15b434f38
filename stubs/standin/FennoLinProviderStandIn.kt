package standin

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import java.time.LocalDate
import java.time.ZoneId

/**
 * Stands in for FennoLin's contract provider (the partner app isn't installed here). It answers the app's
 * `ContentResolver.call` methods from the items and logged events it keeps in memory, which a test fills:
 * "contract" (the contract version), "items" (the item list), "latest_event" (an item's newest event,
 * with how many of its events fall on today) and "log_event" (records the item id and amount it is handed as a
 * new event, now; null for an item it doesn't have).
 */
class FennoLinProviderStandIn : ContentProvider() {
    class Item(val id: Long, val name: String, val unit: String, val defaultAmount: String)
    class Event(val id: Long, val itemId: Long, val time: Long, val amount: String)

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? = when (method) {
        "contract" -> Bundle().apply { putInt("contractVersion", CONTRACT_VERSION) }
        "items" -> Bundle().apply {
            putParcelableArrayList("items", ArrayList(items.map {
                Bundle().apply { putLong("itemId", it.id); putString("name", it.name); putString("unit", it.unit); putString("defaultAmount", it.defaultAmount) }
            }))
        }
        "latest_event" -> latestEvent(extras?.getLong("itemId") ?: 0L)
        "log_event" -> logEvent(extras?.getLong("itemId") ?: 0L, extras?.getString("amount").orEmpty())
        else -> null
    }

    private fun latestEvent(itemId: Long): Bundle? {
        val item = items.firstOrNull { it.id == itemId } ?: return null
        val logged = events.filter { it.itemId == itemId }
        val last = logged.maxByOrNull { it.time } ?: return Bundle().apply { putBoolean("hasEvent", false) }
        val today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        return Bundle().apply {
            putBoolean("hasEvent", true); putLong("eventId", last.id); putLong("eventTime", last.time)
            putString("amount", last.amount); putString("unit", item.unit); putString("name", item.name)
            putInt("countToday", logged.count { it.time >= today })
        }
    }

    private fun logEvent(itemId: Long, amount: String): Bundle? {
        if (items.none { it.id == itemId }) return null
        val event = Event((events.maxOfOrNull { it.id } ?: 0L) + 1, itemId, System.currentTimeMillis(), amount)
        events += event
        return Bundle().apply { putLong("eventId", event.id) }
    }

    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 0

    companion object {
        const val CONTRACT_VERSION = 1
        val items = mutableListOf<Item>()
        val events = mutableListOf<Event>()
    }
}
