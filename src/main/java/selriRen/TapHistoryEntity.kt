package selriRen

/**
 * One logged tap interaction.
 *
 * @property id Row id; 0 for a new entry.
 * @property tagId Tag that fired.
 * @property tagName Human-readable label resolved at the time of the event.
 * @property providerId Which interaction provider handled the event.
 * @property actionDescription What the controller said or did.
 * @property success Whether the dispatch succeeded.
 * @property errorMessage Error string if [success] is false, otherwise null.
 * @property durationMs Time from entry to response in milliseconds.
 * @property timestamp When the interaction occurred.
 * @property heartRateBpm Heart rate at the time of interaction, or null if unavailable.
 */
data class TapHistoryEntity(
    val id: Long = 0,
    val tagId: String,
    val tagName: String,
    val providerId: String,
    val actionDescription: String,
    val success: Boolean,
    val errorMessage: String? = null,
    val durationMs: Long,
    val timestamp: Long = System.currentTimeMillis(),
    val heartRateBpm: Int? = null
)
