/*
 * Supplies one icon: the filled material vector drawn beside "Run scene".
 */
package util

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.ui.graphics.vector.ImageVector

object DbUtil {
    /** The icon beside "Run scene". */
    fun sceneIcon(): ImageVector = Icons.Filled.AutoAwesome
}
