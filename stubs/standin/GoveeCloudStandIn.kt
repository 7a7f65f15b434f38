/*
 * Checks the Govee-API-Key header, then answers by path: a device list with three fixed
 * capabilities, control that logs the payload and stores its integer value under the capability
 * instance, and state read back from that map.
 */
package standin

import com.sun.net.httpserver.HttpExchange
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Stand-in for the Govee OpenAPI (router/api/v1): the devices of one account ([apiKey]) with their
 * power, brightness and colour kept in memory. A missing or wrong Govee-API-Key gets 401, as Govee
 * answers. The client's base is [url] + "/router/api/v1".
 */
class GoveeCloudStandIn(private val apiKey: String) : StandInServer() {
    class Device(val sku: String, val device: String, val name: String) {
        val state = mutableMapOf("powerSwitch" to 0, "brightness" to 100, "colorRgb" to 0xFFFFFF)
    }

    val devices = mutableMapOf<String, Device>()
    val receivedControls = mutableListOf<JsonObject>()

    override fun handle(exchange: HttpExchange, body: String): Pair<Int, String> {
        if (exchange.requestHeaders.getFirst("Govee-API-Key") != apiKey) {
            return 401 to """{"code":401,"message":"Invalid API Key"}"""
        }
        val payload = if (body.isBlank()) null else Json.parseToJsonElement(body).jsonObject["payload"]?.jsonObject
        val device = payload?.let { devices[it["device"]!!.jsonPrimitive.content] }
        return when (exchange.requestURI.path) {
            "/router/api/v1/user/devices" -> 200 to buildJsonObject {
                put("code", JsonPrimitive(200)); put("message", JsonPrimitive("success"))
                put("data", JsonArray(devices.values.map { d ->
                    buildJsonObject {
                        put("sku", JsonPrimitive(d.sku)); put("device", JsonPrimitive(d.device)); put("deviceName", JsonPrimitive(d.name))
                        put("capabilities", JsonArray(listOf("on_off" to "powerSwitch", "range" to "brightness", "color_setting" to "colorRgb").map { (t, i) ->
                            buildJsonObject { put("type", JsonPrimitive("devices.capabilities.$t")); put("instance", JsonPrimitive(i)) } }))
                    } }))
            }.toString()
            "/router/api/v1/device/control" -> {
                device ?: return 400 to """{"code":400,"message":"device not found"}"""
                val capability = payload["capability"]!!.jsonObject
                receivedControls += payload
                device.state[capability["instance"]!!.jsonPrimitive.content] = capability["value"]!!.jsonPrimitive.int
                200 to """{"code":200,"message":"success"}"""
            }
            "/router/api/v1/device/state" -> {
                device ?: return 400 to """{"code":400,"message":"device not found"}"""
                200 to buildJsonObject {
                    put("code", JsonPrimitive(200)); put("message", JsonPrimitive("success"))
                    put("payload", buildJsonObject {
                        put("sku", JsonPrimitive(device.sku)); put("device", JsonPrimitive(device.device))
                        // Each capability here has only instance and state, unlike Govee, whose
                        // state answer also gives its type.
                        put("capabilities", JsonArray(device.state.map { (instance, value) ->
                            buildJsonObject { put("instance", JsonPrimitive(instance)); put("state", buildJsonObject { put("value", JsonPrimitive(value)) }) } }))
                    })
                }.toString()
            }
            else -> 404 to """{"code":404,"message":"not found"}"""
        }
    }
}
