package app.nortano

import errors.ApiException
import errors.ConnectionState
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import io.ktor.http.Url
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json

/**
 * The Nortano cloud client; its calls are the extension functions beside it. The URLs are written in
 * the calls; [endpoint] (for runs against a stand-in) sends every request to that scheme, host and port.
 */
class NortanoApi(private val endpoint: String? = null) {
    val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
    }

    val client = HttpClient(Android) {
        configureClient()(this)
        endpoint?.let { Url(it) }?.let { target ->
            install(createClientPlugin("NortanoEndpoint") {
                onRequest { request, _ ->
                    request.url.protocol = target.protocol
                    request.url.host = target.host
                    request.url.port = target.port
                }
            })
        }
    }

    /** Sets the fan level (and turns the unit on). */
    suspend fun send(token: String, deviceId: String, value: String) = SetAcFanCall(deviceId, token, value)

    @JvmName("checkResponseOf")
    fun checkResponse(response: HttpResponse) = response.checkResponse()

    /** A refused key is AUTH_NORTANO, too many requests RATE_LIMIT, any other failure SERVER. */
    fun HttpResponse.checkResponse() {
        when {
            status.isSuccess() -> return
            status == HttpStatusCode.Unauthorized || status == HttpStatusCode.Forbidden ->
                throw ApiException(ConnectionState.AUTH_NORTANO)
            status == HttpStatusCode.TooManyRequests -> throw ApiException(ConnectionState.RATE_LIMIT)
            else -> throw ApiException(ConnectionState.SERVER)
        }
    }
}
