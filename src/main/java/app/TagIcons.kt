package app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material.icons.filled.Nfc
import androidx.compose.material.icons.filled.Power
import androidx.compose.material.icons.filled.Tv
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of a tag's iconKey; an unknown key shows the NFC mark. */
fun tagIcon(icon: String): ImageVector = when (icon) {
    "lightbulb", "light" -> Icons.Filled.Lightbulb
    "power", "plug" -> Icons.Filled.Power
    "tv" -> Icons.Filled.Tv
    else -> Icons.Filled.Nfc
}
