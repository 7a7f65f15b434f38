/*
 * Serializable response holding only a status, which is empty when absent.
 */
package com.obvera.taprelay.data.remote.nortano

import kotlinx.serialization.Serializable

@Serializable
internal data class NortanoStatusResponse(
    val status: String = "",
)
