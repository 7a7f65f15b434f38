package com.obvera.taprelay.data.remote.govee

import I3.n_2
import kotlinx.serialization.Serializable

/**
 * A missing value key decodes to null instead of failing.
 */
@Serializable
data class GoveeStateValue(
    val `value`: n_2? = null,
)
