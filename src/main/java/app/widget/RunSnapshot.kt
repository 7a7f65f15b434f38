/*
 * Immutable record pairing a run state with its slot, text and timestamp.
 */
package app.widget

data class RunSnapshot(
    val state: RunState,
    val slot: Int,
    val text: String,
    val at: Long,
)
