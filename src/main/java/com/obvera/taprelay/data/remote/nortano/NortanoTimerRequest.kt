package com.obvera.taprelay.data.remote.nortano

import kotlinx.serialization.Serializable

/** Body of a Nortano timer request. */
@Serializable
internal data class NortanoTimerRequest(
    val minutesFromNow: Int,
    val acState: NortanoAcStatePayload,
)
