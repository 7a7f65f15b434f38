/*
 * Wraps a Stage and delegates every member to source except apply. apply writes value into
 * StageState, runs next, then replays state according to mode.
 */
package app.pipeline

internal class ForwardingStage(
    private val source: Stage,
    private val state: StageState,
    private val value: Int,
    private val next: Stage,
    private val mode: Int,
) : Stage by source {
    override fun apply() {
        // Mode 0 stores value as state.mode, and any other mode stores it as state.value.
        when (mode) {
            0 -> {
                state.mode = value
                next.apply()
                state.entries.forEach { applyEntry(state, it) }
            }
            else -> {
                state.value = value
                next.apply()
                state.apply(state.value)
            }
        }
    }
}
