/*
 * Serializable wrapper that gathers command items into one list under the commands key.
 */
package com.obvera.taprelay.data.remote.tuya

import kotlinx.serialization.Serializable

@Serializable
internal data class TuyaCommandPayload(
    val commands: List<TuyaCommandItem>,
)
