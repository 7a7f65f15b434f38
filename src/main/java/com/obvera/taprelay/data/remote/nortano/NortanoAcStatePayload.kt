package com.obvera.taprelay.data.remote.nortano

import kotlinx.serialization.Serializable

/** The AC state to set; a null field is left as it is. */
@Serializable
internal data class NortanoAcStatePayload(
    val on: Boolean? = null,
    val mode: String? = null,
    val fanLevel: String? = null,
)

@Serializable
internal data class NortanoAcStateSetRequest(
    val acState: NortanoAcStatePayload,
)

@Serializable
internal data class NortanoAcStateResponse(
    val status: String = "",
)

@Serializable
internal data class NortanoPodResponse(
    val status: String = "",
    val result: NortanoPodDto? = null,
)
