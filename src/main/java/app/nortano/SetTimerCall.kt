/*
 * Schedules a timer on the pod through a PUT to the v1 timer path, set the given number of minutes
 * from now. Only checkResponse judges the outcome, and no response body is read.
 */
package app.nortano

import com.obvera.taprelay.data.remote.nortano.NortanoAcStateDto
import com.obvera.taprelay.data.remote.nortano.NortanoAcStatePayload
import com.obvera.taprelay.data.remote.nortano.NortanoTimerRequest
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

internal suspend fun NortanoApi.SetTimerCall(podId: String, apiKey: String, minutes: Int, dto: NortanoAcStateDto?) {
    val response = client.put("https://home.nortano.com/api/v1/pods/$podId/timer/?apiKey=$apiKey") {
        contentType(ContentType.Application.Json)
        setBody(
            NortanoTimerRequest(
                minutesFromNow = minutes,
                acState = NortanoAcStatePayload(fanLevel = dto?.fanLevel, mode = dto?.mode, on = false),
            ),
        )
    }
    checkResponse(response)
}
