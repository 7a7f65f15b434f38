package app.tuya.common

import android.graphics.Color

object ColourMath {
    /** An RGB colour as Tuya HSV: hue 0..360, saturation and value 0..1000. */
    fun toHsv(rgb: Int): Triple<Int, Int, Int> {
        val hsv = FloatArray(3)
        Color.colorToHSV(rgb, hsv)
        return Triple(hsv[0].toInt(), (hsv[1] * 1000).toInt(), (hsv[2] * 1000).toInt())
    }
}
