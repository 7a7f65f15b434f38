/*
 * Fetches only a pod's AC state and connection status and returns the AC state, which may be null.
 * A "success" status with no result, or any other status, raises a SERVER ApiException.
 */
package app.nortano

import com.obvera.taprelay.data.remote.nortano.NortanoAcStateDto
import com.obvera.taprelay.data.remote.nortano.NortanoPodResponse
import errors.ApiException
import errors.ConnectionState
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.http.ContentType
import io.ktor.http.contentType

internal suspend fun NortanoApi.fetchAcState(podId: String, apiKey: String): NortanoAcStateDto? {
    val url = "https://home.nortano.com/api/v2/pods/$podId?fields=acState,connectionStatus&apiKey=$apiKey"
    val httpResponse = client.get(url) {
        contentType(ContentType.Application.Json)
    }
    httpResponse.checkResponse()
    val response = httpResponse.body<NortanoPodResponse>()
    return if (response.status == "success") {
        val pod = response.result
            ?: throw ApiException(ConnectionState.SERVER)
        // Only an explicit isAlive of false counts as offline, so a missing connectionStatus or
        // isAlive falls through to returning acState.
        if (pod.connectionStatus?.isAlive == false)
            throw ApiException(ConnectionState.DEVICE_OFFLINE)
        pod.acState
    } else {
        throw ApiException(ConnectionState.SERVER)
    }
}
