/*
 * Shows a Band button that opens the band settings screen in a dialog without the platform's
 * default width limit, closed by dismissing it or by the callback passed to that screen.
 */
package app.ui

import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/** The home screen's entry to the band settings screen. */
@Composable
fun BandButton() {
    // rememberSaveable keeps the dialog open across configuration changes such as rotation.
    var open by rememberSaveable { mutableStateOf(false) }
    TextButton({ open = true }) { Text("Band") }
    if (open) {
        Dialog({ open = false }, DialogProperties(usePlatformDefaultWidth = false)) { Surface { bandSettingsScreen { open = false } } }
    }
}
