/*
 * Serializable pods response whose absent status or result decode to empty defaults.
 */
package com.obvera.taprelay.data.remote.nortano

import kotlinx.serialization.Serializable

@Serializable
internal data class NortanoPodsResponse(
    val status: String = "",
    val result: List<NortanoPodDto> = emptyList(),
)
