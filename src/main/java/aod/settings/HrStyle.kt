package aod.settings

/**
 * Accent colour of the remote and AOD screens, stored by name under aod_hr_color (missing or
 * unknown: RED).
 */
enum class HrStyle {
    RED,
}
