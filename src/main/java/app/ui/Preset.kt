/*
 * Names one preset as an accent color key and a tone key.
 */
package app.ui

data class Preset(val name: String, val accent: String, val tone: String)
