/*
 * Serializable type and instance pair; both default, so decoding tolerates absent keys.
 */
package com.obvera.taprelay.data.remote.govee

import kotlinx.serialization.Serializable

@Serializable
data class GoveeCapabilityDto(
    val type: String = "",
    val instance: String = ""
)
