/*
 * Posts a trimmed pairing code as JSON to the relay's pair endpoint and returns the decoded reply
 * as a Result.
 */
package com.obvera.taprelay.pc

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.coroutineScope
import app.continuations.RelayClient

suspend fun RelayClient.pairWithRelay(pairCode: String) = coroutineScope {
    runCatching {
        val response = http.post("${baseUrl.trimEnd('/')}/v1/pair") {
            contentType(ContentType.Application.Json)
            setBody(
                PcRelayJson.json.encodeToString(
                    PcRelayProtocol.PairRequest.serializer(),
                    PcRelayProtocol.PairRequest(
                        protocolVersion = version,
                        pairCode = pairCode.trim(),
                    ),
                ),
            )
        }.body<PcRelayProtocol.PairResponse>()
        // check throws IllegalStateException on a version mismatch, and runCatching turns it into
        // a failed Result, as it does network and decoding errors.
        check(response.protocolVersion == version) { "Windows relay protocol is incompatible." }
        response
    }
}
