/*
 * Wraps a control payload with a request identifier, for encoding with kotlinx.serialization.
 */
package com.obvera.taprelay.data.remote.govee

import kotlinx.serialization.Serializable

@Serializable
data class GoveeControlRequest(
    val requestId: String,
    val payload: GoveeControlPayload,
)
