package app.continuations

import com.obvera.taprelay.pc.PcRelayJson
import com.obvera.taprelay.pc.PcRelayProtocol
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import java.io.IOException
import java.util.UUID

/**
 * Sends one action to the paired relay, signed with [RelayClient.buildAuthHeader]. Null when the
 * relay can't be reached.
 */
suspend fun sendRelayCoroutine(client: RelayClient, eventType: String, payload: String, deviceId: String): RelayResult? {
    val path = "/v1/action"
    val request = PcRelayProtocol.ActionRequest(eventId = UUID.randomUUID().toString(), ownerId = client.ownerId, action = eventType, value = payload.ifEmpty { null })
    val body = PcRelayJson.json.encodeToString(PcRelayProtocol.ActionRequest.serializer(), request)
    val response = try {
        client.http.post(client.baseUrl.trimEnd('/') + path) {
            header(HttpHeaders.Authorization, RelayClient.buildAuthHeader(client, path, body))
            contentType(ContentType.Application.Json)
            setBody(body)
        }
    } catch (e: IOException) {
        return null
    }
    if (response.status.value == 401) return Failed("The Windows relay refused this phone. Pair it again.")
    val answer = PcRelayJson.json.decodeFromString(PcRelayProtocol.ActionResponse.serializer(), response.bodyAsText())
    return if (answer.accepted) Accepted(answer.eventId, answer.message) else Failed(answer.message ?: "The Windows relay refused the action.", !answer.online)
}
