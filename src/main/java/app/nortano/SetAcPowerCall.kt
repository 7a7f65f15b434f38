/*
 * Switches the pod's air conditioner on or off by posting a state that carries only the on flag.
 * Like the fan and mode calls, it runs checkResponse before decoding the body and rejects any
 * status other than "success".
 */
package app.nortano

import com.obvera.taprelay.data.remote.nortano.NortanoAcStatePayload
import com.obvera.taprelay.data.remote.nortano.NortanoAcStateResponse
import com.obvera.taprelay.data.remote.nortano.NortanoAcStateSetRequest
import errors.ApiException
import errors.ConnectionState
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

internal suspend fun NortanoApi.SetAcPowerCall(podId: String, apiKey: String, on: Boolean) {
    val response = client.post("https://home.nortano.com/api/v2/pods/$podId/acStates?apiKey=$apiKey") {
        contentType(ContentType.Application.Json)
        setBody(NortanoAcStateSetRequest(NortanoAcStatePayload(on = on)))
    }
    checkResponse(response)
    val body = response.body<NortanoAcStateResponse>()
    // A status such as "failed" throws ApiException(ConnectionState.SERVER) even after
    // checkResponse has returned normally.
    if (body.status != "success") throw ApiException(ConnectionState.SERVER)
}
