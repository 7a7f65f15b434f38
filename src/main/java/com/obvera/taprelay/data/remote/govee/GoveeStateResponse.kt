/*
 * Serializable response whose fields all have defaults, so JSON lacking code, message or payload
 * still decodes.
 */
package com.obvera.taprelay.data.remote.govee

import kotlinx.serialization.Serializable

@Serializable
data class GoveeStateResponse(
    val code: Int = 0,
    val message: String = "",
    val payload: GoveeStatePayload? = null,
)
