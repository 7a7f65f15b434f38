package com.obvera.taprelay.data.remote.nortano

import kotlinx.serialization.Serializable

/** One Nortano pod (air conditioner); fields the request did not ask for are absent. */
@Serializable
internal data class NortanoPodDto(
    val id: String,
    val productModel: String = "",
    val room: NortanoRoomDto? = null,
    val connectionStatus: NortanoConnectionStatusDto? = null,
    val remoteCapabilities: NortanoRemoteCapabilitiesDto? = null,
    val acState: NortanoAcStateDto? = null,
    val timer: NortanoTimerDto? = null,
)

@Serializable
internal data class NortanoConnectionStatusDto(
    val isAlive: Boolean? = null,
)
