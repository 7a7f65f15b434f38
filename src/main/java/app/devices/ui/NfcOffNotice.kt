/*
 * Declares a composable warning row saying NFC is off: an NFC-off icon beside one line of small
 * text, both tinted onErrorContainer so they read on an error-container background.
 */
package app.devices.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import symbols.NfcIcons

    /**
     * A function-typed value, called as NfcOffNotice(). It pads 16 dp at the sides and 12 dp above
     * and below, puts 12 dp between icon and text, and centres both vertically.
     */
    val NfcOffNotice: @Composable () -> Unit = {
        Row(
            Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With contentDescription null, accessibility services skip this icon and read only
            // the text beside it.
            Icon(
                NfcIcons.nfcOff(),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onErrorContainer
            )
            // The text gets the row's remaining width and wraps when it runs longer.
            Text(
                text = "NFC is off. Turn it on in your phone settings to set up or use tags.",
                color = MaterialTheme.colorScheme.onErrorContainer,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
