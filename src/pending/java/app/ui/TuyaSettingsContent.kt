/*
 * Builds the Compose UI for the Tuya settings. A full-screen lazy list takes its items from a
 * remembered DeviceListBuilder, and a card shows the Smart Life / Tuya connection. The card reads
 * uiState on every composition. When connected it shows a status line with an action button, and
 * when not it shows a credential form. Form fields and region chips write through callback objects
 * that are remembered against the states they touch, and the connect button is disabled while
 * connectState shows an attempt in progress.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.home.AodViewModel
import app.devices.ui.DeviceScreens
import app.devices.ui.HomeUiState
import app.home.RegionSelect
import app.home.TuyaConnect
import app.home.TuyaConnectState
import app.home.TuyaConnecting
import app.home.TuyaFieldChange
import app.home.ViewModelCallback

/**
 * Holds the credential states and list data, which are passed unchanged to DeviceListBuilder.
 */
internal class TuyaSettingsContent(
    private val tuyaUsername: MutableState<String>,
    private val tuyaPassword: MutableState<String>,
    private val tuyaClientId: MutableState<String>,
    private val tuyaRegionState: MutableState<String>,
    private val tuyaClientSecretState: MutableState<String>,
    private val sections: ArrayList<*>,
    private val iconLoaders: List<*>,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Keyed only on sections and iconLoaders, so the builder is rebuilt only when one of those
        // list instances changes. The MutableState holders are captured by reference and need no
        // key.
        val builder = remember(sections, iconLoaders) {
            DeviceListBuilder(
                tuyaUsername,
                tuyaPassword,
                tuyaClientId,
                tuyaRegionState,
                tuyaClientSecretState,
                sections,
                iconLoaders
            )
        }
        // Fills the screen inside the given padding, then adds 16 dp at the sides, 4 dp at the top
        // and 32 dp at the bottom, with items spaced 12 dp apart.
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 32.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = builder,
        )
    }
}

/** Content of the Smart Life / Tuya card: connection status, or the credential form while not connected. */
internal class TuyaCardContent(
    private val tuyaUsername: MutableState<String>,
    private val viewModel: AodViewModel,
    private val tuyaPassword: MutableState<String>,
    private val tuyaClientId: MutableState<String>,
    private val tuyaRegionState: MutableState<String>,
    private val uiState: MutableState<HomeUiState>,
    private val connectState: MutableState<TuyaConnectState>,
) {
    /**
     * Reads uiState and connectState values during composition, so the card recomposes whenever
     * either one changes.
     */
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(
                        "Smart Life / Tuya",
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    // Example: connected with 5 devices and 2 scenes gives "Connected • 5 devices
                    // • 2 scenes"; any disconnected state gives "Not connected".
                    val status = if (uiState.value.connected) {
                        "Connected \u2022 " + uiState.value.deviceCount + " devices \u2022 " +
                            uiState.value.sceneCount + " scenes"
                    } else {
                        "Not connected"
                    }
                    // The primary colour marks a live connection, and the outline colour marks the
                    // disconnected state.
                    Text(
                        status,
                        color = if (uiState.value.connected) {
                            MaterialTheme.colorScheme.primary
                        } else {
                            MaterialTheme.colorScheme.outline
                        },
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                if (uiState.value.connected) {
                    // Remembered per viewModel, so the click handler keeps the same identity
                    // across recompositions.
                    val onConnectedAction = remember(viewModel) { ViewModelCallback(viewModel, 26) }
                    TextButton(onClick = onConnectedAction, content = DeviceScreens.connectedButtonContent)
                }
            }
            // The credential form appears only while disconnected, and it leaves the composition
            // as soon as uiState reports connected.
            if (!uiState.value.connected) {
                Text(
                    "Link your Smart Life or Tuya app to a Cloud project at iot.tuya.com and enter your credentials.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                // Each field's callback is remembered against its own state and the view model,
                // and each field passes its own number (1, 2, 3) to TuyaFieldChange.
                val onUsernameChange = remember(tuyaUsername, viewModel) { TuyaFieldChange(viewModel, tuyaUsername, 1) }
                OutlinedTextField(
                    tuyaUsername.value,
                    onUsernameChange,
                    Modifier.fillMaxWidth(),
                    label = DeviceScreens.tuyaUsernameLabel,
                    singleLine = true,
                )
                val onPasswordChange = remember(tuyaPassword, viewModel) { TuyaFieldChange(viewModel, tuyaPassword, 2) }
                OutlinedTextField(
                    tuyaPassword.value,
                    onPasswordChange,
                    Modifier.fillMaxWidth(),
                    label = DeviceScreens.tuyaPasswordLabel,
                    singleLine = true,
                )
                val onClientIdChange = remember(tuyaClientId, viewModel) { TuyaFieldChange(viewModel, tuyaClientId, 3) }
                OutlinedTextField(
                    tuyaClientId.value,
                    onClientIdChange,
                    Modifier.fillMaxWidth(),
                    label = DeviceScreens.tuyaClientIdLabel,
                    singleLine = true,
                )
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("Region:", style = MaterialTheme.typography.bodySmall)
                    // The region choices are fixed. A chip is shown selected when its code equals
                    // tuyaRegionState.value, so a stored value outside these three leaves no chip
                    // selected.
                    for (region in listOf("us", "eu", "cn")) {
                        // Also keyed on region, so each of the three chips keeps its own
                        // remembered handler.
                        val onSelect = remember(tuyaRegionState, region) { RegionSelect(region, tuyaRegionState, 0) }
                        FilterChip(
                            selected = tuyaRegionState.value == region,
                            onClick = onSelect,
                            label = { RegionChipLabel(region) },
                        )
                    }
                }
                // Keyed on every holder it reads from, so the handler is rebuilt if any one of
                // those instances is replaced.
                val onConnect = remember(viewModel, tuyaUsername, tuyaPassword, tuyaRegionState, tuyaClientId) {
                    TuyaConnect(viewModel, tuyaUsername, tuyaPassword, tuyaRegionState, tuyaClientId, 1)
                }
                // Disabled while connectState is TuyaConnecting, so a second tap cannot start
                // another connect while one is running; any other state enables it.
                Button(
                    onClick = onConnect,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = connectState.value !is TuyaConnecting,
                ) {
                    // The button label is drawn from connectState, so it changes as the connect
                    // attempt progresses.
                    TuyaConnectButtonContent(connectState)
                }
            }
        }
    }
}
