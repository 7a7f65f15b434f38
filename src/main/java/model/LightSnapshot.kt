/*
 * A device's readable state, each part possibly null; brightness aliases brightnessPercent.
 */
package model

data class LightSnapshot(
    val brightnessPercent: Int? = null,
    val power: Int? = null,
    val fanLevel: String? = null,
    val mode: String? = null,
) {
    val brightness: Int? get() = brightnessPercent
}
