package app.devices.ui

import app.continuations.RelayClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The paired PC relay as RefreshSessionAction reads it: the relay provider's client, null while none is paired. */
val AodViewModel.nearbyDevices: Flow<RelayClient?>
    get() = flow { emit(container.relayProvider.client) }
