/*
 * Serializable request body pairing a requestId string with the nested device payload.
 */
package com.obvera.taprelay.data.remote.govee

import kotlinx.serialization.Serializable

@Serializable
data class GoveeStateRequest(
    val requestId: String,
    val payload: GoveeStateRequestPayload,
)
