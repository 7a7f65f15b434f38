/*
 * Decoded control reply; a missing code or message key takes its default instead of failing
 * decoding.
 */
package com.obvera.taprelay.data.remote.govee

import kotlinx.serialization.Serializable

@Serializable
data class GoveeControlResponse(
    val code: Int = 0,
    val message: String = "",
)
