/*
 * Serializable control request carrying sku, device and one nested capability value.
 */
package com.obvera.taprelay.data.remote.govee

import kotlinx.serialization.Serializable

@Serializable
data class GoveeControlPayload(
    val sku: String,
    val device: String,
    val capability: GoveeCapabilityValue
)
