package com.obvera.taprelay.data.remote.nortano

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A pod's air-conditioner state. */
@Serializable
internal data class NortanoAcStateDto(
    @SerialName("on") val isOn: Boolean = false,
    val mode: String? = null,
    val fanLevel: String? = null,
    val light: String? = null,
    val targetTemperature: Int? = null,
)
