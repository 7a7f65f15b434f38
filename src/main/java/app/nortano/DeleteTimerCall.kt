/*
 * Deletes a pod's timer through the v1 endpoint and passes the response to checkResponse.
 */
package app.nortano

import io.ktor.client.request.delete

suspend fun NortanoApi.deleteTimerCall(podId: String, apiKey: String) {
    val url = "https://home.nortano.com/api/v1/pods/$podId/timer/?apiKey=$apiKey"
    val response = client.delete(url)
    response.checkResponse()
}
