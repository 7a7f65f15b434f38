package com.obvera.taprelay.data.remote.nortano

import kotlinx.serialization.Serializable

/** Nortano timer state. */
@Serializable
internal data class NortanoTimerDto(
    val isEnabled: Boolean = false,
    val targetTime: String? = null,
    val secondsRemaining: Long? = null,
    val acState: NortanoAcStateDto? = null,
)
