/*
 * Snapshot of a tag's logging; EMPTY has nothing logged, with today's count as zero rather than
 * unknown.
 */
package aod

data class AodLogState(
    val lastAt: Long?,
    val heartRate: Int?,
    val countToday: Int?,
    val detail: String?,
) {
    companion object {
        val EMPTY = AodLogState(
            lastAt = null,
            heartRate = null,
            countToday = 0,
            detail = null,
        )
    }
}
