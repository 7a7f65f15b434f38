/*
 * Reduces a pod's AC state to a power flag: 1 when on, 0 when off, and null when the response
 * carries no acState.
 */
package app.nortano

import com.obvera.taprelay.data.remote.nortano.NortanoPodResponse
import errors.ApiException
import errors.ConnectionState
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.http.ContentType
import io.ktor.http.contentType

suspend fun NortanoApi.fetchPodPower(podId: String, apiKey: String): Int? {
    val url = "https://home.nortano.com/api/v2/pods/$podId?fields=acState,connectionStatus&apiKey=$apiKey"
    val httpResponse = client.get(url) {
        contentType(ContentType.Application.Json)
    }
    httpResponse.checkResponse()
    val response = httpResponse.body<NortanoPodResponse>()
    return if (response.status == "success") {
        val pod = response.result
            ?: throw ApiException(ConnectionState.SERVER)
        // As in fetchAcState, only isAlive == false raises DEVICE_OFFLINE, and a missing result or
        // non-"success" status raises SERVER.
        if (pod.connectionStatus?.isAlive == false)
            throw ApiException(ConnectionState.DEVICE_OFFLINE)
        // The early return skips the 1/0 mapping, so null means unknown rather than off.
        val acState = pod.acState ?: return null
        if (acState.isOn) 1 else 0
    } else {
        throw ApiException(ConnectionState.SERVER)
    }
}
