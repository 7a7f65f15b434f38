package com.obvera.taprelay.data.remote.govee

import errors.ApiException
import errors.ConnectionState
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.call.body
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import java.util.UUID
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

/**
 * Request paths are appended to this base, which has no trailing slash.
 */
private const val BASE = "https://openapi.api.govee.com/router/api/v1"

/** The Govee OpenAPI client; [base] is the service's address (a stand-in's for runs and tests). */
class GoveeApiClient(private val base: String = BASE) {
    val json = Json { configureJson(this) }

    private val client = HttpClient(Android) { ClientConfigurer(this@GoveeApiClient, 0).invoke(this) }

    suspend fun getDevices(apiKey: String): List<GoveeDeviceDto> =
        checked(client.get("$base/user/devices") { header(KEY_HEADER, apiKey) }).body<GoveeDevicesResponse>().data

    /** 1 when the device reports it is on, 0 when off, null when it doesn't say. */
    suspend fun getPowerState(apiKey: String, sku: String, deviceId: String): Int? {
        val response = checked(
            client.post("$base/device/state") {
                header(KEY_HEADER, apiKey)
                contentType(ContentType.Application.Json)
                setBody(GoveeStateRequest(UUID.randomUUID().toString(), GoveeStateRequestPayload(sku, deviceId)))
            },
        ).body<GoveeStateResponse>()
        val power = response.payload?.capabilities?.firstOrNull { it.instance == "powerSwitch" }
        return (power?.state?.value as? JsonPrimitive)?.intOrNull
    }

    suspend fun setPower(apiKey: String, sku: String, deviceId: String, on: Boolean) =
        control(apiKey, sku, deviceId, GoveeCapabilityValue("devices.capabilities.on_off", "powerSwitch", if (on) 1 else 0))

    suspend fun setColor(apiKey: String, sku: String, deviceId: String, rgb: Int) =
        control(apiKey, sku, deviceId, GoveeCapabilityValue("devices.capabilities.color_setting", "colorRgb", rgb and 0xFFFFFF))

    suspend fun setBrightness(apiKey: String, sku: String, deviceId: String, brightness: Int) =
        control(apiKey, sku, deviceId, GoveeCapabilityValue("devices.capabilities.range", "brightness", brightness))

    private suspend fun control(apiKey: String, sku: String, deviceId: String, capability: GoveeCapabilityValue) {
        val response = checked(
            client.post("$base/device/control") {
                header(KEY_HEADER, apiKey)
                contentType(ContentType.Application.Json)
                setBody(GoveeControlRequest(UUID.randomUUID().toString(), GoveeControlPayload(sku, deviceId, capability)))
            },
        ).body<GoveeControlResponse>()
        if (response.code != 200) throw ApiException(ConnectionState.SERVER)
    }

    /** A refused key is AUTH, too many requests RATE_LIMIT, any other failure SERVER. */
    private fun checked(response: HttpResponse): HttpResponse = when {
        response.status.isSuccess() -> response
        response.status == HttpStatusCode.Unauthorized || response.status == HttpStatusCode.Forbidden ->
            throw ApiException(ConnectionState.AUTH)
        response.status == HttpStatusCode.TooManyRequests -> throw ApiException(ConnectionState.RATE_LIMIT)
        else -> throw ApiException(ConnectionState.SERVER)
    }

    companion object {
        private const val KEY_HEADER = "Govee-API-Key"

        @JvmStatic
        fun configureHttpClient(client: GoveeApiClient, config: HttpClientConfig<*>): Any {
            config.install(ContentNegotiation) { ClientConfigurer(client, 1).invoke(this) }
            config.install(HttpTimeout) { configureTimeout(this) }
            return Unit
        }

        @JvmStatic
        fun configureContentNegotiation(client: GoveeApiClient, config: ContentNegotiation.Config): Any {
            config.json(client.json)
            return Unit
        }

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

/** A Govee device as listed, with what its capabilities allow. */
@Serializable
data class GoveeDeviceDto(
    val device: String,
    val sku: String,
    val deviceName: String = "",
    val capabilities: List<GoveeCapabilityDto> = emptyList(),
) {
    val supportsPower: Boolean get() = capabilities.any { it.instance == "powerSwitch" }
    val supportsBrightness: Boolean get() = capabilities.any { it.instance == "brightness" }
    val supportsColor: Boolean get() = capabilities.any { it.instance == "colorRgb" }
}

@Serializable
data class GoveeDevicesResponse(
    val code: Int = 0,
    val message: String = "",
    val data: List<GoveeDeviceDto> = emptyList(),
)

@Serializable
data class GoveeStatePayload(
    val sku: String = "",
    val device: String = "",
    val capabilities: List<GoveeStateCapability> = emptyList(),
)

@Serializable
data class GoveeStateCapability(
    val type: String = "",
    val instance: String = "",
    val state: GoveeStateValue = GoveeStateValue(),
)
