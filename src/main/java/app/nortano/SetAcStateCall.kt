/*
 * Sets the air conditioner's mode and turns it on in the same request, because the payload sends
 * on = true along with the mode. It follows the same post, check, decode and status test as the
 * power and fan calls.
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

internal suspend fun NortanoApi.SetAcStateCall(podId: String, apiKey: String, mode: String) {
    val response = client.post("https://home.nortano.com/api/v2/pods/$podId/acStates?apiKey=$apiKey") {
        contentType(ContentType.Application.Json)
        // Passing a mode while the unit is off therefore also switches it on.
        setBody(NortanoAcStateSetRequest(NortanoAcStatePayload(on = true, mode = mode)))
    }
    checkResponse(response)
    val body = response.body<NortanoAcStateResponse>()
    if (body.status != "success") throw ApiException(ConnectionState.SERVER)
}
