/*
 * Lists the pods of the user behind the key and asks for the same fields as fetchPod except timer.
 */
package app.nortano

import com.obvera.taprelay.data.remote.nortano.NortanoPodDto
import com.obvera.taprelay.data.remote.nortano.NortanoPodsResponse
import errors.ApiException
import errors.ConnectionState
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.http.ContentType
import io.ktor.http.contentType

internal suspend fun NortanoApi.fetchPods(apiKey: String): List<NortanoPodDto> {
    val url = "https://home.nortano.com/api/v2/users/me/pods?fields=id,room,productModel,acState,connectionStatus,remoteCapabilities&apiKey=$apiKey"

    val httpResponse = client.get(url) {
        contentType(ContentType.Application.Json)
    }
    httpResponse.checkResponse()
    val response = httpResponse.body<NortanoPodsResponse>()

    // Unlike fetchPod, result is not null-checked here, so a "success" response returns the
    // decoded list as it is, and any other status raises SERVER.
    return if (response.status == "success") response.result
    else throw ApiException(ConnectionState.SERVER)
}
