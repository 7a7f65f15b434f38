package app.glyphs

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.ui.graphics.vector.ImageVector

/** The row's "opens more" mark. */
fun chevronIcon(): ImageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight
