/*
 * Runs HomeAssistantClient against a local server that holds entity states and checks a long-lived
 * token. The first test checks availability, lists states, calls a service and reads the changed
 * state back. The second checks that a wrong token makes isAvailable false and makes getStates
 * throw ApiException.
 */
package app.homeassistant

import androidx.test.ext.junit.runners.AndroidJUnit4
import errors.ApiException
import errors.ConnectionState
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import standin.HomeAssistantStandIn

@RunWith(AndroidJUnit4::class)
class HomeAssistantClientTest {
    @Test
    fun connectListAndTurnOnLight() = runBlocking {
        HomeAssistantStandIn("long-lived").use { ha ->
            ha.states["light.desk"] = "off" to JsonObject(emptyMap())
            ha.states["scene.evening"] = "scening" to JsonObject(emptyMap())
            val client = HomeAssistantClient()
            // The address is typed with a path and a trailing slash; only scheme, host and port are kept.
            val base = ha.url + "/lovelace/0/"

            assertTrue(client.isAvailable(base, "long-lived"))
            // Entity ids are read from each returned object's entity_id field.
            assertEquals(listOf("light.desk", "scene.evening"), client.getStates(base, "long-lived").map { it["entity_id"]!!.jsonPrimitive.content })
            // brightness_pct 40 goes as service data for light.desk.
            client.callService(base, "long-lived", "light", "turn_on", "light.desk", buildJsonObject { put("brightness_pct", JsonPrimitive(40)) })

            // The server records each call with domain/service as its first part.
            assertEquals("light/turn_on", ha.receivedCalls.single().first)
            // The call turned light.desk on and stored its data among the entity's attributes.
            assertEquals("on", client.getState(base, "long-lived", "light.desk")!!["state"]!!.jsonPrimitive.content)
            assertEquals(JsonPrimitive(40), ha.states["light.desk"]!!.second["brightness_pct"])
            // An unknown entity gives null rather than an exception.
            assertNull(client.getState(base, "long-lived", "light.none"))
        }
    }

    @Test
    fun wrongTokenIsRefused() = runBlocking {
        HomeAssistantStandIn("long-lived").use { ha ->
            val client = HomeAssistantClient()
            assertFalse(client.isAvailable(ha.url, "wrong"))
            try {
                client.getStates(ha.url, "wrong")
                fail()
            } catch (e: ApiException) {
                // The error carries the auth state specific to this client.
                assertEquals(ConnectionState.AUTH_HOME_ASSISTANT, e.error)
            }
        }
    }
}
