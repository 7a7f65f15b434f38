package com.obvera.taprelay.data.remote.tuya

import errors.ApiException
import errors.ConnectionState
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.util.UUID
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The Tuya Cloud OpenAPI client (Smart Life). Every call takes the project's Access ID and Access
 * Secret and its data-centre region ("us", "eu", "cn", "in"), signs the request, and gets (and keeps)
 * a cloud token first. [baseUrl], when set, replaces the region's address (a stand-in for runs and tests).
 */
class TuyaApiClient(private val baseUrl: String? = null) {
    private val json = Json { configureJson(this) }
    private val client = HttpClient(Android) { install(HttpTimeout) { configureTimeout(this) } }
    private val tokens = mutableMapOf<String, Pair<String, Long>>()

    /** The devices linked to the project's app account ([userId]). */
    suspend fun getDevices(accessId: String, secret: String, region: String, userId: String): List<TuyaDeviceDto> =
        json.decodeFromJsonElement(ListSerializer(TuyaDeviceDto.serializer()), call(accessId, secret, region, "GET", "/v1.0/users/$userId/devices"))

    suspend fun getScenes(accessId: String, secret: String, region: String, homeId: String): List<TuyaSceneDto> =
        json.decodeFromJsonElement(ListSerializer(TuyaSceneDto.serializer()), call(accessId, secret, region, "GET", "/v1.1/homes/$homeId/scenes"))

    suspend fun triggerScene(accessId: String, secret: String, region: String, sceneId: String) {
        call(accessId, secret, region, "POST", "/v2.0/cloud/scene/rule/$sceneId/actions/trigger", "")
    }

    suspend fun getDeviceOnline(accessId: String, secret: String, region: String, deviceId: String): Boolean? =
        call(accessId, secret, region, "GET", "/v1.0/devices/$deviceId").jsonObject["online"]?.jsonPrimitive?.booleanOrNull

    suspend fun getDeviceStatus(accessId: String, secret: String, region: String, deviceId: String): List<TuyaDeviceStatusDto> =
        json.decodeFromJsonElement(ListSerializer(TuyaDeviceStatusDto.serializer()), call(accessId, secret, region, "GET", "/v1.0/devices/$deviceId/status"))

    suspend fun sendPowerCommand(accessId: String, secret: String, region: String, deviceId: String, code: String, on: Boolean) =
        sendCommands(accessId, secret, region, deviceId, listOf(TuyaCommandItem(code, JsonPrimitive(on))))

    internal suspend fun sendCommands(accessId: String, secret: String, region: String, deviceId: String, commands: List<TuyaCommandItem>) {
        call(accessId, secret, region, "POST", "/v1.0/devices/$deviceId/commands", json.encodeToString(TuyaCommandPayload.serializer(), TuyaCommandPayload(commands)))
    }

    private suspend fun token(accessId: String, secret: String, region: String): String {
        tokens[accessId]?.let { (token, expiresAt) -> if (System.currentTimeMillis() < expiresAt) return token }
        val result = json.decodeFromJsonElement(TuyaTokenResult.serializer(), send(accessId, secret, "", region, "GET", "/v1.0/token?grant_type=1", null))
        tokens[accessId] = result.accessToken to System.currentTimeMillis() + result.expireTime * 1000 - 60_000
        return result.accessToken
    }

    private suspend fun call(accessId: String, secret: String, region: String, method: String, path: String, body: String? = null): JsonElement =
        send(accessId, secret, token(accessId, secret, region), region, method, path, body)

    /** Sends one signed request; a refused signature or token is AUTH_TUYA, any other refusal SERVER. */
    private suspend fun send(accessId: String, secret: String, accessToken: String, region: String, method: String, path: String, body: String?): JsonElement {
        val t = System.currentTimeMillis().toString()
        val nonce = UUID.randomUUID().toString()
        val sign = TuyaSigner.sign(accessId, secret, accessToken, t, nonce, TuyaSigner.stringToSign(method, body.orEmpty(), path))
        val response = client.request(baseFor(region) + path) {
            this.method = HttpMethod.parse(method)
            header("client_id", accessId)
            header("sign", sign)
            header("sign_method", "HMAC-SHA256")
            header("t", t)
            header("nonce", nonce)
            if (accessToken.isNotEmpty()) header("access_token", accessToken)
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
        }
        val envelope = runCatching { json.parseToJsonElement(response.bodyAsText()).jsonObject }.getOrNull()
            ?: throw ApiException(ConnectionState.SERVER)
        if (envelope["success"]?.jsonPrimitive?.boolean == true) return envelope["result"] ?: JsonObject(emptyMap())
        throw when (envelope["code"]?.jsonPrimitive?.int) {
            1004, 1010, 1011, 1106, 2009 -> {
                tokens.remove(accessId)
                ApiException(ConnectionState.AUTH_TUYA)
            }
            else -> ApiException(ConnectionState.SERVER)
        }
    }

    private fun baseFor(region: String): String = baseUrl ?: "https://openapi.tuya${region.lowercase()}.com"

    companion object {
        @JvmStatic
        fun configureJson(builder: JsonBuilder) {
            builder.ignoreUnknownKeys = true
        }

        @JvmStatic
        fun configureTimeout(timeout: HttpTimeout.HttpTimeoutCapabilityConfiguration) {
            timeout.requestTimeoutMillis = 10000L
            timeout.connectTimeoutMillis = 6000L
        }
    }
}

/** A device as the cloud lists it, with its status DPs. */
@Serializable
data class TuyaDeviceDto(
    val id: String,
    val name: String = "",
    val category: String = "",
    val online: Boolean = true,
    val status: List<TuyaDeviceStatusDto> = emptyList(),
) {
    val supportsPower: Boolean get() = status.any { isPowerDp(it.code) }
    val primaryPowerDpCode: String get() = status.firstOrNull { isPowerDp(it.code) }?.code ?: "tuya_device"
    val friendlyName: String get() = name.ifBlank { "Tuya device" }

    companion object {
        /** "switch", "switch_led" and "switch_1", "switch_2", ... switch a device on and off. */
        fun isPowerDp(code: String): Boolean =
            code == "switch" || code == "switch_led" || (code.startsWith("switch_") && code.drop(7).let { it.isNotEmpty() && it.all(Char::isDigit) })
    }
}

@Serializable
data class TuyaDeviceStatusDto(val code: String, val value: JsonElement)

@Serializable
data class TuyaSceneDto(val scene_id: String, val name: String = "")
