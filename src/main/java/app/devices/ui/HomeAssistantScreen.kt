/*
 * Draws a Home Assistant card whose layout follows the shared UI state: a header with the
 * connection status and a Disconnect button when connected, and a URL and token form when not. The
 * text fields write straight into the caller-owned urlState and tokenState, so typed values live
 * outside this composable and survive recomposition. Connect hands the view model and both field
 * states to a ClickAction with selector 1. While connectionState is Testing, that button is
 * disabled and relabelled, so no second attempt can start during a test.
 */
package app.devices.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

/**
 * Home Assistant setup card. The URL and token fields are held in urlState and tokenState.
 */
@Composable
fun HomeAssistantScreen(
    urlState: MutableState<String>,
    tokenState: MutableState<String>,
    connectionState: MutableState<ConnectionStatus>,
    sharedState: State<HomeUiState>,
    viewModel: AodViewModel,
) {
    // Reading the value here subscribes this composable to sharedState, so the card recomposes
    // when the connection flags or entity count change.
    val state = sharedState.value
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weight gives the title column all remaining width, which pushes the Disconnect
            // button to the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "Home Assistant",
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleLarge,
                )
                // For example, with haConnected true and haEntityCount 12, this shows "Connected •
                // 12 things" in the primary colour; otherwise it shows "Not connected" in the
                // outline colour.
                Text(
                    text = if (!state.haConnected) "Not connected" else "Connected • ${state.haEntityCount} things",
                    color = if (!state.haConnected) {
                        MaterialTheme.colorScheme.outline
                    } else {
                        MaterialTheme.colorScheme.primary
                    },
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            if (state.haConnected) {
                // The button only calls the view model; the form comes back once the shared state
                // reports haConnected as false.
                TextButton(onClick = { viewModel.disconnectHomeAssistant() }) { Text("Disconnect") }
            }
        }
        // The setup form is only shown while no Home Assistant is connected.
        if (!state.haConnected) {
            Text(
                text = "Bring in everything your own Home Assistant already controls — Zigbee, Z-Wave, Matter, anything. TapRelay talks to it directly from this phone; nothing goes through us.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            // Each keystroke replaces the whole string in urlState; nothing is trimmed or checked
            // here.
            OutlinedTextField(
                value = urlState.value,
                onValueChange = {
                    urlState.value = it
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Home Assistant URL") },
                placeholder = { Text("http://homeassistant.local:8123") },
                singleLine = true,
            )
            // The password transformation only masks what is drawn; tokenState still holds the
            // plain text.
            OutlinedTextField(
                value = tokenState.value,
                onValueChange = {
                    tokenState.value = it
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Access token") },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
            )
            Text(
                text = "In Home Assistant open your profile, scroll to Long-lived access tokens and create one for TapRelay. It is encrypted on this phone and never leaves it.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            // Both field states are passed cast to MutableState<Any?> with selector 1, so
            // ClickAction decides how they are read.
            Button(
                onClick = ClickAction(viewModel, urlState as MutableState<Any?>, tokenState as MutableState<Any?>, 1),
                modifier = Modifier.fillMaxWidth(),
                enabled = connectionState.value !is ConnectionStatus.Testing,
            ) {
                // The label uses the same Testing check as enabled, so the button shows the
                // progress text exactly while it is disabled.
                Text(if (connectionState.value is ConnectionStatus.Testing) "Connecting…" else "Connect")
            }
        }
    }
}
