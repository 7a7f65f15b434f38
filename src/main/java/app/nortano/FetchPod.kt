/*
 * Fetches one pod with its id, room, model, AC state, connection, capabilities and timer, where
 * fetchPods asks for the same fields but leaves out timer.
 */
package app.nortano

import com.obvera.taprelay.data.remote.nortano.NortanoPodDto
import com.obvera.taprelay.data.remote.nortano.NortanoPodResponse
import errors.ApiException
import errors.ConnectionState
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.http.ContentType
import io.ktor.http.contentType

internal suspend fun NortanoApi.fetchPod(podId: String, apiKey: String): NortanoPodDto {
    val url = "https://home.nortano.com/api/v2/pods/$podId?fields=id,room,productModel,acState,connectionStatus,remoteCapabilities,timer&apiKey=$apiKey"
    val httpResponse = client.get(url) {
        contentType(ContentType.Application.Json)
    }
    httpResponse.checkResponse()
    val response = httpResponse.body<NortanoPodResponse>()
    // A non-"success" status and a missing result raise the same SERVER ApiException, so callers
    // cannot tell them apart.
    return if (response.status == "success") response.result
        ?: throw ApiException(ConnectionState.SERVER)
    else
        throw ApiException(ConnectionState.SERVER)
}
