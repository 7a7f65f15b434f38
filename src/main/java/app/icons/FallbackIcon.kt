package app.icons

import androidx.compose.ui.graphics.vector.ImageVector
import app.tagIcon

/** The icon of a tag with no icon of its own: the NFC mark. */
fun fallbackIcon(): ImageVector = tagIcon("")
