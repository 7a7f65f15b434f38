/*
 * One side's waveform as timings and amplitudes paired by index.
 */
package app.haptics

data class HapticChannelPattern(
    val side: HapticSide,
    val timingsMs: List<Long>,
    val amplitudes: List<Int>
)
