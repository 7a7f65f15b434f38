/*
 * Serializable capability setting with an integer value; no defaults, so every field is required.
 */
package com.obvera.taprelay.data.remote.govee

import kotlinx.serialization.Serializable

@Serializable
data class GoveeCapabilityValue(
    val type: String,
    val instance: String,
    val value: Int
)
