/*
 * Decoded token response; snake_case JSON keys map to properties, and missing keys default to
 * empty strings or an expireTime of 7200.
 */
package com.obvera.taprelay.data.remote.tuya

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TuyaTokenResult(
    @SerialName("access_token") val accessToken: String = "",
    @SerialName("expire_time") val expireTime: Long = 7200,
    @SerialName("refresh_token") val refreshToken: String = "",
    val uid: String = ""
)
