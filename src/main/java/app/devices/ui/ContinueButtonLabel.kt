/*
 * Picks the button caption from a single flag, showing the continue text when it is true and Done
 * otherwise.
 */
package app.devices.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.ContinueButtonLabel(continueLabel: Boolean) {
    Text(if (continueLabel) "Continue to TapRelay" else "Done")
}
