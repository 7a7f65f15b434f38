/*
 * Kotlinx-serializable data classes for the PC relay protocol's discovery, pairing and action
 * request and response messages, each carrying a protocol version serialized under the key
 * "protocol" that defaults to 1.
 */
package com.obvera.taprelay.pc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable messages of the PC relay protocol.
 */
object PcRelayProtocol {

    @Serializable
    data class DiscoveryResponse(
        @SerialName("protocol") val protocolVersion: Int = 1,
        val name: String,
        val host: String,
        val port: Int,
        val pairingRequired: Boolean = true,
    ) {
        /**
         * Returns a copy with only host replaced, so the original response stays unchanged.
         */
        fun withHost(host: String): DiscoveryResponse =
            copy(host = host)
    }

    @Serializable
    data class PairRequest(
        @SerialName("protocol") val protocolVersion: Int = 1,
        val pairCode: String,
    )

    @Serializable
    data class PairResponse(
        @SerialName("protocol") val protocolVersion: Int = 1,
        val relayId: String,
        val token: String,
    )

    /**
     * Actions without an argument leave value as null.
     */
    @Serializable
    data class ActionRequest(
        @SerialName("protocol") val protocolVersion: Int = 1,
        val eventId: String,
        val ownerId: String,
        val action: String,
        val value: String? = null,
    )

    /**
     * The response carries the request's eventId; online defaults to true and message to null when
     * omitted.
     */
    @Serializable
    data class ActionResponse(
        @SerialName("protocol") val protocolVersion: Int = 1,
        val eventId: String,
        val accepted: Boolean,
        val online: Boolean = true,
        val message: String? = null,
    )
}
