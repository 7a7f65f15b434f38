package app.editor

import android.os.Build
import app.continuations.RelayClient
import app.devices.ui.TagEditorViewModel
import com.obvera.taprelay.pc.PcRelayProtocol.DiscoveryResponse

/**
 * The pair click's work (PairingAction kind 1): asks the discovered [relay] to pair with [code]
 * (RelayClient.request, no token yet); on success the relay provider's client becomes the paired
 * one (its token signs the actions), which is the whole pairing state (RefreshSessionAction reads
 * and unpairs it). A refused code or unreachable relay leaves the client as it was and puts the
 * failure in the view model's lastError.
 */
suspend fun pairPcCoroutine(vm: TagEditorViewModel, relay: DiscoveryResponse, code: String) {
    val http = vm.container.httpClient
    val baseUrl = "http://${relay.host}:${relay.port}"
    // The phone names itself to the relay by its model.
    val ownerId = Build.MODEL
    RelayClient(http, baseUrl, "", ownerId).request(code)
        .onSuccess { vm.container.relayProvider.client = RelayClient(http, baseUrl, it.token, ownerId); vm.lastError.value = null }
        .onFailure { vm.lastError.value = "Pairing with ${relay.name} failed: ${it.message}" }
}
