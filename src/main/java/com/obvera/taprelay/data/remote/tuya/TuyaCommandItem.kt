/*
 * Serializable command that pairs a code string with a JSON value of any shape.
 */
package com.obvera.taprelay.data.remote.tuya

import kotlinx.serialization.json.JsonElement as n_2
import kotlinx.serialization.Serializable

@Serializable
internal data class TuyaCommandItem(
    val code: String,
    val value: n_2,
)
