package app.events

/**
 * The latest FennoLin log event of one item (LoadEventsTask): when it was logged, what (amount, unit,
 * name), the heart rate logged with it, the minutes since the one before and today's count.
 */
data class EventSummary(
    val eventId: Long,
    val timestamp: Long,
    val amount: String,
    val unit: String,
    val name: String,
    val heartRate: Int?,
    val intervalMinutes: Int,
    val countToday: Int?,
)
