package app.devices.model

import app.util.ColorTemperature

/** A new tag's colour: 2700 K white. */
val DefaultColorRgb: Int = ColorTemperature.toColor(2700)
