/*
 * Checks the apiKey query parameter, then routes on path segments, finding the pod by the fourth:
 * GET gives the pod, a POSTed acState copies its non-null keys over the pod's state and is logged,
 * light takes newValue, and a PUT timer stores minutesFromNow times 60 as secondsRemaining (5
 * gives 300) until DELETE clears it.
 */
package standin

import com.sun.net.httpserver.HttpExchange
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject

/**
 * Stand-in for the Nortano cloud (home.nortano.com api/v1 and v2): the air-conditioner pods of one
 * account ([apiKey]) with their AC state, capabilities and timer kept in memory. A wrong apiKey gets
 * 403, as the service answers.
 */
class NortanoCloudStandIn(private val apiKey: String) : StandInServer() {
    class Pod(val id: String, val model: String, val room: String, var alive: Boolean = true) {
        var acState = mutableMapOf<String, JsonElement>("on" to JsonPrimitive(false), "mode" to JsonPrimitive("cool"), "fanLevel" to JsonPrimitive("low"))
        var timer: JsonObject? = null
    }

    val pods = mutableMapOf<String, Pod>()
    val receivedStates = mutableListOf<JsonObject>()
    private val capabilities = buildJsonObject {
        put("modes", buildJsonObject {
            for (mode in listOf("cool", "heat", "fan")) put(mode, buildJsonObject {
                put("fanLevels", JsonArray(listOf("quiet", "low", "medium", "high").map(::JsonPrimitive)))
                put("light", JsonArray(listOf("on", "off").map(::JsonPrimitive)))
            })
        })
    }

    override fun handle(exchange: HttpExchange, body: String): Pair<Int, String> {
        if (query(exchange)["apiKey"] != apiKey) return 403 to """{"status":"failure","reason":"Invalid API key"}"""
        val parts = exchange.requestURI.path.trim('/').split('/')
        val method = exchange.requestMethod
        if (parts == listOf("api", "v2", "users", "me", "pods")) return success(JsonArray(pods.values.map(::podJson)))
        val pod = pods[parts.getOrNull(3)] ?: return 404 to """{"status":"failure","reason":"no such pod"}"""
        return when {
            parts.size == 4 && method == "GET" -> success(podJson(pod))
            parts.getOrNull(4) == "acStates" && parts.size == 5 && method == "POST" -> {
                val state = Json.parseToJsonElement(body).jsonObject["acState"]!!.jsonObject
                receivedStates += state
                state.forEach { (k, v) -> if (v !is JsonNull) pod.acState[k] = v }
                success(JsonObject(pod.acState))
            }
            parts.getOrNull(4) == "acStates" && parts.getOrNull(5) == "light" -> {
                pod.acState["light"] = Json.parseToJsonElement(body).jsonObject["newValue"]!!
                success(JsonObject(pod.acState))
            }
            parts.getOrNull(4) == "timer" && method == "PUT" -> {
                val request = Json.parseToJsonElement(body).jsonObject
                pod.timer = buildJsonObject {
                    put("isEnabled", JsonPrimitive(true))
                    put("secondsRemaining", JsonPrimitive(request["minutesFromNow"]!!.let { (it as JsonPrimitive).int } * 60))
                    put("acState", request["acState"]!!)
                }
                success(pod.timer!!)
            }
            parts.getOrNull(4) == "timer" && method == "DELETE" -> { pod.timer = null; success(JsonNull) }
            else -> 404 to """{"status":"failure","reason":"not found"}"""
        }
    }

    private fun podJson(pod: Pod) = buildJsonObject {
        put("id", JsonPrimitive(pod.id)); put("productModel", JsonPrimitive(pod.model))
        put("room", buildJsonObject { put("name", JsonPrimitive(pod.room)) })
        put("connectionStatus", buildJsonObject { put("isAlive", JsonPrimitive(pod.alive)) })
        put("acState", JsonObject(pod.acState)); put("remoteCapabilities", capabilities)
        pod.timer?.let { put("timer", it) }
    }

    private fun success(result: JsonElement) = 200 to buildJsonObject { put("status", JsonPrimitive("success")); put("result", result) }.toString()
}
