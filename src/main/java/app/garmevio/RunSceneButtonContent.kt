/*
 * Draws the inside of a button: an 18 dp scene icon, an 8 dp gap and the text "Run scene", laid
 * out by the enclosing Row.
 */
package app.garmevio

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import util.DbUtil

@Composable
internal fun RowScope.RunSceneButtonContent() {
    // With no content description, screen readers skip the icon and read only the text beside it.
    Icon(DbUtil.sceneIcon(), contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text(text = "Run scene")
}
