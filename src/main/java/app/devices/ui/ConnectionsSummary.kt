package app.devices.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

/**
 * Lists connected services in a fixed order: Govee, Smart Life, Nortano, Home Assistant.
 */
@Composable
fun ConnectionsSummary(
        govee: Boolean,
        smartLife: Boolean,
        nortano: Boolean,
        homeAssistant: Boolean) {
    val summary = buildList {
        if(govee) {
            add("Govee")
        }
        if(smartLife) {
            add("Smart Life")
        }
        if(nortano) {
            add("Nortano")
        }
        if(homeAssistant) {
            add("Home Assistant")
        }
    }
    val text: String
    // No services shows "Not connected". One or two are joined, e.g. Govee and Nortano
    // give "Govee + Nortano".
    if(summary.isEmpty()) {
        text = "Not connected"
    } else {
        val size = summary.size
        if(size <= 2) {
            text = summary.joinToString(" + ")
        } else {
            // Three or more show a count instead of the names.
            text = "$size connected"
        }
    }
    Text(text, overflow = TextOverflow.Ellipsis, maxLines = 1)
}
