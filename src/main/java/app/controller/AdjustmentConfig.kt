/*
 * Immutable settings for stick-driven light adjustment: stick side, timing, dead zone, brightness
 * step and packed-integer colour swatches, disabled by default.
 */
package app.controller

data class AdjustmentConfig(
    val enabled: Boolean = false,
    val stick: StickSide = StickSide.RIGHT,
    val durationMs: Long = 8_000L,
    val deadZone: Float = 0.22f,
    val debounceMs: Long = 90L,
    val brightnessStep: Int = 5,
    val colorSwatches: List<Int> = listOf(
        0xFFFFFFFF.toInt(),
        0xFFFFB300.toInt(),
        0xFF42A5F5.toInt()
    )
)
