/*
 * Holds haptic preferences and turns parallel timing and amplitude lists into Android-style
 * waveform arrays. buildWaveform scales every duration after the first by length and, unless told
 * otherwise, by strength, and scales amplitudes by strength. The companion patterns are ready
 * inputs in that same format.
 */
package app.haptics

import kotlin.math.roundToInt
import kotlin.math.roundToLong

/** Global controller haptic settings. */
data class ControllerHapticSettings(
    val strength: HapticStrength = HapticStrength.NORMAL,
    val length: HapticLength = HapticLength.NORMAL,
    val style: HapticStyle = HapticStyle.SIGNATURES,
    val onSuccess: Boolean = true,
    val onFailure: Boolean = true,
    val adjustmentCues: Boolean = true
) {
    fun buildWaveform(
        waveMs: List<Long>,
        amps: List<Int>,
        ignoreStrengthDuration: Boolean = false
    ): Pair<LongArray, IntArray> {
        val lengthScale = length.scale
        // When ignoreStrengthDuration is true, strength.durationScale is dropped and only
        // length.scale applies.
        val duration = lengthScale * (if (ignoreStrengthDuration) {
            1f
        } else strength.durationScale)
        val amplitudeScale: Float = strength.scale

        // Timings and amplitudes pair by index, and a timing with no matching amplitude counts as
        // silent.
        val scaledTimings = waveMs.mapIndexed { idx, ms ->
            // First value is the startup delay in an Android waveform, not a controller-motor pulse.
            val scaled = (ms.toFloat() * duration).roundToLong()
            // Audible steps are floored at 12 ms so down-scaling cannot erase a pulse: with a
            // factor of 0.2, 40 ms becomes 8, then 12, while a silent 20 ms gap becomes 4.
            if (idx == 0) ms else scaled.coerceAtLeast(if ((amps.getOrElse(idx) { 0 }) > 0) 12L else 0L)
        }.toLongArray()

        val scaledAmplitudes = IntArray(amps.size) { idx ->
            val raw = amps[idx].coerceAtLeast(0)
            // Negative input is silent; with a scale of 2, 170 gives 340, clamped to 255.
            if (raw == 0) 0 else (raw.toFloat() * amplitudeScale).roundToInt().coerceIn(20, 255)
        }
        return scaledTimings to scaledAmplitudes
    }

    companion object {
        /**
         * After a zero start delay: a 170 pulse, a gap, a full-strength pulse, then a 90 tail.
         */
        val DefaultPattern: HapticChannelPattern =
            HapticChannelPattern(
                side = HapticSide.CENTRE,
                timingsMs = listOf(0L, 40L, 20L, 130L, 90L),
                amplitudes = listOf(0, 170, 0, 255, 90)
            )

        /**
         * Three full-strength pulses separated by 75 ms gaps.
         */
        val StrongPattern: HapticChannelPattern =
            HapticChannelPattern(
                side = HapticSide.CENTRE,
                timingsMs = listOf(0L, 105L, 75L, 105L, 75L, 130L),
                amplitudes = listOf(0, 255, 0, 255, 0, 255)
            )
    }
}
