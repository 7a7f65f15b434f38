package ui.labels

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewModelScope
import app.continuations.discoverRelays
import app.devices.ui.TagEditorViewModel
import app.discovery.relayDiscoverOptions
import app.editor.PairingAction
import com.obvera.taprelay.pc.PcRelayProtocol.DiscoveryResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Pairing on the PC relay screen: "Find my PC" lists the relays that answer discovery (name and
 * host), a picked one asks for its six-digit code, and "Pair" (enabled at six digits) pairs
 * through PairingAction kind 1. A failed pairing shows the view model's lastError.
 */
@Composable
fun PcPairing(vm: TagEditorViewModel) {
    val found = remember { mutableStateOf<List<DiscoveryResponse>>(emptyList()) }
    val picked = remember { mutableStateOf<DiscoveryResponse?>(null) }
    val code = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val error by vm.lastError.collectAsState()
    Column(Modifier.fillMaxWidth()) {
        Button({ vm.viewModelScope.launch { found.value = withContext(Dispatchers.IO) { discoverRelays(relayDiscoverOptions()) } } }) {
            with(ButtonLabelContent.findPcLabel) { invoke() }
        }
        found.value.forEach { relay -> TextButton({ picked.value = relay; code.value = "" }) { Text(relay.name + "  \u2022  " + relay.host) } }
        val relay = picked.value
        if (relay != null) {
            // The code field keeps digits only, at most six.
            OutlinedTextField(code.value, { code.value = it.filter(Char::isDigit).take(6) }, Modifier.fillMaxWidth(), label = { Text("Code") }, singleLine = true)
            Button(PairingAction(1, vm, relay, busy, code, null, picked), enabled = code.value.length == 6) {
                with(ButtonLabelContent.pairLabel) { invoke() }
            }
        }
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}
