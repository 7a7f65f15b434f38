/*
 * Defines a watch appearance configuration and the fixed choices its string fields may take. Each
 * WearableLook instance holds one selection per setting as plain strings and booleans, while the
 * companion object keeps the option lists, color tables and presets. Presets reference keys of
 * accentColors and themeColors by name.
 */
package app.ui

/**
 * Settings are stored as raw strings, so nothing here checks them against the option lists below.
 */
data class WearableLook(
    val theme: String,
    val layout: String,
    val size: String,
    val accent: String,
    val tone: String,
    val shape: String,
    val labels: Boolean,
    val header: String,
    val heartAnimation: Boolean,
    val bpmPulseAnimation: Boolean,
    val bpmColor: String,
    val clock: String,
    val awake: Boolean,
    val haptics: Boolean,
    val pulseBuzz: Boolean
) {

    companion object {
        /**
         * linkedMapOf keeps insertion order, so iterating yields entries as listed.
         */
        val brandNames = linkedMapOf("arbh" to "Example Studio", "minimal" to "Minimal")

        val layoutOptions = listOf("grid", "compact", "list")
        val sizeOptions = listOf("standard", "large", "xl")
        val shapeOptions = listOf("soft", "square")
        val headerOptions = listOf("hero", "large", "small", "number", "off")
        val bpmColorOptions = listOf("live", "accent", "white")
        val clockOptions = listOf("24", "12", "off")

        /**
         * The literals exceed Int range, so Kotlin types these values as Long, not Int.
         */
        val accentColors = linkedMapOf(
            "teal" to 0xFF5BE7D6,
            "blue" to 0xFF5AA9FF,
            "purple" to 0xFFB18CFF,
            "pink" to 0xFFFF7AC6,
            "red" to 0xFFFF5A5F,
            "orange" to 0xFFFFA24C,
            "green" to 0xFF7BE36B,
            "white" to 0xFFF2F5F7
        )

        val themeColors = linkedMapOf(
            "graphite" to 0xFF39424C,
            "midnight" to 0xFF2F3E58,
            "stone" to 0xFF4A515A
        )

        /**
         * Pairs a bpm value with a color, listed in ascending bpm order from 45 to 155.
         */
        val bpmPoints = listOf(
            45 to 0xFF5AA9FF,
            60 to 0xFF5BE7D6,
            75 to 0xFF7BE36B,
            95 to 0xFFE8DD55,
            115 to 0xFFFFA24C,
            135 to 0xFFFF6A3D,
            155 to 0xFFFF3B4E
        )

        /**
         * Every preset's accent is an accentColors key and its tone a themeColors key.
         */
        val presets = listOf(
            Preset("TapRelay", "teal", "graphite"),
            Preset("Material Blue", "blue", "midnight"),
            Preset("Purple", "purple", "midnight"),
            Preset("Green", "green", "graphite"),
            Preset("Orange", "orange", "stone"),
            Preset("Red", "red", "graphite"),
            Preset("Mono", "white", "stone")
        )
    }
}
