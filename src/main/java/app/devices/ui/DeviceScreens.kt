/*
 * Maps a tag's iconKey to a Material icon, and unknown keys fall back to the lamp. It also holds a
 * small setter for Boolean screen state.
 */
package app.devices.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Computer
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.Power
import androidx.compose.material.icons.filled.Smartphone
import androidx.compose.material.icons.filled.Wallpaper
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector

/** The icons a tag's iconKey names. */
object DeviceScreens {
    /**
     * linkedMapOf keeps the order listed here when the map is iterated. "pc" and "windows" share
     * the same Computer icon.
     */
    val iconsByKey: Map<String, ImageVector> = linkedMapOf(
        "lamp" to Icons.Filled.Lightbulb,
        "plug" to Icons.Filled.Power,
        "scene" to Icons.Filled.Wallpaper,
        "magic" to Icons.Filled.AutoAwesome,
        "phone" to Icons.Filled.Smartphone,
        "apps" to Icons.Filled.Apps,
        "web" to Icons.Filled.Link,
        "pc" to Icons.Filled.Computer,
        "windows" to Icons.Filled.Computer,
    )

    /** An unknown key shows the lamp. */
    fun findIcon(key: String): ImageVector = iconsByKey[key] ?: Icons.Filled.Lightbulb

    /** Sets a Boolean screen state (app.ui.StateResetAction's branch 1). */
    @JvmStatic
    fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
        // A plain write. Composables reading this state recompose.
        state.value = value
    }
}
