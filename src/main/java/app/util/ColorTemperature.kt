package app.util

import android.graphics.Color
import kotlin.math.ln
import kotlin.math.pow

/** White light by colour temperature: the RGB colour of a kelvin value (1800..6500 K) and back. */
object ColorTemperature {
    /** The colour of black-body light at [kelvin], rounded to whole 100 K. */
    fun toColor(kelvin: Int): Int {
        val t = (kelvin.coerceIn(1000, 40000) + 50) / 100 * 100 / 100.0
        val r = if (t <= 66) 255.0 else 329.698727446 * (t - 60).pow(-0.1332047592)
        val g = if (t <= 66) 99.4708025861 * ln(t) - 161.1195681661 else 288.1221695283 * (t - 60).pow(-0.0755148492)
        val b = if (t >= 66) 255.0 else if (t <= 19) 0.0 else 138.5177312231 * ln(t - 10) - 305.0447927307
        return Color.rgb(r.toInt().coerceIn(0, 255), g.toInt().coerceIn(0, 255), b.toInt().coerceIn(0, 255))
    }

    /** The temperature whose colour this is, or null for a colour that is no white temperature. */
    fun fromColor(color: Int): Int? = (1800..6500 step 100).firstOrNull { toColor(it) == color }
}
