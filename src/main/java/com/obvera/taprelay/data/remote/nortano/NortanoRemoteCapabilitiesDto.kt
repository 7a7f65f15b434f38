/*
 * Serializable capabilities keyed by mode string; an absent modes field decodes empty.
 */
package com.obvera.taprelay.data.remote.nortano

import kotlinx.serialization.Serializable

@Serializable
internal data class NortanoRemoteCapabilitiesDto(
    val modes: Map<String, NortanoModeCapabilityDto> = emptyMap(),
)
