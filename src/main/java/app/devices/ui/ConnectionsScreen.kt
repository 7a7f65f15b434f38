/*
 * Builds the home screen's provider connections area. ConnectionsEntry shows a summary row and a
 * toggle for the setup panel, refreshes the stats once, and then keeps writing connectionsState
 * into home.connections. connectionsState merges nine AodViewModel flags into one
 * ConnectionsState. It combines five flags and four flags separately and then merges the two
 * results, because the typed overloads of combine stop at five flows. ConnectionsScreen reads
 * HomeUiState. For each provider that is not connected, it shows key fields and a connect button.
 * Connected providers show a status line instead. The last connect error is shown above all the
 * cards.
 */
package app.devices.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** The Home Assistant card's connect state: [Testing] while a connect job runs. */
sealed interface ConnectionStatus {
    /**
     * Chosen whenever statusState holds anything other than a LoadingState.
     */
    object Idle : ConnectionStatus
    /**
     * Chosen while statusState holds a LoadingState. It is recomputed each time status changes.
     */
    object Testing : ConnectionStatus
}

// The Smart Life flags under the names ConnectDevicesCoroutine uses, the Nortano flags under ValidateKeyAndLoadDevices' names.
val AodViewModel.isConnected get() = isBusy
/**
 * These aliases only rename flags. Reading deviceCount reads the pendingCount flow, which
 * connectionsState also uses as the Smart Life device count.
 */
val AodViewModel.deviceCount get() = pendingCount
val AodViewModel.sceneCount get() = selectedIndex
val AodViewModel._deviceIds get() = isTagSaved
val AodViewModel._deviceIdsJson get() = retryCount
val AodViewModel._status get() = statusState

/** The Govee key action (TimeAdjustCommand kind 4). */
suspend fun goveeFetchSuspend(viewModel: AodViewModel, apiKey: String) = GoveeFetchContinuation(apiKey, viewModel).invokeSuspend()

/** The Nortano key action (TimeAdjustCommand kind 5). */
suspend fun validateKeySuspend(viewModel: AodViewModel, apiKey: String) = validateKeyAndLoadDevices(apiKey, viewModel)

/** The Home Assistant card's Disconnect (ViewModelActions 28). */
fun AodViewModel.disconnectHomeAssistant() = ViewModelActions(this, 28)()

/** The nine connection flags as the home screen's [ConnectionsState]. */
fun AodViewModel.connectionsState(): Flow<ConnectionsState> = combine(
    combine(isScanning, scanCount, isBusy, pendingCount, selectedIndex) { gc, gd, tc, td, ts -> ConnectionsState(gc, gd, tc, td, ts) },
    combine(isTagSaved, retryCount, isEditing, tagCount) { nc, nd, hc, hd ->
        ConnectionsState(nortanoConnected = nc, nortanoDeviceCount = nd, haConnected = hc, haEntityCount = hd)
    },
) { a, b ->
    ConnectionsState(a.goveeConnected, a.goveeDeviceCount, a.tuyaConnected, a.tuyaDeviceCount, a.tuyaSceneCount,
        b.nortanoConnected, b.nortanoDeviceCount, b.haConnected, b.haEntityCount)
}

/**
 * The home screen's connections entry: the summary, and a Connections button that opens the provider
 * setup below it. It refreshes the provider flags once and keeps [home]'s connections in step with them.
 */
@Composable
fun ColumnScope.ConnectionsEntry(home: HomeViewModel, viewModel: AodViewModel) {
    val state = home.uiState.collectAsState()
    val open = remember { mutableStateOf(false) }
    // Keyed on viewModel, so it runs once, and runs again only if a different AodViewModel is
    // passed.
    LaunchedEffect(viewModel) { refreshStats(viewModel) }
    // Each combined value overwrites home.connections. Collection runs until this entry leaves
    // composition or viewModel changes.
    LaunchedEffect(viewModel) { viewModel.connectionsState().collect { home.connections.value = it } }
    Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            // The summary comes from HomeViewModel's uiState, not straight from the AodViewModel
            // flags.
            ConnectionsSummary(state.value.goveeConnected, state.value.tuyaConnected, state.value.nortanoConnected, state.value.haConnected)
        }
        // Each click flips the panel open or closed.
        TextButton({ open.value = !open.value }) { Text("Connections") }
    }
    if (open.value) {
        // A weight without fill lets the panel use at most the remaining height without stretching
        // to it. verticalScroll lets the long form scroll inside that height.
        Column(Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState())) {
            // The State object itself is passed on, so ConnectionsScreen and HomeAssistantScreen
            // read its latest value.
            ConnectionsScreen(state, viewModel)
        }
    }
}

