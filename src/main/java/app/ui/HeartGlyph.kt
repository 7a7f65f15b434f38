package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** The heart of the band's heart-rate header. */
fun heartIcon(): ImageVector = Icons.Filled.Favorite

/** Draws [icon] in [tint] (the alert red when null), turned by [rotation] degrees, clickable when [onClick] is set. */
@Composable
fun heartGlyph(icon: ImageVector, modifier: Modifier, contentDescription: String?, tint: Color?, rotation: Float, onClick: (() -> Unit)?) {
    val clickable = if (onClick != null) modifier.clickable(onClick = onClick) else modifier
    Icon(icon, contentDescription, clickable.rotate(rotation), tint ?: alertColor)
}
