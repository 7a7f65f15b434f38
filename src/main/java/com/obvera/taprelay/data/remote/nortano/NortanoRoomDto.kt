/*
 * Serializable room holding a name, which is empty when the field is absent.
 */
package com.obvera.taprelay.data.remote.nortano

import kotlinx.serialization.Serializable

@Serializable
internal data class NortanoRoomDto(
    val name: String = "",
)
