/*
 * Serializable payload that names the target device by its sku and device strings.
 */
package com.obvera.taprelay.data.remote.govee

import kotlinx.serialization.Serializable

@Serializable
data class GoveeStateRequestPayload(
    val sku: String,
    val device: String,
)
