package app.util

import app.tuya.common.ColourMath

/** White light by colour temperature: the RGB colour of a kelvin value (1800..6500 K) and back. */
object ColorTemperature {
    /** The colour of black-body light at [kelvin], rounded to whole 100 K. */
    fun toColor(kelvin: Int): Int = ColourMath.fromKelvin((kelvin.coerceIn(1000, 40000) + 50) / 100 * 100)

    /** The temperature whose colour this is, or null for a colour that is no white temperature. */
    fun fromColor(color: Int): Int? = (1800..6500 step 100).firstOrNull { toColor(it) == color }
}
