/*
 * Holds one optional raw JsonElement left undecoded, so any JSON shape fits; a missing key decodes
 * to null.
 */
package com.obvera.taprelay.data.remote.govee

import kotlinx.serialization.json.JsonElement as n_2
import kotlinx.serialization.Serializable

@Serializable
data class GoveeStateValue(
    val `value`: n_2? = null,
)
