/*
 * Serializable request body carrying one required string as the new value.
 */
package com.obvera.taprelay.data.remote.nortano

import kotlinx.serialization.Serializable

@Serializable
internal data class NortanoPropertyRequest(
    val newValue: String,
)
