package aod.settings

/**
 * Button theme (density) of the remote and AOD screens, stored by name under aod_density
 * (missing or unknown: NORMAL).
 */
enum class ControllerInfo {
    NORMAL,
}
