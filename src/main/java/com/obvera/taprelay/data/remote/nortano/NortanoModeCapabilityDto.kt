package com.obvera.taprelay.data.remote.nortano

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** What one AC mode offers: its fan levels and its light options. */
@Serializable
internal data class NortanoModeCapabilityDto(
    @SerialName("fanLevels") val values: List<String> = emptyList(),
    @SerialName("light") val options: List<String> = emptyList(),
)
