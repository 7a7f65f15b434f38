package aod.settings

/**
 * Remote-mode layout, stored by name under aod_hr_style (missing or unknown: HERO).
 */
enum class LayoutMode {
    HERO,
    COMPACT,
}