/** Status line of a provider card, e.g. "Connected • 3 devices". */
private fun connectedText(connected: Boolean, devices: Int) = if (connected) "Connected \u2022 $devices devices" else "Not connected"

/**
 * The title and status sit in a weighted column, so Disconnect stays at the right edge. A null
 * onDisconnect leaves the button out.
 */
@Composable
private fun ProviderHeader(title: String, status: String, onDisconnect: (() -> Unit)?) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(title, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            Text(status, style = MaterialTheme.typography.bodySmall)
        }
        if (onDisconnect != null) TextButton(onDisconnect) { Text("Disconnect") }
    }
}

/**
 * A single-line, full-width field. Each keystroke writes straight into value.
 */
@Composable
private fun KeyField(label: String, value: MutableState<String>) =
    OutlinedTextField(value.value, { value.value = it }, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true)

/** Govee, Smart Life, Nortano and Home Assistant setup with the last connect error. */
@Composable
fun ConnectionsScreen(shared: State<HomeUiState>, viewModel: AodViewModel) {
    // Read once per composition. A change to shared recomposes this screen.
    val state = shared.value
    val status by viewModel.statusState.collectAsState()
    // Every key field is remembered here. Typed text survives recomposition but is lost when the
    // panel closes and this screen leaves composition.
    val goveeKey = remember { mutableStateOf("") }
    val nortanoKey = remember { mutableStateOf("") }
    val accessId = remember { mutableStateOf("") }
    val secret = remember { mutableStateOf("") }
    // Starts at "us", one of the three region chips below.
    val region = remember { mutableStateOf("us") }
    val projectId = remember { mutableStateOf("") }
    val haUrl = remember { mutableStateOf("") }
    val haToken = remember { mutableStateOf("") }
    // Keyed on status, so it is rebuilt to Testing or Idle whenever statusState changes.
    val haStatus = remember(status) { mutableStateOf<ConnectionStatus>(if (status is LoadingState) ConnectionStatus.Testing else ConnectionStatus.Idle) }
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Only the two error types print a message. The when has no else, so any other status
        // shows nothing.
        when (val s = status) {
            is ErrorState -> Text(s.message, color = MaterialTheme.colorScheme.error)
            is ErrorResult -> Text(s.message, color = MaterialTheme.colorScheme.error)
        }
        // The Disconnect handler, ViewModelActions kind 25, is passed only while connected.
        // Otherwise it is null and no button appears.
        ProviderHeader("Govee", connectedText(state.goveeConnected, state.goveeDeviceCount),
            if (state.goveeConnected) ViewModelActions(viewModel, 25) else null)
        // The key field and connect button show only while disconnected.
        if (!state.goveeConnected) {
            KeyField("Govee API key", goveeKey)
            // TimeAdjustCommand receives the key's state object, not a copy of its text.
            Button(TimeAdjustCommand(4, viewModel, goveeKey), Modifier.fillMaxWidth()) { Text("Connect Govee") }
        }
        // Passes null, so this card never has a Disconnect button. When connected it reads, for
        // example, "Connected • 4 devices • 2 scenes".
        ProviderHeader("Smart Life / Tuya",
            if (state.tuyaConnected) "Connected \u2022 ${state.tuyaDeviceCount} devices \u2022 ${state.tuyaSceneCount} scenes" else "Not connected", null)
        if (!state.tuyaConnected) {
            KeyField("Access ID", accessId)
            KeyField("Access Secret", secret)
            KeyField("Project ID", projectId)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The chips act as a radio group: the selected chip is the one equal to
                // region.value, and a click sets it.
                for (r in listOf("us", "eu", "cn")) FilterChip(region.value == r, { region.value = r }, { Text(r) })
            }
            // An unchecked cast to the parameter type WizardActionLambda takes. It returns the
            // same state object, so the fields stay bound.
            @Suppress("UNCHECKED_CAST") val any = { state: MutableState<String> -> state as MutableState<Any?> }
            Button(WizardActionLambda(viewModel, any(accessId), any(secret), any(region), any(projectId), 1), Modifier.fillMaxWidth()) {
                Text("Connect Smart Life")
            }
        }
        // Same pattern as the first card, with ViewModelActions kind 27 as the disconnect handler.
        ProviderHeader("Nortano", connectedText(state.nortanoConnected, state.nortanoDeviceCount),
            if (state.nortanoConnected) ViewModelActions(viewModel, 27) else null)
        if (!state.nortanoConnected) {
            KeyField("Nortano API key", nortanoKey)
            Button(TimeAdjustCommand(5, viewModel, nortanoKey), Modifier.fillMaxWidth()) { Text("Connect Nortano") }
        }
        // Home Assistant gets the remembered URL, token and status, plus the shared state.
        HomeAssistantScreen(haUrl, haToken, haStatus, shared, viewModel)
    }
}
