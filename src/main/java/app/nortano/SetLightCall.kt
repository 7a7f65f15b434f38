/*
 * Changes the pod's light property with a PATCH to the acStates/light path, sending the value
 * wrapped in a property request. The reply is decoded as a status response, and anything other
 * than "success" raises ApiException(ConnectionState.SERVER).
 */
package app.nortano

import com.obvera.taprelay.data.remote.nortano.NortanoPropertyRequest
import com.obvera.taprelay.data.remote.nortano.NortanoStatusResponse
import errors.ApiException
import errors.ConnectionState
import io.ktor.client.call.body
import io.ktor.client.request.patch
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

internal suspend fun NortanoApi.SetLightCall(podId: String, apiKey: String, value: String) {
    val response = client.patch("https://home.nortano.com/api/v2/pods/$podId/acStates/light?apiKey=$apiKey") {
        contentType(ContentType.Application.Json)
        // The value is sent exactly as given, with no checks in this function.
        setBody(NortanoPropertyRequest(value))
    }
    checkResponse(response)
    val body = response.body<NortanoStatusResponse>()
    if (body.status != "success") throw ApiException(ConnectionState.SERVER)
}
