/*
 * Checks the token, then answers by path; a POSTed service call is logged, sets the state by
 * service name and merges its data into attributes.
 */
package standin

import com.sun.net.httpserver.HttpExchange
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Stand-in for a Home Assistant server's REST API (/api/, /api/states, /api/services): entities with
 * their state and attributes kept in memory; a service call (turn_on, turn_off, toggle) changes them.
 * A request without the long-lived [token] as Bearer gets 401, as Home Assistant answers.
 */
class HomeAssistantStandIn(private val token: String) : StandInServer() {
    val states = mutableMapOf<String, Pair<String, JsonObject>>()
    val receivedCalls = mutableListOf<Pair<String, JsonObject>>()

    override fun handle(exchange: HttpExchange, body: String): Pair<Int, String> {
        if (exchange.requestHeaders.getFirst("Authorization") != "Bearer $token") return 401 to """{"message":"Unauthorized"}"""
        val path = exchange.requestURI.path
        return when {
            path == "/api/" -> 200 to """{"message":"API running."}"""
            path == "/api/states" -> 200 to JsonArray(states.keys.map(::stateJson)).toString()
            path.startsWith("/api/states/") -> path.removePrefix("/api/states/").let { id ->
                if (id in states) 200 to stateJson(id).toString() else 404 to """{"message":"Entity not found."}"""
            }
            path.startsWith("/api/services/") && exchange.requestMethod == "POST" -> {
                val service = path.removePrefix("/api/services/")
                val data = Json.parseToJsonElement(body).jsonObject
                receivedCalls += service to data
                val id = data["entity_id"]!!.jsonPrimitive.content
                val (state, attributes) = states[id] ?: return 400 to """{"message":"Entity not found."}"""
                val next = when (service.substringAfter('/')) {
                    "turn_on" -> "on"
                    "turn_off" -> "off"
                    "toggle" -> if (state == "on") "off" else "on"
                    else -> state
                }
                // Service data keys are stored here as given, unlike Home Assistant, where the
                // entity's integration sets its attributes.
                states[id] = next to JsonObject(attributes + data.filterKeys { it != "entity_id" })
                200 to JsonArray(listOf(stateJson(id))).toString()
            }
            else -> 404 to """{"message":"Not found"}"""
        }
    }

    private fun stateJson(id: String) = buildJsonObject {
        put("entity_id", JsonPrimitive(id)); put("state", JsonPrimitive(states[id]!!.first)); put("attributes", states[id]!!.second)
    }
}
