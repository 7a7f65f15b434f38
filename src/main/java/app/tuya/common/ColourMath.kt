package app.tuya.common

import android.graphics.Color

object ColourMath {
    /** An RGB colour as Tuya HSV: hue 0..360, saturation and value 0..1000. */
    fun toHsv(rgb: Int): Triple<Int, Int, Int> {
        val hsv = FloatArray(3)
        Color.colorToHSV(rgb, hsv)
        return Triple(hsv[0].toInt(), (hsv[1] * 1000).toInt(), (hsv[2] * 1000).toInt())
    }

    /** The RGB colour of white light at this colour temperature (kelvin), after Tanner Helland's fit. */
    @JvmStatic
    fun fromKelvin(kelvin: Int): Int {
        val t = kelvin / 100.0
        val red = if (t <= 66) 255.0 else 329.698727446 * Math.pow(t - 60, -0.1332047592)
        val green = if (t <= 66) 99.4708025861 * Math.log(t) - 161.1195681661 else 288.1221695283 * Math.pow(t - 60, -0.0755148492)
        val blue = if (t >= 66) 255.0 else if (t <= 19) 0.0 else 138.5177312231 * Math.log(t - 10) - 305.0447927307
        return Color.rgb(red.toInt().coerceIn(0, 255), green.toInt().coerceIn(0, 255), blue.toInt().coerceIn(0, 255))
    }

    /** The colour temperature (1800..6500 K, in 100 K steps) whose white lies nearest this RGB colour. */
    @JvmStatic
    fun toKelvin(rgb: Int): Int = (1800..6500 step 100).minBy { k ->
        val c = fromKelvin(k)
        val dr = Color.red(c) - Color.red(rgb)
        val dg = Color.green(c) - Color.green(rgb)
        val db = Color.blue(c) - Color.blue(rgb)
        dr * dr + dg * dg + db * db
    }
}
