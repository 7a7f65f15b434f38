package app.homeassistant

import errors.ApiException
import errors.ConnectionState
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/** This is a lightweight boilerplate client
 * (read and configure) for Home Assistant
 *
 * The single goal is to provide:
 * - Reading single entity states
 * - Minimal User Authorisation
 * - Enough to issue event services
 * - Single call to fetch all Home Assistant Entities
 */
class HomeAssistantClient {
    val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }
    /**
     * json is declared first, so it is already set if the configurer reads owner.json while the
     * client is built.
     */
    val httpClient = HttpClient(Android).config(HttpClientConfigurer(this, 0))

    // Validate HTTP Response
    private fun checkStatus(code: HttpStatusCode) {
        // 401 and 403 both map to AUTH_HOME_ASSISTANT. Any other non-success status below 500 that
        // is not 404 or 429 becomes UNKNOWN.
        when {
            code.isSuccess() -> return

            code == HttpStatusCode.Unauthorized
                    || code == HttpStatusCode.Forbidden ->  {
                throw ApiException(ConnectionState.AUTH_HOME_ASSISTANT)
            }
            code == HttpStatusCode.NotFound -> {
                throw ApiException(ConnectionState.HA_ENTITY_MISSING)
            }
            code == HttpStatusCode.TooManyRequests -> {
                throw ApiException(ConnectionState.RATE_LIMIT)
            }
            code.value >= 500 -> {
                throw ApiException(ConnectionState.SERVER)
            } else -> {
                throw ApiException(ConnectionState.UNKNOWN)
            }
        }
    }

    // Service Call
    suspend fun callService(
        baseUrl: String,
        token: String,
        domain: String,
        service: String,
        entityId: String,
        data: JsonObject
    ) {
        // Service Basic Properties
        val values = mutableMapOf<String, JsonElement>()
        values["entity_id"] = JsonPrimitive(entityId)
        // Additional Values
        data.forEach {
            // Entries from data are copied after entity_id, so a key of the same name replaces it.
            values[it.key] = it.value
        }

        // Request Handle
        val resp: HttpResponse = try {
            httpClient.post {
                // URLBuilder
                val normalized = UrlUtils.normalizeBaseUrl(baseUrl)
                // An empty baseUrl normalizes to "", leaving only the path in the url.
                url("$normalized/api/services/$domain/$service")
                header("Authorization", "Bearer $token")
                // JSON Content
                contentType(ContentType.Application.Json)
                // Payload
                // Each entry is rendered as a JSON member
                val json = JsonObject(values).toString()
                setBody(json)
            }
        // Exception Map
        } catch (e: Throwable) {
            // Only failures while sending map to HA_UNREACHABLE; an ApiException or a cancellation passes through
            // unchanged. Status codes are checked after the try, so they are not remapped.
            throw when (e) {
                is CancellationException -> e
                is ApiException -> e
                is IOException -> ApiException(ConnectionState.HA_UNREACHABLE)
                else -> ApiException(ConnectionState.HA_UNREACHABLE)
            }
        }

        // Validate
        checkStatus(resp.status)
    }

    // Core client methods
    suspend fun isAvailable(baseUrl: String, token: String): Boolean
    {
        // Any failure but cancellation, including auth or status errors, yields false instead of throwing.
        return try {
            // Fetch text from the /api/ endpoint
            fetchText(baseUrl, token, "/api/")
            // Flawless execution
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Return Failure Condition
            false
        }
    }
    /**
     * path must begin with a slash, because it is appended directly to a base that never ends in
     * one.
     */
    suspend fun fetchText(baseUrl: String, token: String, path: String): String
    {
        // REST GET
        val resp: HttpResponse = try {
            // URL Builder
            val normalized = UrlUtils.normalizeBaseUrl(baseUrl)
            httpClient.get {
                // Header Attach Bearer Auth Token
                url("$normalized$path")
                header("Authorization", "Bearer $token")
            }
        } catch (e: Throwable) {
            // Polymorphic Exception Map
            throw when (e) {
                is CancellationException -> e
                is ApiException -> e
                is IOException -> ApiException(ConnectionState.HA_UNREACHABLE)
                else -> ApiException(ConnectionState.HA_UNREACHABLE)
            }
        }
        // Validate Request
        checkStatus(resp.status)

        // Fetch HTTP Body Content
        return resp.bodyAsText()
    }
    suspend fun getState(baseUrl: String, token: String, entityId: String): JsonObject?
    {
        // Result Handle
        return try {
            val text = fetchText(baseUrl, token, "/api/states/$entityId")
            // Request failures, unparseable text and a result that is not an object all yield
            // null.
            val value = runCatching { json.parseToJsonElement(text) }.getOrNull()
            value as? JsonObject
        // Null Coalesce
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { null }
    }
    /**
     * Unlike getState, this throws on failure: text that fails to parse or is not an array becomes
     * SERVER. Non-object elements are dropped, so the list can be shorter than the array.
     */
    suspend fun getStates(baseUrl: String, token: String): List<JsonObject>
    {
        // Request errors propagate to the caller
        val text = fetchText(baseUrl, token, "/api/states")

        // Unsafe Json Parsing
        val arr = runCatching { json.parseToJsonElement(text) }.getOrNull()
            // Validate Type
            as? JsonArray
            // Error Guard
            ?: throw ApiException(ConnectionState.SERVER)

        // Keep only the object entries
        return arr.mapNotNull { it as? JsonObject }
    }

}
