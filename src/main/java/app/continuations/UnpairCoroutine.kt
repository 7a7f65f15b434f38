package app.continuations

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException

/**
 * Returns true only for a 2xx status. Any thrown error other than cancellation, including a network
 * failure, yields false instead of propagating.
 */
suspend fun unpair(client: RelayClient): Boolean {
    return try {
        val path = "/v1/unpair"
        val body = "{}"
        // The HMAC-signed attempt always goes first; the token itself is never sent.
        var request = HttpStatement(HttpRequestBuilder().apply {
            url(client.baseUrl.trimEnd('/') + path)
            header(HttpHeaders.Authorization, RelayClient.buildAuthHeader(client, path, body))
            contentType(ContentType.Application.Json)
            setBody(body)
            method = HttpMethod.Post
        }, client.http).execute()
        // A rejected HMAC header is retried once, signed afresh.
        if (request.status.value == 401) {
            request = HttpStatement(HttpRequestBuilder().apply {
                url(client.baseUrl.trimEnd('/') + path)
                header(HttpHeaders.Authorization, RelayClient.buildAuthHeader(client, path, body))
                contentType(ContentType.Application.Json)
                setBody(body)
                method = HttpMethod.Post
            }, client.http).execute()
        }
        // Checks the retry's status if a retry happened, otherwise the first attempt's.
        request.status.value in 200..299
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        false
    }
}
