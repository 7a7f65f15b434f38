/*
 * Serves the Tuya Cloud OpenAPI from in-memory devices, scenes and issued tokens, checking the
 * signature and token before dispatching on the request path. Unlike Tuya, whose access tokens
 * lapse after expire_time seconds, the tokens issued here stay valid for the life of the object.
 */
package standin

import com.sun.net.httpserver.HttpExchange
import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Stand-in for the Tuya Cloud OpenAPI (Smart Life): one project ([accessId], [secret]) with a user
 * [userId] (also its home id), its devices' DP status and its scenes kept in memory. Requests must
 * carry a valid HMAC-SHA256 signature and, past the token request, the token it issued; else it answers
 * as Tuya does (success false, code 1004 sign invalid / 1010 token invalid).
 */
class TuyaCloudStandIn(val accessId: String, private val secret: String, val userId: String) : StandInServer() {
    class Device(val id: String, val name: String, val category: String, var online: Boolean, val status: MutableMap<String, JsonElement>)

    val devices = mutableMapOf<String, Device>()
    val scenes = mutableMapOf<String, String>()
    val triggeredScenes = mutableListOf<String>()
    val receivedCommands = mutableListOf<Pair<String, JsonObject>>()
    private val issuedTokens = mutableSetOf<String>()

    override fun handle(exchange: HttpExchange, body: String): Pair<Int, String> {
        val h = exchange.requestHeaders
        val path = exchange.requestURI.rawPath + (exchange.requestURI.rawQuery?.let { "?$it" } ?: "")
        val token = h.getFirst("access_token").orEmpty()
        val expected = hmac(accessId + token + h.getFirst("t") + h.getFirst("nonce") +
            "${exchange.requestMethod}\n${sha256(body)}\n\n$path")
        if (h.getFirst("client_id") != accessId || h.getFirst("sign") != expected) return fail(1004, "sign invalid")
        if (path.startsWith("/v1.0/token")) {
            // Any path under /v1.0/token, including the refresh form /v1.0/token/{refresh_token},
            // gets a brand-new token whatever refresh token it names. Tuya, by contrast, checks
            // the refresh token it issued.
            val issued = "token-" + System.nanoTime()
            issuedTokens += issued
            return ok(buildJsonObject {
                put("access_token", JsonPrimitive(issued)); put("expire_time", JsonPrimitive(7200))
                put("refresh_token", JsonPrimitive("refresh")); put("uid", JsonPrimitive(userId))
            })
        }
        if (token !in issuedTokens) return fail(1010, "token invalid")
        val parts = exchange.requestURI.rawPath.trim('/').split('/')
        return when {
            path == "/v1.0/users/$userId/devices" -> ok(JsonArray(devices.values.map { deviceJson(it) }))
            path == "/v1.1/homes/$userId/scenes" -> ok(JsonArray(scenes.map { (id, name) ->
                buildJsonObject { put("scene_id", JsonPrimitive(id)); put("name", JsonPrimitive(name)) } }))
            parts.size == 7 && parts[3] == "rule" && parts[6] == "trigger" && parts[4] in scenes -> {
                triggeredScenes += parts[4]; ok(JsonPrimitive(true))
            }
            parts.size >= 3 && parts[1] == "devices" -> {
                val device = devices[parts[2]] ?: return fail(2001, "device not found")
                when (parts.getOrNull(3)) {
                    null -> ok(deviceJson(device))
                    "status" -> ok(statusJson(device))
                    "commands" -> {
                        if (!device.online) return fail(2001, "device is offline")
                        Json.parseToJsonElement(body).jsonObject["commands"]!!.jsonArray.forEach {
                            val command = it.jsonObject
                            receivedCommands += device.id to command
                            device.status[command["code"]!!.jsonPrimitive.content] = command["value"]!!
                        }
                        ok(JsonPrimitive(true))
                    }
                    else -> fail(1108, "uri path invalid")
                }
            }
            else -> fail(1108, "uri path invalid")
        }
    }

    private fun deviceJson(d: Device) = buildJsonObject {
        put("id", JsonPrimitive(d.id)); put("name", JsonPrimitive(d.name)); put("category", JsonPrimitive(d.category))
        put("online", JsonPrimitive(d.online)); put("status", statusJson(d))
    }

    private fun statusJson(d: Device) = JsonArray(d.status.map { (code, value) ->
        buildJsonObject { put("code", JsonPrimitive(code)); put("value", value) } })

    private fun ok(result: JsonElement) = 200 to buildJsonObject {
        put("success", JsonPrimitive(true)); put("result", result); put("t", JsonPrimitive(System.currentTimeMillis()))
    }.toString()

    private fun fail(code: Int, msg: String) = 200 to buildJsonObject {
        put("success", JsonPrimitive(false)); put("code", JsonPrimitive(code)); put("msg", JsonPrimitive(msg))
    }.toString()

    private fun sha256(text: String) = MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun hmac(text: String): String = Mac.getInstance("HmacSHA256").run {
        init(SecretKeySpec(secret.toByteArray(), "HmacSHA256"))
        doFinal(text.toByteArray()).joinToString("") { "%02X".format(it) }
    }
}
